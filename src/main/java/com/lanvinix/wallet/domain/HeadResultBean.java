package com.lanvinix.wallet.domain;

/**
 * One preset avatar of the list (its picture URL); selected marks the one chosen on the screen.
 */
public class HeadResultBean {
    private String pic;
    private boolean selected;

    public String getPic() {
        return pic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
