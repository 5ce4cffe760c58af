/*
 * Drives the mining float window and its dialogs from one shared instance. The constructor hooks a
 * countdown listener into the float window, so each tick refreshes the window and any open mining
 * popup, and the end of the countdown switches both into the claimable state. getMiningTick asks
 * the server for the next output interval, stores it in MiningManager and restarts the countdown,
 * and depending on the returned state may show the award dialog and post the new balance on
 * EventBus. Closing an award dialog restarts the countdown; confirming exit turns on auto mining
 * and drops the instance.
 */
package com.lanvinix.wallet.mining.floatwindow;

import android.content.Context;

import com.game.sdk.domain.NotProguard;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.mining.MiningManager;
import com.lanvinix.wallet.mining.dialog.AwardDialog;
import com.lanvinix.wallet.mining.dialog.ExitMiningDialog;
import com.lanvinix.wallet.mining.dialog.MiningDialog;
import com.lanvinix.wallet.mining.domain.MineNodeRequestBean;
import com.lanvinix.wallet.mining.domain.MineTickResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.TimeUtils;
import com.lanvinix.wallet.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description: 悬浮窗管理类</p>
 */
public class MiningFloatViewManager {
    /**
     * Cleared by close and destroy, so the next getInstance builds a fresh manager with the
     * context it is then given.
     */
    private static MiningFloatViewManager instance = null;

    private Context context;
    private FloatView floatView;
    CountdownListener listener;

    public MiningDialog popup;
    /**
     * User, identify and wallet clicks open the matching pages through the float window, and exit
     * opens the exit-mining dialog; content and countdown clicks do nothing.
     */
    MiningDialog.MiningDialogListener popupCallback = new MiningDialog.MiningDialogListener() {
        @Override
        public void onContentClick() {

        }

        @Override
        public void onCountdownClick() {

        }

        @Override
        public void onUserClick() {
            MiningFloatWindow.getInstance(context).openUserCenter();
        }

        @Override
        public void onIdentifyClick() {
            MiningFloatWindow.getInstance(context).openRealNameAuth();
        }

        @Override
        public void onWalletClick() {
            MiningFloatWindow.getInstance(context).openLocalWallet();
        }

        @Override
        public void onExitClick() {
            showAwardPopup();
        }
    };


    ExitMiningDialog.ExitMiningListener startCallback  = new ExitMiningDialog.ExitMiningListener() {
        @Override
        public void onConfirm() {
            // Auto mining is switched on before destroy, which hides the window and clears the
            // singleton.
            MiningManager.getInstance(context).setAutoMining(true);
            destroy();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Confirm and cancel act the same: either way the window countdown restarts and the dialog is
     * dismissed, while the field keeps the dialog so showAward can reuse it.
     */
    AwardDialog.AwardDialogListener awardCallback  = new AwardDialog.AwardDialogListener() {
        @Override
        public void onConfirm() {
            MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
            awardDialog.dismiss();
        }

        @Override
        public void onCancel() {
            MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
            awardDialog.dismiss();
        }
    };


    private CountdownListener tickListener = new CountdownListener() {
        @Override
        public void onTick(long countdown) {
            // The raw countdown goes to the window; the popup only gets formatted text when one
            // has been created.
            MiningFloatWindow.getInstance(context).showCountdown(countdown); //显示倒计时
            if (null != popup){
                popup.setCountdownText(TimeUtils.formatDuration(countdown));
            }
        }

        // Marks the countdown as done: the window shows the red-packet icon, both state holders
        // are set to 2 and the popup reads 00:00; the progress value itself is not used.
        @Override
        public void onProgress(long progress) {
            MiningFloatWindow.getInstance(context).showRedPacketIcon();//显示悬浮窗红包图标
            MiningFloatWindow.getInstance(context).setMiningState(2);//直接设置挖矿状态为可挖矿
            MiningManager.getInstance(context).setState(2);//设置挖矿状态：已开启
            if (null != popup){
                popup.setCountdownText("00:00");
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Needs a non-null context on first use: with null, context and floatView stay null and no
     * tick listener is attached.
     */
    private MiningFloatViewManager(Context context) {
        if (null != context) {
            this.context = context;
            floatView = MiningFloatWindow.getInstance(this.context);
            setListener(tickListener);
        }
    }

    /**
     * Synchronized so concurrent first calls build only one manager; while an instance exists, a
     * context passed to later calls is ignored.
     */
    public static synchronized MiningFloatViewManager getInstance(Context context) {
        if (null == instance) {
            instance = new MiningFloatViewManager(context);
        }
        return instance;
    }

    /**
     * 关闭
     */
    public void close() {
        try {
            // Unlike destroy, close also releases the float view before the singleton is cleared.
            floatView.release();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示
     */
    public void show() {
        try {
            floatView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        try {
            floatView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public void destroy() {
        // Only hides the window; the float view is not released, and open dialogs stay up unless
        // release is called.
        try {
            floatView.hide();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在显示中
     */
    public boolean isShowing() {
        try {
            // Any failure, including an unset float view, reads as not showing.
            return floatView.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Each dialog field is nulled after use, so a later showAward or showMiningPopup creates a new
        // dialog instead of reusing a dismissed one.
        if (null != startCallback){
            startCallback.onCancel();
        }

        if (null != awardDialog){
            awardDialog.dismiss();
            awardDialog = null;
        }

        if (null != popup){
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * 添加监听
     */
    public void setListener(CountdownListener listener) {
        floatView.setMiningListener(listener);
    }

    public AwardDialog awardDialog;

    /**
     * 显示奖励弹窗
     */
    public void showAward(double award, String symbol) {
        // An existing dialog is reused: its listener is set again and its text updated before it
        // is shown. The amount becomes text by concatenating the double, so 5 shows as "5.0".
        if (null != awardDialog) {
            awardDialog.setListener(awardCallback);
            awardDialog.update(award + "", symbol);
            awardDialog.show();
            return;
        }
        awardDialog = new AwardDialog();
        awardDialog.show(context, award + "", symbol, awardCallback);
    }

    /**
     * 展示悬浮窗
     */
    public void showMiningPopup() {
        // An existing popup is only reshown as it is; the mining state and countdown are read only
        // when a popup is first built.
        if (null != popup) {
            popup.reshow();
        } else {
            int state = MiningFloatWindow.getInstance(context).getMiningState();
            // Mining state 0 maps to status true, any other state to false; the countdown text
            // comes from MiningManager through TimeUtils.formatDuration.
            boolean status = state == 0?true:false;
            String time = TimeUtils.formatDuration(MiningManager.getInstance(context).getCountdown());
            popup = new MiningDialog();
            popup.show(context, status, time, popupCallback);
        }
    }

    /**
     * 展示退出挖矿
     */
    public void showAwardPopup() {
        // A new exit dialog is built on every call and not kept in a field, so release cannot
        // dismiss it.
        ExitMiningDialog exitMiningDialog = new ExitMiningDialog();
        exitMiningDialog.show(context,true,startCallback);
    }

    /**
     * Runs after a successful tick response has been stored and the countdown restarted.
     */
    public interface TickCallback {
        void onTick();
    }

    /**
     * 获取倒计时
     */
    @NotProguard
    public void getMiningTick(TickCallback callback) {
        // The request carries only the stored mobile number, serialized to JSON and wrapped by
        // SignedRequest, whose token goes to the callback and whose params go into the POST.
        MineNodeRequestBean bean = new MineNodeRequestBean();
        bean.setMobile(UserPrefs.getMobile());
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));

        ApiCallback<MineTickResultBean> apiCallback = new ApiCallback<MineTickResultBean>(context,signedRequest.getToken()) {
            @Override
            public void onSuccess(MineTickResultBean bean) {
                Logger.error( "getMiningTick", "成功");
                if (null != bean) {
                    // With a callback, the state field is not checked: the interval is saved, the
                    // countdown starts and the callback runs, with no award shown.
                    if (callback != null) {
                        MiningManager.getInstance(context).setTickResult(bean);
                        // Progress is saved as the next output interval in minutes and in seconds,
                        // e.g. next_output_minutes 5 gives saveProgress(5, 300).
                        MiningManager.getInstance(context).saveProgress(bean.getNext_output_minutes(), bean.getNext_output_minutes() * 60L);
                        MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
                        callback.onTick();
                    } else {
                        // Without a callback the server state decides; a state other than reset,
                        // ok or over changes nothing.
                        if (bean.getState().equals("reset")){
                            MiningManager.getInstance(context).setTickResult(bean);
                            // reset ignores the server interval and restarts a one-minute
                            // countdown: 1 minute, 60 seconds.
                            MiningManager.getInstance(context).saveProgress(1L, 60L); //重置倒计时
                            MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
                            if (callback != null) {
                                callback.onTick();
                            }
                        }else if (bean.getState().equals("ok")){
                            MiningManager.getInstance(context).setTickResult(bean);
                            MiningManager.getInstance(context).saveProgress(bean.getNext_output_minutes(), bean.getNext_output_minutes() * 60L); //重置倒计时
                            MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
                            //弹出奖励动画（奖励数量，钱包操作）
                            showAward(bean.getAmount(), context.getResources().getString(R.string.tt_symbol));
                            // The new balance is posted after the award dialog is requested, for
                            // any subscriber to TimeTokenEvent.
                            EventBus.getDefault().post(new TimeTokenEvent(bean.getBalance()));
                        }else if (bean.getState().equals("over")){
                            MiningManager.getInstance(context).setTickResult(bean);
                            MiningManager.getInstance(context).saveProgress(bean.getNext_output_minutes(), bean.getNext_output_minutes() * 60L); //重置倒计时
                            // over stops mining instead of restarting it, though the next interval
                            // is still saved.
                            MiningFloatWindow.getInstance(context).stopMining();//设置未开始挖矿状态

                            //发放今日最后一笔奖励
                            if (bean.getAmount() > 0) {
                                showAward(bean.getAmount(), context.getResources().getString(R.string.tt_symbol));
                                EventBus.getDefault().post(new TimeTokenEvent(bean.getBalance()));
                            }
                        }
                    }


                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                //通过lastTickResult里面保存的时间来挖矿
                MineTickResultBean mineTickResultBean = MiningManager.getInstance(context).getTickResult();
                // With no stored result the countdown is not restarted here; the failure is only
                // logged.
                if (mineTickResultBean != null){
                    MiningManager.getInstance(context).saveProgress(mineTickResultBean.getNext_output_minutes(), mineTickResultBean.getNext_output_minutes() * 60L); //重置倒计时
                    MiningFloatWindow.getInstance(context).startMining();//启动悬浮窗倒计时
                }
                Logger.error( "getMiningTick", "失败：" + errorNo + "  " + strMsg);

            }
        };
        // This background request shows no loading indicator or error display and is marked not
        // cancelable.
        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(false);
        RxVolley.post(ApiUrls.getMiningTickUrl(), signedRequest.getParams(), apiCallback);
    }
}
