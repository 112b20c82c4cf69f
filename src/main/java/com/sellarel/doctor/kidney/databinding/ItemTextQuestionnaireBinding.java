/*
 * Provides typed references to the title text and answer edit field of an inflated text
 * questionnaire item. After mapping the views, the constructor marks the binding dirty through
 * invalidateAll. executeBindings later clears mDirtyFlags, and hasPendingBindings reports whether
 * it is non-zero.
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

public class ItemTextQuestionnaireBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.et_answer, 2);
    }

    public final EditText answerEdit;
    /**
     * -1 has every bit set, so hasPendingBindings is true from the moment the field is
     * initialised.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView titleText;

    public ItemTextQuestionnaireBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // Size 3 is the root plus the two ids in sViewsWithIds; the array comes back in slot
        // order, root first.
        Object bindings[] = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        answerEdit = (EditText)bindings[2];
        rootLayout = (RelativeLayout)bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView)bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTextQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // The tag check runs before construction, so a wrongly tagged view never reaches
        // mapBindings.
        if (!"layout/item_text_questionnaire_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTextQuestionnaireBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        // There are no observable fields, so the arguments are ignored and no rebind is requested
        // here.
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
            // Marks dirty under the lock; requestRebind() is called after it is released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
