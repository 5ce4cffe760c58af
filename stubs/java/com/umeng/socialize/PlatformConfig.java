/*
 * Plain stand-in for com.umeng.socialize.PlatformConfig, the Umeng share platforms' keys (the share service is
 * not rebuilt): the keys are accepted and used nowhere.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
