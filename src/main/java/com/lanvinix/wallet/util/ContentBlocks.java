package com.lanvinix.wallet.util;

/**
 * Display types of the blocks a comment's content is made of (CommentBean.getDisplayType()).
 */
public class ContentBlocks {
    /** A paragraph of text (editorialCopy). */
    public static final String TYPE_TEXT_BLOCK = "text";
    /** A picture (artwork.url). */
    public static final String TYPE_INLINE_IMAGE = "image";
}
