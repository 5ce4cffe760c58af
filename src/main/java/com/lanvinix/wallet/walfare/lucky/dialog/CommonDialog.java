/*
 * Builds and shows a centered reward dialog from lucky_dialog_common and passes its button clicks
 * and closing to a Callback. Each show call first dismisses any earlier dialog, then creates a new
 * Dialog and fills in title, content, image and button texts. It wires confirm and cancel to call
 * the callback and then dismiss. The current dialog and listener are shared fields, so only the
 * most recent dialog's events reach a listener.
 */
package com.lanvinix.wallet.walfare.lucky.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;

public class CommonDialog {
  private Dialog dialog;
  private CommonDialog.Callback listener;
  TextView confirmView;
  TextView cancelView;
  TextView titleView;
  TextView contentView;

  public void show(
      Context context,
      boolean showCancel,
      String title,
      String content,
      String imgUrl,
      boolean isShowHint,
      String confirmStr,
      String cancelStr,
      CommonDialog.Callback l) {
    // A null context or a destroyed activity makes the call do nothing, leaving any earlier dialog
    // and listener as they were.
    if (context == null) {
      return;
    } else if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
      return;
    }
    // Dismissing first drops the old listener; if the old dialog's dismiss event arrives after the
    // new listener is set, the identity check in onDismiss below ignores it.
    dismiss();

    this.listener = l;
    View dialogView = LayoutInflater.from(context).inflate(R.layout.lucky_dialog_common, null);
    this.dialog = new Dialog(context, R.style.dialog_bg_style);
    dialog.setContentView(dialogView);
    dialog.setCanceledOnTouchOutside(true);
    Window dialogWindow = dialog.getWindow();
    final WindowManager.LayoutParams params = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    // Fixed size in pixels, 880 tall and 740 wide, whatever the screen density.
    params.height = 880;
    params.width = 740;

    confirmView = dialogView.findViewById(R.id.confirm_tv);
    cancelView = dialogView.findViewById(R.id.cancel_tv);
    titleView = dialogView.findViewById(R.id.title);
    contentView = dialogView.findViewById(R.id.tv_content);

    TextView hintView = dialogView.findViewById(R.id.tv_hint);
    ImageView rewardView = dialogView.findViewById(R.id.iv_reward);
    if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
      // Glide loads imgUrl into the reward image asynchronously, after the dialog may already be
      // visible.
      Glide.with(context).load(imgUrl).into(rewardView);
    }

    // When the hint is shown, the reward image also gets a background drawable.
    if (isShowHint) {
      hintView.setVisibility(View.VISIBLE);
      rewardView.setBackgroundResource(R.mipmap.lucky_dialog_reward_bg);
    } else {
      hintView.setVisibility(View.GONE);
    }

    // A null title or content keeps the layout's default text; non-null text is trimmed first.
    if (title != null) {
      titleView.setText(title.trim());
    }
    if (content != null) {
      contentView.setText(content.trim());
    }

    if (showCancel) {
      cancelView.setVisibility(View.VISIBLE);
    } else {
      cancelView.setVisibility(View.GONE);
    }
    // A null or empty button string keeps the layout's default label.
    if (!TextUtils.isEmpty(cancelStr)) {
      cancelView.setText(cancelStr);
    }
    if (!TextUtils.isEmpty(confirmStr)) {
      confirmView.setText(confirmStr);
    }
    confirmView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // onConfirm runs while the listener is still set; the dismiss that follows nulls it,
            // which is the state the onDismiss handler checks.
            if (listener != null) {
              listener.onConfirm();
            }
            dismiss();
          }
        });
    cancelView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onCancel();
            }
            dismiss();
          }
        });

    // Reports any close of the current dialog, such as a touch outside it, as long as the
    // listener is still set.
    dialog.setOnDismissListener(
        new DialogInterface.OnDismissListener() {

          @Override
          public void onDismiss(DialogInterface dialog) {
            if (listener != null && dialog == CommonDialog.this.dialog) {
              listener.onDismiss();
            }
          }
        });

    dialog.show();
  }

  /**
   * Works like the other show, except that the hint gets a fixed text, the tv_wxno view shows wxNo
   * and is made visible, and the image loads without the second destroyed-activity check.
   */
  public void show(
      Context context,
      boolean showCancel,
      String title,
      String content,
      String imgUrl,
      boolean isShowHint,
      String wxNo,
      String confirmStr,
      String cancelStr,
      CommonDialog.Callback l) {
    if (context == null) {
      return;
    } else if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
      return;
    }
    dismiss();

    this.listener = l;
    View dialogView = LayoutInflater.from(context).inflate(R.layout.lucky_dialog_common, null);
    this.dialog = new Dialog(context, R.style.dialog_bg_style);
    dialog.setContentView(dialogView);
    dialog.setCanceledOnTouchOutside(true);
    Window dialogWindow = dialog.getWindow();
    final WindowManager.LayoutParams params = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    params.height = 880;
    params.width = 740;

    confirmView = dialogView.findViewById(R.id.confirm_tv);
    cancelView = dialogView.findViewById(R.id.cancel_tv);
    titleView = dialogView.findViewById(R.id.title);
    contentView = dialogView.findViewById(R.id.tv_content);

    TextView hintView = dialogView.findViewById(R.id.tv_hint);
    ImageView rewardView = dialogView.findViewById(R.id.iv_reward);
    hintView.setText("请添加客服微信领取奖品");
    TextView wxNoView = dialogView.findViewById(R.id.tv_wxno);
    // wxNo is set as given; a null value shows as empty text.
    wxNoView.setText(wxNo);
    wxNoView.setVisibility(View.VISIBLE);
    Glide.with(context).load(imgUrl).into(rewardView);

    if (isShowHint) {
      hintView.setVisibility(View.VISIBLE);
      rewardView.setBackgroundResource(R.mipmap.lucky_dialog_reward_bg);
    } else {
      hintView.setVisibility(View.GONE);
    }

    if (title != null) {
      titleView.setText(title.trim());
    }
    if (content != null) {
      contentView.setText(content.trim());
    }

    if (showCancel) {
      cancelView.setVisibility(View.VISIBLE);
    } else {
      cancelView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(cancelStr)) {
      cancelView.setText(cancelStr);
    }
    if (!TextUtils.isEmpty(confirmStr)) {
      confirmView.setText(confirmStr);
    }
    confirmView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onConfirm();
            }
            dismiss();
          }
        });
    cancelView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onCancel();
            }
            dismiss();
          }
        });

    dialog.setOnDismissListener(
        new DialogInterface.OnDismissListener() {

          @Override
          public void onDismiss(DialogInterface dialog) {
            if (listener != null && dialog == CommonDialog.this.dialog) {
              listener.onDismiss();
            }
          }
        });

    dialog.show();
  }

  /**
   * Does nothing before the first show. After that it closes the current dialog and drops the
   * listener, and a repeated call just dismisses the same dialog again.
   */
  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
      // With the listener cleared here, no callback from this dialog reaches the caller once
      // dismiss returns, including the onDismiss of a button close.
      listener = null;
    }
  }

  /**
   * onConfirm and onCancel fire before the dialog closes; onDismiss fires on closing while a
   * listener is set and the dialog is still the current one.
   */
  public interface Callback {

    void onConfirm();

    void onCancel();

    void onDismiss();
  }
}
