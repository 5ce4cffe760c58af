/*
 * Callback contract for reporting progress as an integer value.
 */
package com.lanvinix.wallet.auth;

public interface ProgressListener {
    void onProgress(int progressValue);
}
