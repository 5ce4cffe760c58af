/*
 * Three callbacks for a countdown: remaining milliseconds per tick, a progress value, and finish.
 */
package com.lanvinix.wallet.listener;

public interface CountdownListener {

    void onTick(long millisUnFinished);

    void onProgress(long progress);

    /**
     * countdown finish complete
     */
    void onFinish();
}
