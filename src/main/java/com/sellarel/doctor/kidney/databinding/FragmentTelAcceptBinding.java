/*
 * Gives typed access to the views of a telephone-accept form: a date row and a time row, each with
 * a hint text and a value text, plus a send text exposed as confirmButton. No data is bound, so
 * callers set the texts and listeners themselves. The dirty bit only marks the one initial pass,
 * which changes nothing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentTelAcceptBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps ids to slots 1 to 7; slot 0, the root ScrollView, is found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_date, 1);
        sViewsWithIds.put(R.id.tv_date_hint, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.rl_time, 4);
        sViewsWithIds.put(R.id.tv_time_hint, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_send, 7);
    }
    public final android.widget.RelativeLayout dateLayout;
    public final android.widget.TextView dateText;
    public final android.widget.TextView confirmButton;
    private final android.widget.ScrollView rootScroll;
    public final android.widget.RelativeLayout timeLayout;
    public final android.widget.TextView timeText;
    private long mDirtyFlags = -1L;

    public FragmentTelAcceptBinding(DataBindingComponent bindingComponent, View root) {
        // No observer slots are needed because nothing in this layout is bound to data.
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // The root's lookup tag is cleared once the view is captured.
        this.rootScroll.setTag(null);
        this.dateHintText = (android.widget.TextView) bindings[2];
        this.dateLayout = (android.widget.RelativeLayout) bindings[1];
        this.dateText = (android.widget.TextView) bindings[3];
        this.timeHintText = (android.widget.TextView) bindings[5];
        this.timeLayout = (android.widget.RelativeLayout) bindings[4];
        this.timeText = (android.widget.TextView) bindings[6];
        // The view registered under R.id.tv_send is a TextView in slot 7 and is exposed under the
        // name confirmButton.
        this.confirmButton = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Schedules the single initial pass and marks bindings pending until it runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the constructor and invalidateAll set the bit, so this is true until the next
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The pass consists only of clearing the bit under the lock.
            mDirtyFlags = 0;
        }
    }
    public final android.widget.TextView dateHintText;
    public final android.widget.TextView timeHintText;
    public static FragmentTelAcceptBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not match this layout, including an untagged view.
        if (!"layout/fragment_tel_accept_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTelAcceptBinding(bindingComponent, view);
    }
}
