package com.lanvinix.wallet.mining.floatwindow;

import com.lanvinix.wallet.listener.CountdownListener;

/**
 * The floating mining icon as MiningFloatViewManager drives it (MiningFloatWindow).
 */
public interface FloatView {
    void markDismissed();

    void openUserCenter();

    void openLocalWallet();

    boolean isShowing();

    void release();

    void show();

    void hide();

    void setMiningListener(CountdownListener listener);
}
