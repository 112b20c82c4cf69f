/*
 * Static layout helpers for questionnaire rows: sizing or collapsing a row, moving a view below
 * another in a RelativeLayout, and turning an input field's focusability on or off.
 */
package com.sellarel.cloud.base.questionnaire.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sellarel.framework.util.DisplayUtils;

public class ViewLayoutHelper
{
    public static void setVisibleHeight(View view, boolean visible, int height)
    {
        // The view must carry RecyclerView.LayoutParams, or this cast fails.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (visible)
        {
            // Negative heights are layout constants such as WRAP_CONTENT and must not be
            // scaled; 120 becomes 120dp in pixels.
            if (height >= 0)
            {
                height = DisplayUtils.dpToPx(view.getContext(), height);
            }
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            // A hidden row is gone and also set to 0 by 0, so it takes no space in the list.
            view.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    public static void setBelowLayout(View v, View anchor, boolean shiftLeft)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Places v under anchor with 8dp top and bottom margins; shiftLeft also aligns it to the
        // parent's left and start edges.
        lp.addRule(RelativeLayout.BELOW, anchor.getId());
        lp.topMargin = DisplayUtils.dpToPx(v.getContext(), 8.0F);
        lp.bottomMargin = DisplayUtils.dpToPx(v.getContext(), 8.0F);

        if (shiftLeft)
        {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        }

        v.setLayoutParams(lp);
    }

    public static void setEditable(EditText editText, boolean editable)
    {
        // All three flags are set together, so a non-editable field can't be focused by touch or
        // key and doesn't take clicks.
        editText.setFocusableInTouchMode(editable);
        editText.setFocusable(editable);
        editText.setClickable(editable);
    }
}
