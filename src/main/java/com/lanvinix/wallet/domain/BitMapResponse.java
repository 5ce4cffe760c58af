package com.lanvinix.wallet.domain;

import android.graphics.Bitmap;

/**
 * A loaded prize or banner picture with the id of its item; sorts by id.
 */
public class BitMapResponse implements Comparable<BitMapResponse> {
    private Bitmap bitmap;
    private int id;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int compareTo(BitMapResponse other) {
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }
}
