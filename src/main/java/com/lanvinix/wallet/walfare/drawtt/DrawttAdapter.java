/*
 * Feeds a GridView of draw slots, with one cell per entry of a boolean selection array sized to
 * the list plus one. Each grid position maps to a fixed slot kind, and candy slots show the name
 * of a chosen list entry. selectPosition marks one cell, and getView reads that flag to show or
 * hide the cell's selected overlay the next time the grid draws the cell.
 */
package com.lanvinix.wallet.walfare.drawtt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.LuckyListReponse;

import java.util.Arrays;
import java.util.List;

public class DrawttAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds one flag per grid cell, and true marks the highlighted cell.
	 */
	private boolean[] selectedFlags;
	private List<LuckyListReponse> luckyList;

	public DrawttAdapter(Context context , List<LuckyListReponse> luckyList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.luckyList = luckyList;
		// For example, a list of 8 entries gives 9 cells, positions 0 to 8, which matches the
		// switch cases in getView. Those cases read list entries up to index 6, so the list needs
		// at least 7 entries.
		selectedFlags = new boolean[this.luckyList.size() + 1];
		Arrays.fill(selectedFlags, false);
	}

	@Override
	public int getCount() {
		// The count comes from the flag array, not the list, so the grid always has one cell more
		// than the list has entries.
		return selectedFlags.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the cell's selection flag, not a list entry.
		return selectedFlags[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a cell's child views in its tag, so recycled cells skip the findViewById lookups.
	 */
	class DrawttItemHolder{
		LinearLayout thanksLayout;
		LinearLayout startLayout;
		LinearLayout candyLayout;
		LinearLayout iphoneLayout;
		LinearLayout selectedLayout;
		TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawttItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drawtt, null);
			itemHolder = new DrawttItemHolder();
			itemHolder.thanksLayout = convertView.findViewById(R.id.thanks_layout);
			itemHolder.startLayout = convertView.findViewById(R.id.start_layout);
			itemHolder.candyLayout = convertView.findViewById(R.id.candy_layout);
			itemHolder.iphoneLayout = convertView.findViewById(R.id.iphone_layout);
			itemHolder.selectedLayout = convertView.findViewById(R.id.selected_layout);
			itemHolder.textView = convertView.findViewById(R.id.tt_text);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (DrawttItemHolder) convertView.getTag();
		}

		// A recycled cell keeps the slot visibility of its last position, so all four slot layouts
		// are hidden before one is shown.
		itemHolder.thanksLayout.setVisibility(View.INVISIBLE);
		itemHolder.startLayout.setVisibility(View.INVISIBLE);
		itemHolder.candyLayout.setVisibility(View.INVISIBLE);
		itemHolder.iphoneLayout.setVisibility(View.INVISIBLE);

		// Each grid position shows a fixed slot; candy slots take their name from a fixed list entry
		switch (position) {
		case 0:
			itemHolder.thanksLayout.setVisibility(View.VISIBLE);
			break;

		case 1:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			// Positions 5 to 8 read entries 3, 6, 5 and 4 in that order, and entry 0 is never
			// shown.
			LuckyListReponse entity1 = luckyList.get(1);
			itemHolder.textView.setText(entity1.getName());
			break;

		case 2:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			LuckyListReponse entity2 = luckyList.get(2);
			itemHolder.textView.setText(entity2.getName());
			break;

		case 3:
			itemHolder.iphoneLayout.setVisibility(View.VISIBLE);
			break;

		case 4:
			itemHolder.startLayout.setVisibility(View.VISIBLE);
			break;

		case 5:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			LuckyListReponse entity3 = luckyList.get(3);
			itemHolder.textView.setText(entity3.getName());
			break;

		case 6:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			LuckyListReponse entity6 = luckyList.get(6);
			itemHolder.textView.setText(entity6.getName());
			break;

		case 7:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			LuckyListReponse entity5 = luckyList.get(5);
			itemHolder.textView.setText(entity5.getName());
			break;

		case 8:
			itemHolder.candyLayout.setVisibility(View.VISIBLE);
			LuckyListReponse entity4 = luckyList.get(4);
			itemHolder.textView.setText(entity4.getName());
			break;
		default:
			break;
		}

		// Both branches are needed because a recycled cell may still show the overlay from another
		// position.
		if (selectedFlags[position]) {
			itemHolder.selectedLayout.setVisibility(View.VISIBLE);
		} else {
			itemHolder.selectedLayout.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Afterwards exactly one flag is true, or none if the position is outside the range. The grid
	 * changes only when it next calls getView.
	 */
	public void selectPosition(int position) {
		for (int i = 0; i < selectedFlags.length; i++) {
			if (i == position) {
				selectedFlags[i] = true;
			} else {
				selectedFlags[i] = false;
			}
		}
	}

	/**
	 * Returns the live array, so any writes the caller makes change which cell getView highlights.
	 */
	public boolean[] getSelectedFlags() {
		return selectedFlags;
	}
}
