package com.lanvinix.wallet.ui.richedittext.util;

import android.content.Context;

/**
 * Set-up of the rich-text editor, called once from App.onCreate. No screen of the app holds a rich-text view, so
 * there is nothing to prepare.
 */
public class RichTextInitializer {
    public static void init(Context context) {
    }
}
