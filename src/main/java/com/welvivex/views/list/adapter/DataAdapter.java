package com.welvivex.views.list.adapter;

/**
 * The data side of a list a ListLoader fills (the adapter of its RecyclerView).
 */
public interface DataAdapter {
    Object getData();

    /**
     * Shows a loaded page: with refresh true it replaces what is shown, else it is appended.
     */
    void notifyDataChanged(Object data, boolean refresh);

    boolean isEmpty();
}
