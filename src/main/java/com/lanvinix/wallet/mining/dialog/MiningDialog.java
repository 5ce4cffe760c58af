/*
 * Builds a mining menu dialog as a system overlay, with entry rows for user, identify, wallet and
 * exit, a close button, a multi-coloured title and an optional countdown line. Each row calls its
 * listener method and then dismisses the dialog. The instance keeps the dialog and its views, so
 * setCountdownText can update a dialog already on screen and reshow can bring back a dismissed one
 * without rebuilding it. show must run before setCountdownText, because only show assigns the
 * countdown text view.
 */
package com.lanvinix.wallet.mining.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.ResUtils;

public class MiningDialog {

    /**
     * Does nothing before the first show or while the dialog is visible. Otherwise it shows the
     * same dialog again with its earlier text and click handlers.
     */
    public void reshow() {
        if(dialog == null){
            return ;
        }

        if(dialog.isShowing()){
            return ;
        }else{
            dialog.show();
        }
    }

    public interface MiningDialogListener {
        void onUserClick();

        void onIdentifyClick();

        void onWalletClick();

        void onContentClick();

        void onCountdownClick();

        void onExitClick();
    }

    private static final String TAG = "c";

    private Dialog dialog;
    /**
     * The row handlers check this field but call the listener passed to the show that built them.
     */
    private MiningDialogListener listener;

    private LinearLayout userLayout;
    private LinearLayout identifyLayout;
    private LinearLayout walletLayout;
    private LinearLayout contentLayout;
    private LinearLayout countDownLayout;
    private LinearLayout exitLayout;

    /**
     * Null until show assigns it, so setCountdownText requires a prior show.
     */
    private TextView countdownText;

    private ImageView closeButton;

    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCountdownText(String text){
        countdownText.setText(text);
    }

    /**
     * 显示挖矿dialog
     */
    public void show(Context context, boolean hideTime, String initTime, MiningDialogListener l) {

        // Closing the earlier dialog first prevents a second menu from stacking on top of it.
        dismiss();

        listener = l;

        View lay = LayoutInflater.from(context).inflate(ResUtils.getResourceIdFromName(context, "R.layout.mgc_sdk_dialog_mining"), null);
        dialog = new Dialog(context, ResUtils.getResourceIdFromName(context, "R.style.mgc_sdk_dialog_bg_style"));

        dialog.setContentView(lay);
        // Unlike the exit and permission dialogs, touching outside closes this one, and reshow can
        // bring it back.
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8.0 and TYPE_SYSTEM_ALERT
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        int margin = (int) context.getResources().getDimension(ResUtils.getResourceIdFromName(context, "R.dimen.mgc_sdk_activity_horizontal_margin"));
        //设置dialog的宽为屏幕宽度减去两侧边距
        params.width = DensityUtils.getScreenWidth(context) - margin * 2;

        countdownText = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_tv_countdown_time"));
        // initTime is shown until setCountdownText replaces it.
        countdownText.setText(initTime);

        userLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_float_item_user_lay"));
        identifyLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_float_item_identify_lay"));
        walletLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_float_item_wallet"));
        exitLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_float_item_exit"));

        countDownLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.ll_count_down_info"));

        contentLayout = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_ll_content"));

        closeButton = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_close"));
        // The close button only dismisses the dialog. It does not notify the listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView title = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_mining_title"));
        // The title is built from HTML font tags, so its three parts are drawn in black, blue and
        // black.
        title.setText(Html.fromHtml("<font color = '#000000'>晨星</font><font color = '#4f6fe4'>(CSX)</font><font color = '#000000'>游戏钱包和您一起游戏、一起挖矿，获得数字资产</font>"));

        // When hideTime is true, the countdown row is removed from the layout, but
        // setCountdownText can still change its text.
        if (hideTime) {
            countDownLayout.setVisibility(View.GONE);
        } else {
            countDownLayout.setVisibility(View.VISIBLE);
        }

        // Each row dismisses the dialog even when no listener is set.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    l.onUserClick();
                }
                dismiss();
            }
        });

        identifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    l.onIdentifyClick();
                }
                dismiss();
            }
        });

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    l.onWalletClick();
                }
                dismiss();
            }
        });

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    l.onExitClick();
                }
                dismiss();
            }
        });

        // The view references above stay valid after dismissal, so reshow and setCountdownText
        // keep working on this dialog until the next show.
        dialog.show();
    }

}
