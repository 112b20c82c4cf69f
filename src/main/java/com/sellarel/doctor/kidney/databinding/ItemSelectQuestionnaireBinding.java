/*
 * Holds typed references to the title and answer text of an inflated questionnaire item layout.
 * Construction maps the views and marks the binding dirty. mDirtyFlags is the only mutable state,
 * set by invalidateAll and cleared by executeBindings under the instance lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemSelectQuestionnaireBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tv_answer, 2);
    }

    public final TextView answerText;
    /**
     * Starts at -1 so hasPendingBindings is already true before the constructor's invalidateAll
     * replaces it with 1.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView title;

    public ItemSelectQuestionnaireBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // Three slots: the root at index 0, then R.id.title at 1 and R.id.tv_answer at 2 as listed
        // in sViewsWithIds.
        Object bindings[] = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout)bindings[0];
        rootLayout.setTag(null);
        title = (TextView)bindings[1];
        answerText = (TextView)bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemSelectQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Only a root tagged with exactly this layout string is accepted; any other tag, or none,
        // throws before a binding is built.
        if (!"layout/item_select_questionnaire_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemSelectQuestionnaireBinding(bindingComponent, view);
    }

    /**
     * Returning false matches the 0 observable fields passed to the super constructor, so no field
     * change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long l;
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            boolean flag = mDirtyFlags != 0L;
            return flag;
        }
    }

    public void invalidateAll()
    {
        synchronized (this) {
            // Marks dirty under the lock, then calls requestRebind() outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
