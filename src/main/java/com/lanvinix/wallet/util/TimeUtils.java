/*
 * Turns durations and timestamps into short display strings: clock text from a count of seconds, a
 * minutes or seconds label, and a Chinese relative label for a millisecond timestamp.
 * formatRelativeTime uses dayDifference, which compares midnights from startOfDay, and isSameYear;
 * formatSeconds uses padTwoDigits. All Calendar work uses the device's default time zone.
 */
package com.lanvinix.wallet.util;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	public static final long MILLIS_PER_MINUTE = 60 * 1000l;
	public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	public static String formatDuration(long duration) {
		// The argument is a count of seconds; for example 3725 gives hour 1, 125 left, minute 2
		// and rest 5, so "01:02:05", while 75 gives "01:15" with no hour part.
		long second = duration;
		if (second < 10) {
			return "00:0" + second;
		} else if (second < 60) {
			return "00:" + (second);
		} else if (second < 60 * 60) {
			int minute = (int) second / 60;
			long rest = second - minute * 60;
			if (minute < 10) {
				if (rest < 10) {
					return "0" + minute + ":0" + rest;
				} else {
					return "0" + minute + ":" + rest;
				}
			} else {
				if (rest < 10) {
					return minute + ":0" + rest;
				} else {
					return minute + ":" + rest;
				}
			}
		} else {
			int hour = (int) second / (60 * 60);
			long secondRest = second - hour * 60 * 60;
			int minute = (int) secondRest / 60;
			long rest = secondRest - minute * 60;
			if (hour < 10) {
				if (minute < 10) {
					if (rest < 10) {
						return "0" + hour + ":0" + minute + ":0" + rest;
					} else {
						return "0" + hour + ":0" + minute + ":" + rest;
					}
				} else {
					if (rest < 10) {
						return "0" + hour + ":" + minute + ":0" + rest;
					} else {
						return "0" + hour + ":" + minute + ":" + rest;
					}
				}
			} else {
				if (minute < 10) {
					if (rest < 10) {
						return hour + ":0" + minute + ":0" + rest;
					} else {
						return hour + ":0" + minute + ":" + rest;
					}
				} else {
					if (rest < 10) {
						return hour + ":" + minute + ":0" + rest;
					} else {
						return hour + ":" + minute + ":" + rest;
					}
				}
			}
		}

	}

	public static String formatShortDuration(long duration) {
		long second = duration;
		// Above 99 seconds it shows whole minutes, truncated, so 150 gives "2分"; 99 and below stay
		// in seconds, for example "99秒".
		if (second > 99) {
			return "" + ((int) duration / 60) + "分";
		} else {
			return "" + second + "秒";
		}
	}

	/**
	 * 获取相对时间
	 * <p>
	 * 今天的显示 小时或分钟(小于1小时) 前
	 * <p>
	 * 昨天的显示: 昨天(时间HH:mm)
	 * <p>
	 * 今年的显示: (日期)月-日
	 * <p>
	 * 过年的显示: (日期)年-月
	 */
	public static String formatRelativeTime(long time) {
		// Here now holds the given timestamp and target holds the current time, so d is how long
		// ago the timestamp was; a future timestamp gives a negative d and lands in the first
		// branch.
		Date now = new Date(time);
		Date target = new Date();
		String lineText = null;
		long currentTime = target.getTime();
		long targetTime = now.getTime();
		long d = currentTime - targetTime;
		long minute = d / (60 * 1000);
		int day = dayDifference(now, new Date());
		// Branch order matters: an event 20 minutes ago that falls before midnight shows "20分钟前",
		// not yesterday, because the minute test runs before the day tests; 3h40m earlier today
		// gives "3小时前" by integer division.
		if (d <= 10 * 60 * 1000) { // 10分钟内刚刚
			lineText = "刚刚";
		} else if (d < 60 * 60 * 1000) { // 从10分钟到1小时，N分钟前
			lineText = minute + "分钟前";
		} else if (day == 0) { // 今天的(1小时到1天)显示小时数 hour
			lineText = d / (60 * 60 * 1000) + "小时前";
		} else if (day == -1) { // 昨天的显示 昨天(时间HH:mm)
			lineText = "昨天" + DateFormat.format("HH:mm", now);
		} else if (isSameYear(now, target) && day < -1) {
			lineText = DateFormat.format("MM-dd", now).toString();
		} else { // 非今年的显示 (日期)年-月
			lineText = DateFormat.format("yyyy-MM", now).toString();
		}
		return lineText;
	}

	public static boolean isSameYear(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		int y1 = cal1.get(Calendar.YEAR);
		cal2.setTime(date2);
		int y2 = cal2.get(Calendar.YEAR);
		if (y1 == y2) {
			return true;
		}
		return false;
	}

	public static int dayDifference(Date a, Date b) {
		long d1 = startOfDay(a);
		long d2 = startOfDay(b);
		// Rounding absorbs 23- or 25-hour days around daylight-saving changes; the result is
		// negative when a is before b, so yesterday against today gives -1.
		return (int) Math.round((d1 - d2) / (double) MILLIS_PER_DAY);
	}

	private static long startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static String formatSeconds(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Zero or negative input shows "00:00" and under an hour shows mm:ss; otherwise 3661 gives
		// "01:01:01", and more than 99 hours is capped at "99:59:59".
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = padTwoDigits(minute) + ":" + padTwoDigits(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
						+ padTwoDigits(second);
			}
		}
		return timeStr;
	}

	public static String padTwoDigits(int v) {
		// Only 0 to 9 get a leading zero; negatives and values from 10 up print unchanged.
		return v >= 0 && v < 10 ? ("0" + Integer.toString(v)) : ("" + v);
	}

}
