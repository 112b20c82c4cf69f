/*
 * Exposes an option list and a commit button from a layout as final fields, each found by id once
 * when the binding is constructed. No data is bound, so the one dirty flag only moves between set
 * by invalidateAll and cleared by executeBindings, and hasPendingBindings reports it. bind checks
 * the root's layout tag before building an instance.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;

public class FragmentQuestionnaireChooseDefaultBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mRoot;
    public final RecyclerView optionList;
    public final Button tvCommit;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.optionList, 1);
        sViewsWithIds.put(R.id.tv_commit, 2);
    }

    public FragmentQuestionnaireChooseDefaultBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: root at 0, optionList at 1 and tv_commit at 2; slot 2 is read as a Button
        // despite the tv prefix of the field.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        (this.mRoot = (RelativeLayout) bindings[0]).setTag((Object) null);
        this.optionList = (RecyclerView) bindings[1];
        this.tvCommit = (Button) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough here because there is no variable or observed field to track
            // separately.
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

    public static FragmentQuestionnaireChooseDefaultBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only the tag of this layout's root view passes; any other, null included, throws with
        // the tag shown.
        if ("layout/fragment_questionnaire_choose_default_0".equals(view.getTag())) {
            return new FragmentQuestionnaireChooseDefaultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
