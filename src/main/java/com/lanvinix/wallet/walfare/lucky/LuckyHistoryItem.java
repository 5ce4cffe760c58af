/*
 * Wraps a LuckyListReponse record with a row type, so that one flat list can mix day headers and
 * entries, and builds such a list from raw records. groupByDate collects records in a TreeMap
 * keyed by a separate record holding only the day string. It then emits, for each key, one
 * TYPE_HEADER item followed by that day's TYPE_ITEM items in input order.
 */
package com.lanvinix.wallet.walfare.lucky;

import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LuckyHistoryItem {
	public final int type;
	public final LuckyListReponse record;
	public int spanCount;
	public int offset;

	public int getSpanCount() {
		return spanCount;
	}

	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
	}

	public LuckyListReponse getRecord() {
		return record;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Leaves spanCount and offset at 0.
	 */
	public LuckyHistoryItem(int type, LuckyListReponse category) {
		this.type = type;
		this.record = category;
	}

	public LuckyHistoryItem(int type, LuckyListReponse record, int spanCount, int offset) {
		super();
		this.type = type;
		this.record = record;
		this.spanCount = spanCount;
		this.offset = offset;
	}

	@Override
	public String toString() {
		// For a header item this is the day string set in groupByDate; for an entry it is the
		// record's own creation time.
		return record.getCreate_time();
	}

	public static final int TYPE_HEADER = 1;
	public static final int TYPE_ITEM = 0;

	// Groups the records by day, newest day first, each group preceded by a header item.
	public static ArrayList<LuckyHistoryItem> groupByDate(List<LuckyListReponse> targets) {
		ArrayList<LuckyHistoryItem> result = new ArrayList<>();

		// Keys compare only by reversed string order of create_time, so two distinct key objects
		// with the same day string count as one key; for example, days "b" and "a" iterate as "b"
		// first, then "a".
		Map<LuckyListReponse, List<LuckyListReponse>> map = new TreeMap<>(new Comparator<LuckyListReponse>() {

			@Override
			public int compare(LuckyListReponse lhs, LuckyListReponse rhs) {
				return rhs.getCreate_time().compareTo(lhs.getCreate_time());
			}

		});
		LuckyListReponse key = new LuckyListReponse();
		for (int i = 0; i < targets.size(); i++) {
			try {
				String dateOfDay = DateUtils2.getDateOfDay(targets.get(i).getCreate_time());
				// A new key object is made only when the day changes, because the current key may
				// already be stored in the map and rewriting its create_time in place would break
				// the TreeMap ordering; a day that reappears later still finds its existing list
				// through the comparator.
				if (key.getCreate_time() != null && !"".equals(key.getCreate_time()) && !dateOfDay.equals(key.getCreate_time().toString())) {
					key = new LuckyListReponse();
				}
				key.setCreate_time(dateOfDay);
				List<LuckyListReponse> thisDaytargets = map.get(key);
				if (thisDaytargets == null) {
					thisDaytargets = new ArrayList<LuckyListReponse>();
				}
				thisDaytargets.add(targets.get(i));
				map.put(key, thisDaytargets);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		for (Map.Entry<LuckyListReponse, List<LuckyListReponse>> record : map.entrySet()) {
			LuckyListReponse k = record.getKey();
			result.add(new LuckyHistoryItem(TYPE_HEADER, k));

			List<LuckyListReponse> v = record.getValue();
			for (LuckyListReponse r : v) {
				result.add(new LuckyHistoryItem(TYPE_ITEM, r));
			}
		}
		return result;
	}
}
