/*
 * Shows up to five cascading wheels of WheelItem entries, each later column's list looked up in a
 * map by the key of the item selected in the column before it. The constructor builds the first
 * lists by following the first item of each column, createView binds and shows the needed wheels,
 * wires both buttons and calls setupWheels, and the change listener rebuilds all deeper columns.
 * Either button dismisses the dialog and reports indexes and selected items, with the tag, to a
 * CascadeDialogCallback. The buttons are kept as fields so setButtonText can relabel them after
 * createView.
 */
package com.welvivex.views.wheelview.dialog;

import android.view.View;
import android.widget.TextView;

import com.welvivex.views.wheelview.WheelChangeListener;
import com.welvivex.views.wheelview.WheelView;
import com.welvivex.views.wheelview.adapter.ArrayWheelAdapter;
import com.welvivex.views.wheelview.base.CascadeDialogCallback;
import com.welvivex.views.wheelview.base.WheelDialog;
import com.welvivex.views.wheelview.model.WheelItem;

import core.base.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 级联列表Dialog
 */
public class LinkedWheelDialog extends WheelDialogBase {

	private CascadeDialogCallback listener;
	private String tag;

	public LinkedWheelDialog(CascadeDialogCallback listener,
			List<? extends WheelItem> items,
			Map<String, ? extends List<? extends WheelItem>>... parent) {
		this(listener, null, items, parent);
	}

	public LinkedWheelDialog(CascadeDialogCallback listener, String tag,
			List<? extends WheelItem> items,
			Map<String, ? extends List<? extends WheelItem>>... parent) {
		super();
		// Field initializers run before this body, so columnCount starts at 1 and columns already
		// exists; each map adds one column, and the five wheels cap this at four maps.
		if (items != null)
			columnCount = 1;
		if (parent != null)
			columnCount += parent.length;
		if (parent != null) {
			dataMaps = parent;
		}
		for (int i = 0; i < columnCount; i++) {
			if (i == 0) {
				columns.add(items);
			} else {
				// Lookups use the item's key, so every list reached by following first items,
				// except the last, must be present and non-empty.
				WheelItem item = columns.get(i - 1).get(0);
				columns.add(parent[i - 1].get(item.getKey()));
			}
		}
		this.listener = listener;
		this.tag = tag;
	}

	private int columnCount = 1;

	/**
	 * 列表中的数据
	 */
	List<List<? extends WheelItem>> columns = new ArrayList<List<? extends WheelItem>>(
			5);
	WheelView[] wheels = new WheelView[5];

	/**
	 * dataMaps[k] maps the key of an item in column k to the list shown in column k + 1.
	 */
	Map<String, ? extends List<? extends WheelItem>>[] dataMaps;
	/**
	 * Set only in createView, so setButtonText must not run before it.
	 */
	private View leftButton;
	private View rightButton;

	@Override
	public void selectItem(int i, int index, boolean animated) {
		wheels[i].setCurrentItem(index, animated);
	}

	@Override
	public void selectItemByKey(int i, String key, boolean animated) {
		if (key == null)
			return;
		List<? extends WheelItem> list = columns.get(i);
		for (int j = 0; j < list.size(); j++) {
			WheelItem item = list.get(j);
			// No break after a match, so when keys repeat the last matching item is selected.
			if (key.equals(item.getKey())) {
				wheels[i].setCurrentItem(j, animated);
			}
		}
	}

	@Override
	public WheelView[] createView(View contentView, final WheelDialog dialog,
			WheelDialog.WheelDialogConfig config) {
		leftButton = contentView.findViewById(R.id.wheel_dialog_left);
		rightButton = contentView.findViewById(R.id.wheel_dialog_right);

		wheels[0] = (WheelView) contentView
				.findViewById(R.id.wheel_dialog_wheel1);
		wheels[1] = (WheelView) contentView
				.findViewById(R.id.wheel_dialog_wheel2);
		wheels[2] = (WheelView) contentView
				.findViewById(R.id.wheel_dialog_wheel3);
		wheels[3] = (WheelView) contentView
				.findViewById(R.id.wheel_dialog_wheel4);
		wheels[4] = (WheelView) contentView
				.findViewById(R.id.wheel_dialog_wheel5);
		for (int i=0;i<wheels.length;i++){
			if (i<columnCount)
				wheels[i].setVisibility(View.VISIBLE);
			else
				wheels[i].setVisibility(View.GONE);
		}

		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					int[] indexes = new int[columnCount];
					// Each entry comes from getSelectedItem and is null when the wheel position
					// lies past its list's end.
					WheelItem[] items = new WheelItem[columnCount];
					for (int i = 0; i < columnCount; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = (WheelItem) getSelectedItem(i);
					}
					listener.onLeftClick(indexes, items, tag);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					int[] indexes = new int[columnCount];
					WheelItem[] items = new WheelItem[columnCount];
					for (int i = 0; i < columnCount; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = (WheelItem) getSelectedItem(i);
					}
					listener.onRightClick(indexes, items, tag);
				}
			}
		});

		setupWheels();
		return wheels;
	}

	@Override
	public Object getSelectedItem(int i) {
		// Returns null when the wheel position lies past the end of the column's list, for example
		// after the list was replaced by an empty one.
		return wheels[i].getCurrentItem() < columns.get(i).size() ? columns.get(i).get(wheels[i].getCurrentItem()) : null;
	}

	public void setupWheels() {
		for (int i = 0; i < columnCount; i++) {
			wheels[i].setViewAdapter(new ArrayWheelAdapter<WheelItem>(wheels[i]
					.getContext(), (List<WheelItem>) columns.get(i)));
			// Only columns with another column to their right get a change listener.
			if (i != columnCount - 1) {
				wheels[i].addChangingListener(new LinkedWheelChangeListener(wheels, i));
			}
		}
	}

	/**
	 * Both buttons must be TextView instances, and createView must already have stored them.
	 */
	public void setButtonText(String lefttext, String righttext) {
		((TextView) leftButton).setText(lefttext);
		((TextView) rightButton).setText(righttext);
	}

	public class LinkedWheelChangeListener implements WheelChangeListener {
		private int index;
		private WheelView[] wheels;

		public LinkedWheelChangeListener(WheelView[] wheels, int i) {
			this.index = i;
			this.wheels = wheels;
		}

		@Override
		public void onWheelChanged(WheelView wheel, int oldWheel, int newWheel) {
			{
				WheelItem item = columns.get(index).get(newWheel);
				for (int i = index + 1; i < columnCount; i++) {
					// On the first pass newWheel is the position just chosen in column index; an
					// empty previous column yields no item and so no lookup.
					WheelItem item2 = columns.get(i - 1).isEmpty() ? null : columns.get(i - 1).get(newWheel);
					List<? extends WheelItem> list = null;
					if (item2 != null) {
						list = dataMaps[i - 1].get(item2.getKey());
					}
					// A missing map entry becomes an empty list, so after a change columns never
					// holds null and getSelectedItem's size check still works.
					if (list == null)
						list = new ArrayList<WheelItem>();
					columns.set(i, list);
					wheels[i].setViewAdapter(new ArrayWheelAdapter<WheelItem>(
							wheels[i].getContext(), (List<WheelItem>) list));
					// Example: picking the third item in column 0 fills column 1 from that item's
					// key, resets it to 0, and column 2 then follows column 1's first item.
					wheels[i].setCurrentItem(0);
					// deeper columns follow the first entry of the reset column
					newWheel = 0;
				}
			}
		}
	}

}
