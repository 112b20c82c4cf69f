/*
 * Shows a vertical grid of check boxes where only one can be checked at a time. refreshGrid splits
 * items into rows of columns entries, and createRow turns each into a weighted horizontal
 * LinearLayout, padding a short last row with empty views. A click clears every box, checks the
 * clicked one and passes its item index to onBoxCheckedListener. Only the constructor that takes a
 * list builds boxes; the others leave the grid empty.
 */
package com.sellarel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class CustomGridView extends LinearLayout {

    /**
     * Number of boxes per row; also the factor in each box id, row * columns + i.
     */
    private int columns = 3;
    /**
     * Optional; when it is null, only the callback is skipped.
     */
    public OnBoxCheckedListener onBoxCheckedListener;
    private List<String> items;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshGrid();
    }

    public CustomGridView(Context context) {
        super(context);
        this.refreshGrid();
    }

    public CustomGridView(Context context, List<String> items) {
        super(context);
        this.items = items;
        this.refreshGrid();
    }

    private void refreshGrid() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        if (items != null) {
            removeAllViews();
            // Rounds up: 7 items in 3 columns give 7 / 3 + 1 = 3 rows.
            int rows = items.size() % columns == 0 ? items.size() / columns : items.size() / columns + 1;
            for (int row = 0; row < rows; row++) {
                addView(createRow(getRowItems(row), row));
            }
        }
    }

    // returns the items that belong to the given row
    private List<String> getRowItems(int row) {
        List<String> itemList;
        if (items == null)
            itemList = null;
        else {
            itemList = new LinkedList<String>();
            int startIndex, endIndex;
            startIndex = row * columns;
            // The end index is clamped to the list size, so row 2 of 7 items covers index 6 only.
            endIndex = (row + 1) * columns > items.size() ? items.size() : (row + 1) * columns;
            for (int i = startIndex; i < endIndex; i++) {
                itemList.add(items.get(i));
            }
        }
        return itemList;
    }

    // builds one horizontal row of check boxes
    @SuppressLint("NewApi")
    private View createRow(List<String> rowList, int row) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal weights share the height among rows and the width among cells.
        params.weight = 1;
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        for (int i = 0; i < (rowList == null ? 0 : rowList.size()); i++) {
            CheckBox box = new CheckBox(getContext());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.weight = 1;
            // The first box of the grid starts checked, but the listener is not called for it.
            if (i == 0 && row == 0) {
                box.setChecked(true);
            }
            box.setLayoutParams(params2);
            box.setGravity(Gravity.CENTER);
            box.setText(rowList.get(i));
            box.setCompoundDrawables(null, null, null, null);
            box.setPadding(-10, 0, 0, 0);
            // A transparent button drawable hides the check mark, leaving the background selector
            // to show the checked state.
            box.setButtonDrawable(android.R.color.transparent);
            box.setBackgroundResource(R.drawable.selector_bloodglucose_month_select_bg);
            box.setOnClickListener(new BoxClickListener());
            // The id equals the item's index in items (row 2, column 0 gives 6), and it is the
            // value the listener receives.
            box.setId(row * columns + i);
            layout.addView(box);
        }
        // if the row is not full, pad it with empty views
        if (rowList != null && rowList.size() % columns != 0) {
            // Adds as many empty cells as the row is short: a last row of 1 item in 3 columns gets
            // 2, keeping its cells the same width as those in full rows.
            for (int i = 0; i < columns - rowList.size() % columns; i++) {
                TextView view = new TextView(getContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.weight = 1;
                view.setLayoutParams(params2);
                // The click listener ignores views that are not CheckBoxes, so tapping a filler
                // cell does nothing.
                view.setOnClickListener(new BoxClickListener());
                layout.addView(view);
            }
        }
        return layout;
    }

    private void onBoxChecked(CheckBox box) {
        // Clearing every box first leaves only the clicked box checked.
        clearChecks(this);
        box.setChecked(true);
        if (onBoxCheckedListener != null) {
            onBoxCheckedListener.onChecked(box.getId());
        }
    }

    /**
     * Recurses into child ViewGroups, because the boxes sit inside the row layouts rather than
     * directly in this view.
     */
    private void clearChecks(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof CheckBox) {
                ((CheckBox) view.getChildAt(i)).setChecked(false);
            } else if (view.getChildAt(i) instanceof ViewGroup) {
                clearChecks((ViewGroup) view.getChildAt(i));
            }
        }
    }

    private class BoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v instanceof CheckBox) {
                onBoxChecked((CheckBox) v);
            }
        }
    }

    public interface OnBoxCheckedListener {
        public abstract void onChecked(int checkId);
    }

}
