/*
 * Holds one lazily created instance with a pool of four threads that runs submitted Runnables in
 * the background.
 */
package com.lanvinix.wallet.util;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class BackgroundExecutor {

	private ThreadPoolExecutor executor;

	private static BackgroundExecutor instance;

	public static BackgroundExecutor getInstance() {
		if (instance == null) {
			instance = new BackgroundExecutor();
		}
		return instance;
	}

	private BackgroundExecutor() {
	    Runtime.getRuntime().availableProcessors();
	    // Core and maximum are both 4 and the queue is unbounded, so extra tasks wait instead of
	    // being rejected; idle threads end after 2 seconds and are recreated on demand.
	    executor = new ThreadPoolExecutor(4, 4, 2, TimeUnit.SECONDS,
	            new LinkedBlockingDeque<Runnable>());
	    executor.allowCoreThreadTimeOut(true);
	}

	public void submit(Runnable task){
		executor.submit(task);
	}
}
