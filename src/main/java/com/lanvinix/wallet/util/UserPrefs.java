/*
 * Static getters and setters over PreferenceHelper for the signed-in user's state: session (user
 * id and token), profile, wallet, the guide flag, the mining round and a timer. init passes the
 * Context to PreferenceHelper, and every other method reads or writes through it. isLoggedIn tests
 * only the stored user id. clearAll wipes the whole preferences store. The mining and timer savers
 * put their values in one edit, so those values are applied together.
 */
package com.lanvinix.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvinix.wallet.log.PreferenceHelper;

/**
 * The user's stored state (log-in, profile, wallet, mining and browse timers), on PreferenceHelper.
 * The log-in leaves the user id, mobile, name, wallet and user token here; isLoggedIn asks for the user id.
 */
public class UserPrefs {
    /**
     * These are the preference keys. Renaming one leaves any value already saved under the old key
     * unread.
     */
    private static final String USER_TOKEN = "user_token";
    private static final String AGENT_GAME = "agent_game";
    private static final String GUIDE = "guide";
    private static final String USER_ID = "user_id";
    private static final String MOBILE = "mobile";
    private static final String USERNAME = "username";
    private static final String NICKNAME = "nickname";
    private static final String AVATAR = "avatar";
    private static final String SIGNATURE = "signature";
    private static final String ADDRESS = "address";
    private static final String WALLET_NAME = "wallet_name";
    /**
     * These keys hold the mining round's state: the exit flag, the state code, the reward, the
     * seconds left and the time of the last save.
     */
    private static final String MINING_EXIT = "mining_exit";
    private static final String MINING_STATE = "mining_state";
    private static final String MINING_REWARD = "mining_reward";
    private static final String MINING_COUNTDOWN = "mining_countdown";
    private static final String MINING_LAST_TIME = "mining_last_time";
    private static final String TIMER_DURATION = "timer_duration";
    private static final String TIMER_PROGRESS = "timer_progress";

    public static void init(Context context) {
        PreferenceHelper.init(context);
    }

    /**
     * A null or empty user id counts as logged out. The token and the other fields are not
     * checked.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Clears every entry of the preferences store, not only the keys listed here, so the guide
     * flag and the mining and timer state are removed as well.
     */
    public static void clearAll() {
        PreferenceHelper.getPrefs().edit().clear().apply();
    }

    public static String getUserToken() {
        return PreferenceHelper.getString(USER_TOKEN);
    }

    /**
     * Each single-value setter makes and applies its own edit, one key per write.
     */
    public static void setUserToken(String token) {
        PreferenceHelper.putString(USER_TOKEN, token).apply();
    }

    public static String getAgentGame() {
        return PreferenceHelper.getString(AGENT_GAME);
    }

    public static void setAgentGame(String agentGame) {
        PreferenceHelper.putString(AGENT_GAME, agentGame).apply();
    }

    public static boolean isGuide() {
        return PreferenceHelper.getBoolean(GUIDE);
    }

    public static void setGuide(boolean guide) {
        PreferenceHelper.putBoolean(GUIDE, guide).apply();
    }

    public static String getUserId() {
        return PreferenceHelper.getString(USER_ID);
    }

    public static void setUserId(String userId) {
        PreferenceHelper.putString(USER_ID, userId).apply();
    }

    public static String getMobile() {
        return PreferenceHelper.getString(MOBILE);
    }

    public static void setMobile(String mobile) {
        PreferenceHelper.putString(MOBILE, mobile).apply();
    }

    public static String getUsername() {
        return PreferenceHelper.getString(USERNAME);
    }

    public static void setUsername(String username) {
        PreferenceHelper.putString(USERNAME, username).apply();
    }

    public static String getNickname() {
        return PreferenceHelper.getString(NICKNAME);
    }

    public static void setNickname(String nickname) {
        PreferenceHelper.putString(NICKNAME, nickname).apply();
    }

    public static String getAvatar() {
        return PreferenceHelper.getString(AVATAR);
    }

    public static void setAvatar(String avatar) {
        PreferenceHelper.putString(AVATAR, avatar).apply();
    }

    public static String getSignature() {
        return PreferenceHelper.getString(SIGNATURE);
    }

    public static void setSignature(String signature) {
        PreferenceHelper.putString(SIGNATURE, signature).apply();
    }

    /** The user's wallet address. */
    public static String getAddress() {
        return PreferenceHelper.getString(ADDRESS);
    }

    public static void setAddress(String address) {
        PreferenceHelper.putString(ADDRESS, address).apply();
    }

    public static String getWalletName() {
        return PreferenceHelper.getString(WALLET_NAME);
    }

    public static void setWalletName(String walletName) {
        PreferenceHelper.putString(WALLET_NAME, walletName).apply();
    }

    public static boolean isMiningExit() {
        return PreferenceHelper.getBoolean(MINING_EXIT);
    }

    public static void setMiningExit(boolean exit) {
        PreferenceHelper.putBoolean(MINING_EXIT, exit).apply();
    }

    public static int getMiningState() {
        return PreferenceHelper.getInt(MINING_STATE);
    }

    public static void setMiningState(int state) {
        PreferenceHelper.putInt(MINING_STATE, state).apply();
    }

    /** The reward of the current mining round. */
    public static long getMiningCountDownTime() {
        return PreferenceHelper.getLong(MINING_REWARD);
    }

    /** The seconds left in the current mining round. */
    public static long getMiningRetainingTime() {
        return PreferenceHelper.getLong(MINING_COUNTDOWN);
    }

    /** When the mining round was last saved (ms). */
    public static long getMiningLastTime() {
        return PreferenceHelper.getLong(MINING_LAST_TIME);
    }

    /**
     * Writes the reward, the countdown and the current time in one edit, so the three are applied
     * together. For example, saving a countdown of 600 at 1,000,000 ms makes
     * getMiningRetainingTime return 600 and getMiningLastTime return 1,000,000.
     */
    public static void saveMiningCountDown(long reward, long countdown) {
        PreferenceHelper.getPrefs().edit().putLong(MINING_REWARD, reward).putLong(MINING_COUNTDOWN, countdown)
                .putLong(MINING_LAST_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * The state goes out in its own apply first, then the reward and countdown batch follows, so
     * these are two separate writes rather than one.
     */
    public static void saveMiningState(int state, long reward, long countdown) {
        setMiningState(state);
        saveMiningCountDown(reward, countdown);
    }

    public static long getTimerDuration() {
        return PreferenceHelper.getLong(TIMER_DURATION);
    }

    public static long getTimerProgress() {
        return PreferenceHelper.getLong(TIMER_PROGRESS);
    }

    /**
     * Duration and progress go into one edit so they are applied as a pair. Their unit is whatever
     * the caller uses.
     */
    public static void saveTimer(long duration, long progress) {
        PreferenceHelper.getPrefs().edit().putLong(TIMER_DURATION, duration).putLong(TIMER_PROGRESS, progress).apply();
    }
}
