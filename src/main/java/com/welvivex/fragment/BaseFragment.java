/*
 * Gives fragments an activity-like way to build their view. onCreateView stores the inflater and
 * container, calls initLayout, and returns whatever view initLayout set with setContentView. The
 * inflater, container and view are held only from onCreateView until onDestroyView clears them.
 */
package com.welvivex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base of the welvivex library: a subclass builds its view in initLayout(Bundle) with
 * setContentView, and finds its views through findViewById.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initLayout(savedInstanceState);
        // This is null when initLayout sets no view, and the fragment then has no UI.
        return contentView;
    }

    /**
     * Builds the fragment's view; called from onCreateView.
     */
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public void setContentView(int layoutResID) {
        // Inflates against container to get layout params but does not attach, because the
        // fragment manager adds the returned view. inflater is set only while the view exists, so
        // call this from initLayout.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        // Returns null before a view is set or after onDestroyView instead of throwing.
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        // context is set in onAttach, so this needs the fragment to be attached.
        return context.getApplicationContext();
    }
}
