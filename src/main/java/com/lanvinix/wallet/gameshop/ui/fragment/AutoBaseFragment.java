package com.lanvinix.wallet.gameshop.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvivex.fragment.BaseFragment;

/**
 * Binds ButterKnife views once a view reaches setContentView(View), and releases them when the fragment's view
 * is destroyed.
 */
public class AutoBaseFragment extends BaseFragment {
    Unbinder unbinder;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when setContentView(View) never ran, so there is nothing to release.
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
