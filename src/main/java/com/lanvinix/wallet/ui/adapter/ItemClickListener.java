/*
 * Callback pair for item taps and long presses, given the item's view and its position.
 */
package com.lanvinix.wallet.ui.adapter;

import android.view.View;

/**
 * item点击监听
 *
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
