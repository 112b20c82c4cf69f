package com.sellarel.lib;

/**
 * A tag of a {@link TagView}: its text, whether it is selected, and its text colour when selected (0 = the
 * view's default).
 */
public class TagItem {

    public String text;

    public boolean selected;

    public int color;

    public TagItem(String text) {
        this.text = text;
    }

    public void toggle() {
        selected = !selected;
    }
}
