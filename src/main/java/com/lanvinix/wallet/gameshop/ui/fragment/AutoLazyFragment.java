package com.lanvinix.wallet.gameshop.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvivex.fragment.LazyFragment;

/**
 * Views can be bound from b(View) or from b_(int). A later call replaces the earlier Unbinder, so
 * g() releases only the latest binding.
 */
public class AutoLazyFragment extends LazyFragment {
    Unbinder unbinder;

    @Override
    public void b(View view) {
        super.b(view);
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void b_(int layoutId) {
        super.b_(layoutId);
        // Binds only after super.b_ has run. Bound fields are therefore filled once b_ returns,
        // not before.
        unbinder = ButterKnife.bind(this,b());
    }

    @Override
    protected void g() {
        super.g();
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
