package com.sellarel.lib;

/**
 * Told when a tag of a {@link TagView} is clicked; returns whether it handled the click itself.
 */
public interface TagClickListener {

    /**
     * Return true to keep the tag's selection as is. The view restyles all tags after the call
     * either way.
     */
    boolean onTagClick(TagItem item, int position);
}
