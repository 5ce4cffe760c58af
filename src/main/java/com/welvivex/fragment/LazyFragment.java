package com.welvivex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A fragment that builds its view only once it is shown to the user: a page of a ViewPager that is
 * not the current one gets an empty holder, and onCreateViewLazy runs when the page becomes visible.
 * onResumeLazy runs on each resume (and each time the page is shown) once the view is built;
 * onDestroyViewLazy when that view goes.
 */
public class LazyFragment extends BaseFragment {
    private boolean isInit;
    private Bundle savedInstanceState;
    private FrameLayout holder;

    @Override
    protected final void initLayout(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            holder = new FrameLayout(getActivity());
            super.setContentView(holder);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || getContentView() == null) {
            return;
        }
        if (!isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        if (isResumed()) {
            onResumeLazy();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (holder == null) {
            super.setContentView(layoutResID);
        } else {
            holder.removeAllViews();
            inflater.inflate(layoutResID, holder, true);
        }
    }

    @Override
    public void setContentView(View view) {
        if (holder == null) {
            super.setContentView(view);
        } else {
            holder.removeAllViews();
            holder.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        holder = null;
        super.onDestroyView();
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
