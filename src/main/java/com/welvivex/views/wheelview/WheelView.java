/*
 * Wraps the platform NumberPicker as a text wheel whose value is the index of the shown text.
 * setViewAdapter resets the range to the adapter's texts. Changes made by the user arrive through
 * the platform's value-change listener, while setCurrentItem reports its own change. Both paths go
 * through notifyChanged, which calls every added listener in the order they were added.
 */
package com.welvivex.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.welvivex.views.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of texts (on the platform NumberPicker); each change of the current item, by
 * the user or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends NumberPicker {
    private final List<WheelChangeListener> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops the picker's inner text field from taking focus, so the wheel is only scrolled and
        // not typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = adapter.getTexts();
        // Clearing the old texts before changing the range keeps the picker from indexing an old
        // array that may be shorter.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(texts.length - 1, 0));
        // With 3 texts the range is 0 to 2; with none it is 0 to 0 and shows one blank entry.
        setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int old = getValue();
        // The platform setValue does not call the value-change listener, so the change is reported
        // here instead.
        setValue(index);
        // Compares with the value the picker actually kept, so setting the current index again, or
        // an index the picker adjusts, reports only a real move.
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (WheelChangeListener listener : listeners) {
            listener.onWheelChanged(this, oldValue, newValue);
        }
    }
}
