package com.lanvinix.wallet.data;

/**
 * Items the main screen's tab fragments hand to their host activity.
 */
public class ArticleContent {

    /** An item picked in a tab's list. */
    public static class ArticleItem {
    }
}
