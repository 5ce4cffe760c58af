/*
 * Shows a centred modal dialog with a title, a message, one OK button and a close control, and
 * reports the tap to a ConfirmListener. Each show() first dismisses any dialog left open by an
 * earlier call on the same instance.
 */
package com.lanvinix.wallet.gametrade.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

public class ConfirmDialog {

	private Dialog dialog;

	private ConfirmListener listener;
	
	/**
	 * listener must be non-null, because both click handlers call this parameter directly rather
	 * than the field.
	 */
	public void show(Context context, String title, String content,String okButton,ConfirmListener listener) {
		dismiss();
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog = new Dialog(context, R.style.dialog_bg_style);
		dialog.setContentView(view);
		// Outside touches do not close the dialog, so the close control and the OK button are the
		// exits that notify the listener.
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Screen width minus a 16 dp margin on each side; if dip2px returns 48 for 16, a
		// 1080-pixel-wide screen gives 984.
		lp.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 16f) * 2;
		
		
		((RelativeLayout) view.findViewById(R.id.rl_close)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dismiss();
			}
		});
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		((Button) view.findViewById(R.id.btn_ok)).setText(okButton);
		((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onConfirm();
				dismiss();
			}
		});
		dialog.show();
	}
	
	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
			// The dialog reference is kept after dismissing, so later dismiss() calls run
			// dialog.dismiss() again.
			listener = null;
		}
	}

	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}
}
