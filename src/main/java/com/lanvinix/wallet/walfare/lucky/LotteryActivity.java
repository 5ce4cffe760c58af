package com.lanvinix.wallet.walfare.lucky;

/**
 * The lucky draw under the name the welfare hub opens it by: the same screen as LuckyActivity (start() is its
 * start, so the hub reaches the full screen). Its binding's wheel, a WheelSurfView, is a LotteryDisk.
 */
public class LotteryActivity extends LuckyActivity {
}
