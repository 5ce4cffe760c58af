/*
 * Shows a year, month, day, hour and minute wheel picker and reports the chosen indexes and items,
 * with the caller's tag, to a CascadeDialogCallback. Dates, mode and unit labels must be set
 * before createView, which binds the five wheels, wires both buttons and calls applyMode.
 * applyMode hides wheels by mode, rebuilds the year list, attaches adapters and change listeners,
 * then fills the month, day, hour and minute lists through cascadeFrom. After that, moving any
 * wheel except the last rebuilds the lists to its right from the current selections held in
 * columns.
 */
package com.welvivex.views.wheelview.dialog;

import android.view.View;

import com.welvivex.views.wheelview.WheelChangeListener;
import com.welvivex.views.wheelview.WheelView;
import com.welvivex.views.wheelview.adapter.ArrayWheelAdapter;
import com.welvivex.views.wheelview.base.CascadeDialogCallback;
import com.welvivex.views.wheelview.base.WheelDialog;
import com.welvivex.views.wheelview.model.WheelItem;
import com.welvivex.views.wheelview.model.WheelTextItem;

import core.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimeWheelDialog extends WheelDialogBase {

	/**
	 * The modes pick which wheels are visible: MODE_DATE shows wheels 0 to 2, MODE_DATE_TIME shows
	 * all five, and MODE_TIME shows only 3 and 4.
	 */
	public static final int MODE_DATE = 0x0;
	public static final int MODE_DATE_TIME = 0x1;
	public static final int MODE_TIME = 0x2;

	private final static int WHEEL_COUNT = 5;
	/**
	 * Holds one item list per wheel, index-aligned with wheels; buildYears refills it with five
	 * entries, and the button handlers read it by wheel position.
	 */
	List<List<? extends WheelItem>> columns;
	WheelView[] wheels;
	private Calendar startDate;//开始日期
	private boolean cyclic;//是否循环
	private Calendar endDate;//结束日期
	private int mode;//显示模式
	private String[] unitLabels;//显示单位
	private CascadeDialogCallback listener;
	private String tag;

	public DateTimeWheelDialog(String tag, CascadeDialogCallback listener) {
		wheels = new WheelView[WHEEL_COUNT];
		columns = new ArrayList<List<? extends WheelItem>>(WHEEL_COUNT);
		startDate = Calendar.getInstance();
		cyclic = true;
		endDate = Calendar.getInstance();
		mode = MODE_DATE;
		// Suffixes appended to each item's display text, in wheel order; the keys never carry
		// them.
		unitLabels = new String[] { "年", "月", "日", "时", "分" };
		this.tag = tag;
		this.listener = listener;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String[] getUnitLabels() {
		return unitLabels;
	}

	public void setUnitLabels(String[] unitLabels) {
		this.unitLabels = unitLabels;
	}

	/**
	 * Writes into the current array in place, so that array needs at least five slots, and only
	 * lists built afterwards show the new labels.
	 */
	public void setAllUnitLabels(String y, String m, String d, String h, String i) {
		this.unitLabels[0] = y;
		this.unitLabels[1] = m;
		this.unitLabels[2] = d;
		this.unitLabels[3] = h;
		this.unitLabels[4] = i;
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

		// Both buttons dismiss first, then read all five wheels, including hidden ones, so every
		// column must hold an item at its wheel's current position.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					int[] indexes = new int[WHEEL_COUNT];
					WheelItem[] items = new WheelItem[WHEEL_COUNT];
					for (int i = 0; i < WHEEL_COUNT; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = columns.get(i).get(indexes[i]);
					}
					listener.onLeftClick(indexes, items, tag);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					int[] indexes = new int[WHEEL_COUNT];
					WheelItem[] items = new WheelItem[WHEEL_COUNT];
					for (int i = 0; i < WHEEL_COUNT; i++) {
						indexes[i] = wheels[i].getCurrentItem();
						items[i] = columns.get(i).get(indexes[i]);
					}
					listener.onRightClick(indexes, items, tag);
				}
			}
		});
		// Must run after the wheels are bound above, because it sets adapters and listeners on
		// them.
		applyMode(mode);
		return new WheelView[0];
	}

	private void buildYears() {
		{
			// Calendar field 1 is YEAR; a start of 2020 and an end of 2022 give keys "2020",
			// "2021", "2022" and texts like "2020年", so the end year must not come before the
			// start year.
			int startY = startDate.get(1);
			int endY = endDate.get(1);
			List<WheelTextItem> years = new ArrayList<WheelTextItem>();
			for (int i = startY; i <= endY; i++) {
				WheelTextItem item = new WheelTextItem();
				item.setId(i + "");
				item.setKey(i + "");
				item.setText(i + unitLabels[0]);
				years.add(item);
			}
			// The list is cleared first, so it holds exactly these five columns; cascadeFrom later
			// replaces 1 to 4 with set.
			columns.clear();
			columns.add(0, years);// 年的数据源

		}
		// Empty placeholders keep indexes 1 to 4 present, so the first adapters can be set and
		// cascadeFrom can call set on them.
		columns.add(1, new ArrayList<WheelTextItem>());// 月的数据源，空
		columns.add(2, new ArrayList<WheelTextItem>());// 日的数据源，空
		columns.add(3, new ArrayList<WheelTextItem>());// 小时的数据源，空
		columns.add(4, new ArrayList<WheelTextItem>());// 分钟的数据源，空
	}

	private void applyMode(int mode) {
		// A mode value outside the three constants matches no case and leaves each wheel's
		// visibility unchanged.
		switch (mode) {
		case MODE_DATE:
			wheels[0].setVisibility(View.VISIBLE);
			wheels[1].setVisibility(View.VISIBLE);
			wheels[2].setVisibility(View.VISIBLE);
			wheels[3].setVisibility(View.GONE);
			wheels[4].setVisibility(View.GONE);
			break;
		case MODE_DATE_TIME:
			wheels[0].setVisibility(View.VISIBLE);
			wheels[1].setVisibility(View.VISIBLE);
			wheels[2].setVisibility(View.VISIBLE);
			wheels[3].setVisibility(View.VISIBLE);
			wheels[4].setVisibility(View.VISIBLE);
			break;
		case MODE_TIME:
			wheels[0].setVisibility(View.GONE);
			wheels[1].setVisibility(View.GONE);
			wheels[2].setVisibility(View.GONE);
			wheels[3].setVisibility(View.VISIBLE);
			wheels[4].setVisibility(View.VISIBLE);
			break;
		}
		{
			// Rebuilt on each call, so the year range follows the current start and end dates.
			buildYears();
			int i = 0;
			for (i = 0; i < WHEEL_COUNT; i++) {
				wheels[i].setViewAdapter(new ArrayWheelAdapter<WheelItem>(
						wheels[i].getContext(), 
						(List<WheelItem>) columns.get(i)));
				if (i != WHEEL_COUNT - 1) {
					// The last wheel gets no listener because no column lies to its right.
					wheels[i].addChangingListener(new DateTimeWheelChangeListener(wheels, i));
				}
			}
			// If the year wheel already sits at 0, setting 0 again is not a change, so cascadeFrom
			// is called directly to fill columns 1 to 4; otherwise the fill relies on the change
			// listener reacting to the move to 0.
			if (wheels[0].getCurrentItem() != 0) {
				wheels[0].setCurrentItem(0);
			} else {
				cascadeFrom(0, 0, 0);
			}
		}
	}

	/**
	 * Binds a column position to cascadeFrom; the wheel passed in and the stored wheels array are
	 * not consulted.
	 */
	public class DateTimeWheelChangeListener implements WheelChangeListener {
		private WheelView[] wheels;
		private int index;

		public DateTimeWheelChangeListener(WheelView[] wheels, int i) {
			this.index = i;
			this.wheels = wheels;
		}

		@Override
		public void onWheelChanged(WheelView wheel, int oldWheel, int newWheel) {
			cascadeFrom(index, oldWheel, newWheel);
		}
	}

	// Rebuilds every column to the right of the given one.
	public void cascadeFrom(int index, int oldWheel, int newWheel) {
		// The loop runs left to right because buildDays reads the month list that the i == 1 step
		// has just stored; a change at index 4 runs no iterations.
		for (int i = index + 1; i < WHEEL_COUNT; i++) {
			List<WheelTextItem> list = null;
			switch (i) {
			case 1:
				list = buildMonths();
				break;
			case 2:
				list = buildDays();
				break;
			case 3:
				list = buildHours();
				break;
			case 4:
				list = buildMinutes();
				break;
			}
			if (list == null)
				list = new ArrayList<WheelTextItem>();
			columns.set(i, list);

			wheels[i].setViewAdapter(new ArrayWheelAdapter<WheelTextItem>(
					wheels[i].getContext(), 
					list));
			// Clamps a position that no longer exists: a day wheel on the 31st (index 30) moving
			// to a 30-day month gets a list of size 30 and moves to index 29.
			if (wheels[i].getCurrentItem() >= list.size()) {
				wheels[i].setCurrentItem(list.size() - 1);
			}
		}
	}

	private List<WheelTextItem> buildHours() {
		List<WheelTextItem> hours = new ArrayList<WheelTextItem>();
		// In MODE_DATE the hidden hour wheel still gets one fixed "00" entry, so the button
		// handlers find an item there; its text ignores unitLabels.
		if (mode == MODE_DATE) {
			WheelTextItem item = new WheelTextItem();
			item.setId("00");
			item.setKey("00");
			item.setText("00时");
			hours.add(item);
		} else {
			// Keys run "00" to "23", zero-padded to two digits.
			for (int i = 0; i < 24; i++) {
				WheelTextItem item = new WheelTextItem();
				StringBuffer sb = new StringBuffer();
				if (i < 10)
					sb.append("0");
				sb.append(i);
				item.setId(sb.toString());
				item.setKey(sb.toString());
				sb.append(unitLabels[3]);
				item.setText(sb.toString());
				hours.add(item);
			}
		}

		return hours;
	}

	private List<WheelTextItem> buildDays() {
		// The selected year and month keys are parsed as numbers, for example "2024" and "02" give
		// daysInMonth(2024, 2), which returns 29.
		int i_year = wheels[0].getCurrentItem();
		String s_year = columns.get(0).get(i_year).getKey();
		int minYear = startDate.get(1);
		int maxYear = endDate.get(1);

		int i_month = wheels[1].getCurrentItem();
		String s_month = columns.get(1).get(i_month).getKey();
		int minMonth = startDate.get(2);
		int maxMonth = endDate.get(2);

		int dayCount = daysInMonth(Integer.parseInt(s_year),
				Integer.parseInt(s_month));
		List<WheelTextItem> days = new ArrayList<WheelTextItem>();

		// Keys run "01" up to the month's length, zero-padded like hours and minutes.
		for (int i = 1; i <= dayCount; i++) {
			WheelTextItem item = new WheelTextItem();
			StringBuffer sb = new StringBuffer();
			if (i < 10)
				sb.append("0");
			sb.append(i);
			item.setId(sb.toString());
			item.setKey(sb.toString());
			sb.append(unitLabels[2]);
			item.setText(sb.toString());
			days.add(item);

		}
		return days;
	}

	private List<WheelTextItem> buildMonths() {
		int i_year = wheels[0].getCurrentItem();
		String s_year = columns.get(0).get(i_year).getKey();
		int minYear = startDate.get(1);
		int maxYear = endDate.get(1);

		List<WheelTextItem> month = new ArrayList<WheelTextItem>();
		// Always twelve entries, "01" to "12", whatever the start and end dates are.
		for (int i = 1; i <= 12; i++) {
			WheelTextItem item = new WheelTextItem();
			StringBuffer sb = new StringBuffer();
			if (i < 10)
				sb.append("0");
			sb.append(i);
			item.setId(sb.toString());
			item.setKey(sb.toString());
			sb.append(unitLabels[1]);
			item.setText(sb.toString());
			month.add(item);
		}
		return month;
	}

	private List<WheelTextItem> buildMinutes() {
		List<WheelTextItem> minutes = new ArrayList<WheelTextItem>();
		// Same single fixed entry as buildHours in MODE_DATE.
		if (mode == MODE_DATE) {
			WheelTextItem item = new WheelTextItem();
			item.setId("00");
			item.setKey("00");
			item.setText("00分");
			minutes.add(item);
		} else {
			// Keys run "00" to "59", formatted the same way as hours.
			for (int i = 0; i < 60; i++) {
				WheelTextItem item = new WheelTextItem();
				StringBuffer sb = new StringBuffer();
				if (i < 10)
					sb.append("0");
				sb.append(i);
				item.setId(sb.toString());
				item.setKey(sb.toString());
				sb.append(unitLabels[4]);
				item.setText(sb.toString());
				minutes.add(item);
			}
		}
		return minutes;
	}

	@Override
	public void selectItem(int i, int index, boolean animated) {
		wheels[i].setCurrentItem(index, animated);
	}

	@Override
	public void selectItemByKey(int i, String key, boolean animated) {
		if (key == null)
			return;
		// The loop does not stop at a match, so if several items share a key the last one is
		// selected.
		List<? extends WheelItem> list = columns.get(i);
		for (int j = 0; j < list.size(); j++) {
			WheelItem item = list.get(j);
			if (key.equals(item.getKey())) {
				wheels[i].setCurrentItem(j, animated);
			}
		}
	}

	/**
	 * Uses the Gregorian leap rule with 1-based months: 2000 gives February 29 days, 1900 gives
	 * 28, and any month number other than the seven long months and 2 gives 30.
	 */
	private static int daysInMonth(int year, int month) {
		int daysInMonth;

		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) {
				daysInMonth = 31;
			} else if (month == 2) {
				daysInMonth = 29;
			} else
				daysInMonth = 30;
		} else {
			if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12)
				daysInMonth = 31;
			else if (month == 2)
				daysInMonth = 28;
			else
				daysInMonth = 30;
		}

		return daysInMonth;
	}

	@Override
	public Object getSelectedItem(int i) {
		// Returns null for every column; the button handlers read columns directly instead.
		return null;
	}

}
