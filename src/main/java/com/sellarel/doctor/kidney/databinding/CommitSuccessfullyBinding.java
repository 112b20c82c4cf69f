/*
 * Binds the commit-success screen. Two bound String variables feed two text views, and no layout
 * is included. A setter, or setVariable with id 13 or 2, stores the value, sets its dirty bit,
 * notifies listeners and asks for a rebind. executeBindings then writes text only into the views
 * whose mask matches the dirty bits. The remaining two views, found by id, are exposed for outside
 * use.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class CommitSuccessfullyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. Slots 1 and 2 are the root's children, which are bound by the code,
        // and slots 3 and 4 are looked up by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_acs_back, 3);
        sViewsWithIds.put(R.id.tv_acs_back, 4);
    }

    // views
    public final ImageView ivAcsBack;
    private final CoordinatorLayout rootLayout;
    private final TextView titleView;
    private final TextView subtitleView;
    public final TextView tvAcsBack;
    // variables
    private String titleText;
    private String subtitleText;

    /**
     * Bit 0x1 is titleText, 0x2 is subtitleText and 0x4 is a full invalidation. The -1 start
     * becomes 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public CommitSuccessfullyBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument 0 means no observable fields are tracked, so onFieldChange never has
        // a case to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAcsBack = (ImageView) bindings[3];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.tvAcsBack = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x4 alone is enough, because both masks in executeBindings include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 13 goes to setTitleText and id 2 to setSubtitleText. The value is cast to String, so
        // an object of another type throws ClassCastException. Other ids return false.
        if (13 == variableId) {
            setTitleText((String) variable);
        } else if (2 == variableId) {
            setSubtitleText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The value is stored before the bit is set, so the next executeBindings reads it. Null is
     * accepted and passed on to setText.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 13, the same id that setVariable maps to this setter.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleTextJavaLangStringNull = null;
        java.lang.String subtitleTextJavaLangStringNull = null;

        // Both variables are read on every pass, whether or not their bits are set.
        titleTextJavaLangStringNull = titleText;
        subtitleTextJavaLangStringNull = subtitleText;

        // 0x6 is the subtitleText bit 0x2 plus the full bit 0x4. For example, after only
        // setTitleText the flags are 0x1, 0x1 & 0x6 is 0, and this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, subtitleTextJavaLangStringNull);
        }
        // 0x5 is the titleText bit 0x1 plus 0x4. With flags 0x1, 0x1 & 0x5 = 1, so only this
        // setText runs.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, titleTextJavaLangStringNull);
        }
    }

    /**
     * Any view whose tag does not match this layout's string throws a RuntimeException.
     */
    public static CommitSuccessfullyBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_commit_successfully_0".equals(view.getTag())) {
            return new CommitSuccessfullyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
