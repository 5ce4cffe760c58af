package com.lanvinix.wallet.util;

/**
 * 会话: the state every request is built from. The protocol settings (appId, clientId, from, key, prefix,
 * cipherKey) are shared with the server: SignedRequest seals "clientId_time_random" with key, the request's token
 * is prefix + random, and the payload and the answer are sealed with that token (CipherUtils, RequestSigner).
 */
public class AppSession {
    public static String appId = "1";
    public static String clientId = "1";
    public static String from = "android";
    public static String key = "client-key";
    public static String prefix = "tk";
    public static String cipherKey = "channel-key";

    public static String packageName;
    /** The client description, built once (ClientBuilder). */
    public static String client;
    public static String agentGame;
    public static String userToken;
    /** Server time minus local time, in ms. */
    public static long timeOffset;

    public static boolean labelSet;
    public static boolean homeTabEnabled;
    public static boolean autoLogin;
}
