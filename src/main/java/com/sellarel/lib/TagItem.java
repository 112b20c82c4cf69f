package com.sellarel.lib;

/**
 * A tag of a {@link TagView}: its id, its text, whether it is selected, and its looks (0 = the view's default):
 * text colour when selected, background colour, text size in sp.
 */
public class TagItem {

    /**
     * -1 when the tag was made without an id.
     */
    public int id = -1;

    public String text;

    public boolean selected;

    /**
     * Applies only while the tag is selected; unselected text always uses the view's normal
     * colour.
     */
    public int color;

    /**
     * Applies only while the tag is not selected.
     */
    public int bgColor;

    /**
     * Read once when the tag is added; a later change shows only if the tag is added again.
     */
    public float textSize;

    public TagItem(String text) {
        this.text = text;
    }

    public TagItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public TagItem(String text, boolean selected, int color, int bgColor) {
        this.text = text;
        this.selected = selected;
        this.color = color;
        this.bgColor = bgColor;
    }

    public void toggle() {
        selected = !selected;
    }
}
