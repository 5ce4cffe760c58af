package com.lanvinix.wallet.gameshop.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvivex.fragment.LazyFragment;

/**
 * Views can be bound from setContentView(View) or (int). A later call replaces the earlier Unbinder, so
 * onDestroyViewLazy() releases only the latest binding.
 */
public class AutoLazyFragment extends LazyFragment {
    Unbinder unbinder;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // Binds only after super.setContentView has run. Bound fields are therefore filled once it returns,
        // not before.
        unbinder = ButterKnife.bind(this,getContentView());
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
