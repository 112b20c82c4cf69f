// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (flow layout library, not served): a FlowLayout showing
// a TagAdapter's tag views; tapping a tag selects or unselects it (shown by the view's selected state) and tells
// the click listener which tag it was.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mAdapter;
    }

    /** The positions of the selected tags, in order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelected);
    }

    void changeAdapter() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
            if (mAdapter.mCheckedPositions.contains(i)) {
                mSelected.add(i);
                tag.setSelected(true);
            }
            tag.setClickable(true);
            // The listener gets the adapter's own view; the library wraps each tag in a TagView
            // and passes that instead.
            tag.setOnClickListener(v -> {
                boolean selected = !mSelected.contains(position);
                if (selected) mSelected.add(position);
                else mSelected.remove(position);
                tag.setSelected(selected);
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
            });
            addView(tag);
        }
    }
}
