/*
 * Gives typed access to the title, answer tag view and select text of an inflated questionnaire
 * item. The constructor maps the views once and marks the binding dirty. invalidateAll sets
 * mDirtyFlags and executeBindings clears it, both under the instance lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.lib.TagView;

public class ItemSelectMboxQuestionnaireBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tv_answer, 2);
        sViewsWithIds.put(R.id.tv_select, 3);
    }

    public final TagView answerTagView;
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView selectText;
    public final TextView title;

    public ItemSelectMboxQuestionnaireBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // Size 4 is the root in slot 0 plus the three ids in sViewsWithIds; each slot is then cast
        // to its field's widget type.
        Object bindings[] = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout)bindings[0];
        // Clearing the tag is safe here because bind has already checked it and mapBindings has
        // already read it.
        rootLayout.setTag(null);
        title = (TextView)bindings[1];
        answerTagView = (TagView)bindings[2];
        selectText = (TextView)bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemSelectMboxQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // A view with no tag also fails, since equals on null is false, and the message then ends
        // in "null".
        if (!"layout/item_select_mbox_questionnaire_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemSelectMboxQuestionnaireBinding(bindingComponent, view);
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
        // Only resets the flag; no view values are set, so afterwards hasPendingBindings returns
        // false.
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
            // Flag is set under the lock, and requestRebind() is called after the lock is released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
