/*
 * Shows up to five cascading string wheels: the first lists the given items, and each later
 * column's list is looked up in a map by the string selected in the column before it. The
 * constructor builds the first lists by following the first entry of each column down the chain.
 * createView binds the wheels, hides those past columnCount, wires both buttons and calls
 * setupWheels to attach adapters and change listeners. Either button dismisses the dialog and
 * reports the indexes and selected strings, with the tag, to a StringDialogCallback.
 */
package com.welvivex.views.wheelview.dialog;

import android.view.View;

import com.welvivex.views.wheelview.WheelChangeListener;
import com.welvivex.views.wheelview.WheelView;
import com.welvivex.views.wheelview.adapter.ArrayWheelAdapter;
import com.welvivex.views.wheelview.base.StringDialogCallback;
import com.welvivex.views.wheelview.base.WheelDialog;

import core.base.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 级联列表Dialog
 */
public class LinkedStringWheelDialog extends WheelDialogBase {

	private StringDialogCallback listener;
	private String tag;

	public LinkedStringWheelDialog(StringDialogCallback listener,
			List<String> items, Map<String, List<String>>... parent) {
		this(listener, null, items, parent);
	}

	public LinkedStringWheelDialog(StringDialogCallback listener, String tag,
			List<String> items, Map<String, List<String>>... parent) {
		super();
		// The field initializers for columnCount, columns and wheels run before this body even
		// though they are declared below; with items and two maps, columnCount becomes 3, and at
		// most four maps fit the five wheels.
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
				// Each later column starts from the first string of the previous one, so every
				// list reached this way except the last must be present and non-empty.
				String item = columns.get(i - 1).get(0);
				columns.add(parent[i - 1].get(item));
			}
		}
		this.listener = listener;
		this.tag = tag;
	}

	private int columnCount = 1;

	/**
	 * 列表中的数据
	 */
	List<List<String>> columns = new ArrayList<List<String>>(5);
	/**
	 * Five slots match the five wheel ids in the layout; only the first columnCount are shown and
	 * read.
	 */
	WheelView[] wheels = new WheelView[5];

	/**
	 * dataMaps[k] maps a string in column k to the list shown in column k + 1.
	 */
	Map<String, List<String>>[] dataMaps;

	@Override
	public void selectItem(int i, int index, boolean animated) {
		wheels[i].setCurrentItem(index, animated);
	}

	@Override
	public void selectItemByKey(int i, String key, boolean animated) {

		if (key == null)
			return;
		List<String> list = columns.get(i);
		// No break after a match, so a repeated string selects its last occurrence.
		for (int j = 0; j < list.size(); j++) {
			String item = list.get(j);
			if (key.equals(item)) {
				wheels[i].setCurrentItem(j, animated);
			}
		}
	}

	@Override
	public WheelView[] createView(View contentView, final WheelDialog dialog,
			WheelDialog.WheelDialogConfig config) {
		View leftButton = contentView.findViewById(R.id.wheel_dialog_left);
		View rightButton = contentView.findViewById(R.id.wheel_dialog_right);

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
		// Wheels past columnCount are hidden, but all five are still looked up in the layout.
		for (int i = 0; i < wheels.length; i++) {
			if (i < columnCount)
				wheels[i].setVisibility(View.VISIBLE);
			else
				wheels[i].setVisibility(View.GONE);
		}
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// Arrays are sized to columnCount; an entry in items is null where
					// getSelectedItem finds no list or the position is past its end.
					int[] indexes = new int[columnCount];
					String[] items = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = (String) getSelectedItem(i);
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
					String[] items = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = (String) getSelectedItem(i);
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
		// Gives null when the column has no list or the wheel position lies past the list's end.
		return columns.get(i) != null && wheels[i].getCurrentItem() < columns.get(i).size() ? columns.get(i).get(wheels[i].getCurrentItem()) : null;
	}

	public void setupWheels() {
		for (int i = 0; i < columnCount; i++) {
			wheels[i].setViewAdapter(new ArrayWheelAdapter<String>(wheels[i]
					.getContext(), (List<String>) columns.get(i)));
			// Every column but the last drives the ones after it, so only those get a listener.
			if (i != columnCount - 1) {
				wheels[i].addChangingListener(new LinkedStringWheelChangeListener(wheels, i));
			}
		}
	}

	public class LinkedStringWheelChangeListener implements WheelChangeListener {
		private int index;
		private WheelView[] wheels;

		public LinkedStringWheelChangeListener(WheelView[] wheels, int i) {
			this.index = i;
			this.wheels = wheels;
		}

		@Override
		public void onWheelChanged(WheelView wheel, int oldWheel, int newWheel) {
			{
				// Every column to the right gets a new list, built from the first entry of the
				// column before it, and its wheel is moved back to the first position.
				String item = columns.get(index).get(newWheel);
				for (int j = index + 1; j < columnCount; j++) {
					// Example: choosing "B" in column 0 sets column 1 to dataMaps[0].get("B") and
					// column 2 to the list for that list's first string; a null item gives a null
					// list here.
					List<String> list = item == null ? null : dataMaps[j - 1].get(item);
					columns.set(j, list);
					wheels[j]
							.setViewAdapter(new ArrayWheelAdapter<String>(
									wheels[j].getContext(),
									(List<String>) list));
					wheels[j].setCurrentItem(0, false);
					// An empty or missing list yields a null item, so every deeper column also
					// gets a null list.
					item = list == null || list.isEmpty() ? null : list.get(0);
				}
			}
		}
	}

}
