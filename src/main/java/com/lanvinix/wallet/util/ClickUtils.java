package com.lanvinix.wallet.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards against double taps, and names the reward actions (ActionRewardRequestBean.action) for
 * the reward popup's title.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static int lastViewId;
    private static long lastClickTime;

    /**
     * True when the same view is tapped again within interval ms of the last tap that counted;
     * such a tap does not count, so the next one is measured from the same time.
     */
    public static boolean isFastClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && viewId == lastViewId && now - lastClickTime < interval) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }

    /** True for a tap that counts: none counted in the last second. */
    public static boolean isNotFastClick() {
        return !isFastClick(View.NO_ID, MIN_CLICK_INTERVAL);
    }

    public static String getActionName(int action) {
        switch (action) {
            case 1:
                return "浏览奖励";
            case 6:
                return "分享成功";
            case 7:
                return "下载成功";
            case 8:
                return "签到成功";
            default:
                return "获得奖励";
        }
    }
}
