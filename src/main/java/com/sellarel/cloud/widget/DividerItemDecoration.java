/*
 * Draws the theme's list divider after each visible RecyclerView child and reserves matching space
 * for it: getItemOffsets makes room next to every item and onDraw paints the divider into that
 * gap. The orientation field picks the vertical or horizontal arrangement, and the constructor
 * sets it to 1, the vertical one.
 */
package com.sellarel.cloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Single-entry attribute set, so the divider drawable is read at index 0 of the typed array.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable		divider;
	private int			orientation;

	public DividerItemDecoration(Context context) {
		final TypedArray	a	= context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		// The typed array is recycled as soon as the drawable is read and must not be touched
		// afterwards.
		a.recycle();
		this.orientation = 1;
	}

	@Override
	public final void onDraw(Canvas c, RecyclerView recyclerView) {
		int left, right, top, bottom, childCount;
		View child;
		RecyclerView.LayoutParams params;
		if (orientation == 1) {
			left = recyclerView.getPaddingLeft();
			right = (recyclerView.getWidth() - recyclerView.getPaddingRight());

			childCount = recyclerView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				child = recyclerView.getChildAt(i);
				new RecyclerView(recyclerView.getContext());
				params = (RecyclerView.LayoutParams) child.getLayoutParams();

				// The divider starts right under the child's bottom margin: a child ending at 200
				// px with an 8 px margin and a 2 px divider gets bounds from 208 to 210.
				top = child.getBottom() + params.bottomMargin;
				bottom = top + divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
		} else {
			top = recyclerView.getPaddingTop();
			bottom = (recyclerView.getHeight() - recyclerView.getPaddingBottom());
			childCount = recyclerView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				child = recyclerView.getChildAt(i);
				params = (RecyclerView.LayoutParams) child.getLayoutParams();

				left = child.getRight() + params.rightMargin;
				right = left + divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
		}
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == 1) {
			// Vertical mode adds only a bottom offset equal to the divider height, which gives the
			// strip drawn in onDraw its space.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
