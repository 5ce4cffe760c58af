/*
 * Abstract payment base: subclasses must implement startPay, while the lifecycle hooks default to
 * doing nothing.
 */
package com.lanvinix.wallet.pay;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.domain.NotProguard;
import com.lanvinix.wallet.domain.PayResultBean;

@NotProguard
public abstract class IHuoPay {

    protected abstract void startPay(Activity activity, final PayCallback payCallback, float price,  PayResultBean payResultBean);

    /**
     * These empty defaults let a subclass override only the hooks it needs.
     */
    protected  void onResume(){

    }
    protected void onDestory(){

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
