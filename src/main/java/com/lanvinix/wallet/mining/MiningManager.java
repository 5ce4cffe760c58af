/*
 * Keeps one mining session per day: a reward, a countdown in seconds and a state (0 not started, 1
 * mining, 2 done), loaded from UserPrefs on construction and written back through it. startTick
 * begins a Handler chain that lowers the countdown once per second, reports each tick to the
 * listener, and reports the reward when the countdown is used up. pauseTick and stop end the
 * chain, and stop also drops the listener. The auto-mining flag is reread from preferences on each
 * query.
 */
package com.lanvinix.wallet.mining;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.mining.domain.MineTickResultBean;
import com.lanvinix.wallet.util.UserPrefs;

public class MiningManager {

    private static MiningManager instance;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    private long countdown;

    public void setReward(long reward) {
        this.reward = reward;
    }

    public long getReward() {
        return reward;
    }

    private long reward;
    private CountdownListener listener;
    private boolean autoMining = false;
    private static final int MSG_TICK = 0;
    /**
     * Guards against a second message chain: startTick returns early while this is set.
     */
    private boolean ticking = false;
    private int state = 0;//0未开启，1挖矿中，2挖矿完成

    MineTickResultBean tickResult;

    private Context context;

    /**
     * The first caller's context is stored, and every later call returns that same instance and
     * ignores its own context.
     */
    public static MiningManager getInstance(Context context) {
        if (instance == null) {
            instance = new MiningManager(context);
        }

        return instance;
    }

    public void stop() {
        ticking = false;
        tickHandler.removeMessages(MSG_TICK);
        listener = null;
    }

    public MiningManager(Context context) {
        this.context = context;
        loadFromPrefs();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public CountdownListener getListener() {
        return this.listener;
    }

    public void persistState() {
        UserPrefs.saveMiningState(state, reward, countdown);
    }

    public void setState(int state) {
        this.state = state;
        UserPrefs.setMiningState(state);
    }

    public int getState() {
        return state;
    }

    public void startTick() {
        // The state is set to 1 and persisted even when ticking is already under way.
        setState(1);
        if (ticking) return;
        ticking = true;
        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    private Handler tickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // pauseTick and stop clear ticking and also remove the queued message, so the chain
            // ends at once.
            if (message.what == MSG_TICK && ticking) {
                // Example with countdown 2: after one second it becomes 1 and onTick(1) fires,
                // then 0 and onTick(0), and on the third second the else branch sets state 2 and
                // calls onProgress(reward).
                if (countdown > 0) {
                    countdown--;
                    tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    if (listener != null) {
                        listener.onTick(countdown);
                    }
                } else {
                    // This assignment changes only the in-memory state; persistState or saveState
                    // is needed to write it to preferences.
                    state = 2;
                    ticking = false;
                    if (listener != null) {
                        listener.onProgress(reward);
                    }
                }
                return true;
            }
            return false;
        }
    });

    public void pauseTick() {
        ticking = false;
        tickHandler.removeMessages(MSG_TICK);
    }

    public boolean isAutoMining() {
        // The field is overwritten from preferences on each call, so a value set earlier without
        // saving is not kept.
        autoMining = UserPrefs.isMiningExit();
        return autoMining;
    }

    public void setAutoMining(boolean autoMining) {
        this.autoMining = autoMining;
        UserPrefs.setMiningExit(autoMining);
    }

    public void setTickResult(MineTickResultBean tickResult) {
        this.tickResult = tickResult;
    }

    public MineTickResultBean getTickResult() {
        return tickResult;
    }


    private void loadFromPrefs() {
        long lastTime = UserPrefs.getMiningLastTime();

        // 上次记录不是今天，重置
        if (!DateUtils.isToday(lastTime)) {
            reward = 1;
            countdown = reward * 60;
            state = 0;// 0：未开启

        } else {
            reward = UserPrefs.getMiningCountDownTime();
            countdown = UserPrefs.getMiningRetainingTime();
            state = UserPrefs.getMiningState();// 0：未开启, 1:开启中, 2: 完成
        }


    }

    /**
     * Persists the reward and countdown but not the state. saveState below writes all three.
     */
    public void saveProgress(long reward, long countdown) {
        this.reward = reward;
        this.countdown = countdown;
        UserPrefs.saveMiningCountDown(reward, countdown);
    }

    public void saveState(int state, long reward, long countdown) {
        this.state = state;
        this.reward = reward;
        this.countdown = countdown;
        UserPrefs.saveMiningState(state, reward, countdown);
    }

}
