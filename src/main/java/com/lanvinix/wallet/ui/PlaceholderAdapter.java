package com.lanvinix.wallet.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the list adapters that end in a footer row. footerState holds the footer's state (loading,
 * no more data, failed), written by the subclass's setFooterState/setLoadState and shown by its
 * footer row.
 */
public abstract class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected int footerState;
}
