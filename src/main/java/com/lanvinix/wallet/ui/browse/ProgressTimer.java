/*
 * Runs a persisted countdown in chunks of at most 100 units, ticking one unit every 50 ms through
 * a Handler and reporting the used amount to a CountdownListener. start() cuts the remaining
 * progress into a chunk and arms the first tick. handleMessage then uses up the chunk one unit per
 * tick, subtracts what was used from progress, and saves it through UserPrefs. stop() only clears
 * the running flag, so the next tick does the bookkeeping and saving; when nothing runs, stop()
 * saves at once.
 */
package com.lanvinix.wallet.ui.browse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.util.UserPrefs;

public class ProgressTimer {
    private Context context;
    private static ProgressTimer instance;
    private long progress;
    private long duration;
    private static final int tickMessage = 0;
    /**
     * Size of the current chunk; step - remaining is how much of it has been used so far.
     */
    private long step = 25;
    private long remaining;
    /**
     * Static, so the flag is shared by every ProgressTimer instance, not only the singleton.
     */
    private static boolean running;
    private CountdownListener listener;

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Created once with the first context passed in; later contexts are ignored.
     */
    public static ProgressTimer getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressTimer(context);
        }
        return instance;
    }

    public ProgressTimer(Context context) {
        this.context = context;
        loadState();
    }

    private void loadState() {
        duration = UserPrefs.getTimerDuration();
        progress = UserPrefs.getTimerProgress();
    }

    /**
     * progress here receives the remaining value, and both values are written to preferences at
     * once.
     */
    public void updateTimes(long duration, long remaining) {
        this.duration = duration;
        this.progress = remaining;
        UserPrefs.saveTimer(duration, remaining);
    }

    public CountdownListener getListener() {
        return listener;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void start() {
        if (running) {
            return;
        }
        Logger.info("Process", "Start.....");
        // A pending tick means a chunk was interrupted, so the units it already used are
        // subtracted from progress before a new chunk is computed.
        if (handler.hasMessages(tickMessage)) {
            handler.removeMessages(tickMessage);
            progress = progress - (step - remaining);
        }
        running = true;
        duration = 400;
        // Empty or overdrawn progress restarts a full 400-unit run.
        if (progress <= 0) {
            progress = duration;
        }
        // Example: progress 250 gives a first chunk of 50, and the later progress of 200 gives
        // full 100-unit chunks; at 50 ms per tick a 100-unit chunk lasts about 5 s.
        if (progress % 100 != 0) {
            step = (int) progress % 100;
            remaining = (int) progress % 100;
        } else {
            step = 100;
            remaining = 100;
        }
        handler.sendEmptyMessageDelayed(tickMessage, 50);
    }

    /**
     * When running, clearing the flag lets the next scheduled tick fall through to the save path
     * in handleMessage.
     */
    public void stop() {
        Logger.info("Process", "Stop.....");
        if (running) {
            running = false;
        } else {
            save();
        }
    }

    public void save() {
        UserPrefs.saveTimer(duration, progress);
    }

    /**
     * Reports duration - progress, which leaves out units used inside the current chunk.
     */
    public void notifyProgress() {
        if (listener != null) {
            long remaining = duration - progress;
            listener.onTick(remaining);
        }
    }

    public static int identity(int value) {
        return value;
    }

    private Handler handler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == tickMessage && running) {
                if (remaining > 0) {
                    remaining--;
                    handler.sendEmptyMessageDelayed(tickMessage, 50);
                    if (listener != null) {
                        // Example: duration 400, progress 250, step 50 and, after the first tick,
                        // remaining 49, so 400 - 250 + 50 - 49 = 151 units used.
                        long sofarDistance = duration - progress + step - remaining;//已经走的距离=buffer内已走的距离+剩余进度已走的距离，即已使用进度
                        if (sofarDistance < 0) {
                            sofarDistance = 0;
                        }
                        listener.onTick(sofarDistance);//已经走的距离
                    }

                    running = true;
                } else {
                    running = false;
                    progress = progress - (step - remaining);
                    save();
                    if (null != listener) {
                        listener.onProgress(duration);
                    }
                }
                return true;
            }
            // Reached when a tick arrives after stop() cleared running; it subtracts the units
            // used and saves, and returning false lets the Handler also run its own handleMessage.
            progress = progress - (step - remaining);
            save();
            if (null != listener) {
                listener.onProgress(duration);
            }
            return false;
        }

    });


}
