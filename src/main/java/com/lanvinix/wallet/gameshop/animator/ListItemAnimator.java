package com.lanvinix.wallet.gameshop.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the game lists (rows fade in and out, move and change as RecyclerView's default).
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
