package com.lanvinix.wallet.ui.lottery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.example.hjm.lotteryplate.LotteryDisk;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize wheel of the lucky draw (the lottery disk, one sector a prize). prepareBitmaps readies the prize
 * pictures for its sectors: each is cut to the square the wheel draws it in, from its centre.
 */
public class WheelSurfView extends LotteryDisk {

    public WheelSurfView(Context context) {
        super(context);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<Bitmap> prepareBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> squares = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            squares.add(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side));
        }
        return squares;
    }
}
