/*
 * Binds the follow-up record screen. The constructor picks the toolbar view, the empty-state
 * layout and the record list out of the inflated tree into fields, and tags the root so the
 * binding can be retrieved. No variables or included bindings are observed, so the flag word only
 * marks a rebind as pending and executeBindings merely resets it. bind rejects a view whose tag is
 * not this layout's marker.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class FollowUpRecordBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {

        // Slots 1 to 3 follow slot 0, the root, which is why mapBindings is asked for 4 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tool_bar, 1);
        viewIdMap.put(R.id.ll_empty_follow_up_record, 2);
        viewIdMap.put(R.id.rv_follow_up_records, 3);
    }

    // views
    public final LinearLayout emptyView;
    public final View toolbar;
    public final RecyclerView rvFollowUpRecord;
    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    private long dirtyFlags = -1;

    public FollowUpRecordBinding(final DataBindingComponent bindingComponent, final View root) {
        // The last argument, 0, means no local fields are observed, which matches onFieldChange
        // refusing every report.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.emptyView = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvFollowUpRecord = (RecyclerView) bindings[3];
        this.toolbar = (View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here. The flag therefore
        // stays set in between, and hasPendingBindings returns true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static FollowUpRecordBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        if (!"layout/activity_follow_up_record_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FollowUpRecordBinding(bindingComponent, view);
    }
}
