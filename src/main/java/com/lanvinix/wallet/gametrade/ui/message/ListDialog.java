/*
 * Shows a full-width dialog at the bottom of the screen with a title, a list of strings and an
 * optional cancel row, and reports the tapped index or the cancel to a ListDialogListener. Each
 * show() first dismisses any earlier dialog from this instance. The handlers read the listener
 * field and check it for null, so taps that arrive after dismiss() has cleared it report nothing.
 */
package com.lanvinix.wallet.gametrade.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fly.library.view.listview.MaxListView;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

public class ListDialog {

	private Dialog dialog;

	private ListDialogListener listener;
	

	public void show(Context context, String title, ListDialogListener listener, String[] items, boolean hasCancel) {
		dismiss();
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_trade_type, null);
		dialog = new Dialog(context, R.style.dialog_bg_style);
		dialog.setContentView(view);
		// Unlike ConfirmDialog, an outside touch closes this dialog; no cancel listener is set on
		// the Dialog, so that path calls neither listener method.
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = DensityUtils.getScreenWidth(context);

		((TextView) view.findViewById(R.id.tv_title)).setText(title);

		// With hasCancel false the row is hidden, and this dialog then never calls onCancel.
		if(hasCancel) {
			((RelativeLayout) view.findViewById(R.id.rl_cancel)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(ListDialog.this.listener != null) {
						ListDialog.this.listener.onCancel();
					}
					dismiss();
				}
			});
		}else {
			((RelativeLayout) view.findViewById(R.id.rl_cancel)).setVisibility(View.GONE);
		}
		
		MaxListView listView = view.findViewById(R.id.list);
		listView.setListViewHeight(600);
		// items goes straight to an ArrayAdapter; each row is the platform simple_list_item_1
		// TextView, centred in getView.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,items) {

			@Override
			public boolean isEnabled(int position) {
				// Rows report themselves as disabled, so taps are left to the click listener that
				// getView puts on each TextView.
				return false;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				// Each getView call sets a new listener that captures the current position, so a
				// recycled row reports the index it now shows.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ListDialog.this.listener != null) {
							ListDialog.this.listener.onItemSelected(position);
						}
						dismiss();
					}
				});
				return tv;
			}
			
		});
		// Reports the position and dismisses, the same way as the TextView handler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(ListDialog.this.listener != null) {
					ListDialog.this.listener.onItemSelected(position);
				}
				dismiss();
			}
		});
		dialog.show();
	}

	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
			listener = null;
		}
	}

	public interface ListDialogListener {
		void onItemSelected(int which);

		void onCancel();
	}
}
