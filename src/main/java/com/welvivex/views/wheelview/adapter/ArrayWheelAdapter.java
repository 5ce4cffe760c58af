package com.welvivex.views.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * The items of one wheel; each shows as its toString() text.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public String[] getTexts() {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }
}
