/*
 * Caches a label text, a menu list and a close button from a layout, each found by id once, as
 * final fields. Nothing is bound to data: invalidateAll raises the single flag and schedules a
 * pass, executeBindings lowers it, and hasPendingBindings reports whether it is raised. bind
 * refuses any view whose tag is not this layout's root tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentPersonInfoMoreBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnClose;
    private final LinearLayout mRoot;
    public final RecyclerView rvMenu;
    public final TextView tvLabel;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_label, 1);
        sViewsWithIds.put(R.id.rv_menu, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
    }

    public FragmentPersonInfoMoreBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots: root at 0, tv_label at 1, rv_menu at 2 and btn_close at 3, which must be a
        // Button for the cast to succeed.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnClose = (Button) bindings[3];
        (this.mRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.rvMenu = (RecyclerView) bindings[2];
        this.tvLabel = (TextView) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Keeps hasPendingBindings true from here until executeBindings next runs.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentPersonInfoMoreBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Guards against attaching this binding to another layout's views; a mismatch throws,
        // quoting the tag.
        if ("layout/fragment_person_info_more_0".equals(view.getTag())) {
            return new FragmentPersonInfoMoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
