/*
 * A WheelItem whose key and shown text are set separately; both are null until set, and toString
 * returns the text.
 */
package com.welvivex.views.wheelview.model;

public class WheelTextItem implements WheelItem {
    private String id;
    private String key;
    private String text;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return text;
    }
}
