/*
 * Wraps an inflated long-text questionnaire item so its title text and answer edit field are
 * reachable as final fields. The constructor maps the views once and flags the binding dirty. The
 * flag lives in mDirtyFlags; invalidateAll sets it and executeBindings clears it, both inside
 * synchronized blocks.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTextLongQuestionnaireBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * R.id.title goes to slot 1 and R.id.et_answer to slot 2; slot 0 is the root, so there are
     * three slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.et_answer, 2);
    }

    public final EditText answerEdit;
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView titleText;

    public ItemTextLongQuestionnaireBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        answerEdit = (EditText)bindings[2];
        rootLayout = (RelativeLayout)bindings[0];
        // Done after mapBindings has used the root's layout tag, and after bind has checked it.
        rootLayout.setTag(null);
        titleText = (TextView)bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTextLongQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Any other tag, null included, throws a RuntimeException whose message ends with the tag
        // found.
        if (!"layout/item_text_long_questionnaire_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTextLongQuestionnaireBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long l;
        // Only clears the flag; no view is written.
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
            // Sets the flag inside the lock, then calls requestRebind() outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
