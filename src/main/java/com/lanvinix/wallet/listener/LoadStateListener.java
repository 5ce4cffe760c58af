package com.lanvinix.wallet.listener;

public interface LoadStateListener {
    /**
     * load start
     */
    void onLoadStart();

    /**
     * load successfully
     */
    void onLoadComplete();


    /**
     * load failure
     */
    void onLoadFailed();
}
