/*
 * Binds a Drug to a question row: the drug's name becomes the text of the single text view and the
 * drug's id becomes that view's tag. Setting the drug or a drug notification sets bits of
 * dirtyFlags. executeBindings clears them, then writes the tag under mask 11 and the text under
 * mask 13.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.drug.model.Drug;

public class QuestionTableItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * A null id map means both views are found by their tags, and both tags are cleared after
     * mapping.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private Drug drug;
    private long dirtyFlags;
    public final TextView questionView;
    public final RelativeLayout rootLayout;

    public QuestionTableItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionView = (TextView) bindings[1];
        this.questionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Value 8 is bit 3, which is in both masks, so both the tag and the text are refreshed.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setDrug(Drug drug2) {
        updateRegistration(0, drug2);
        this.drug = drug2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public Drug getDrug() {
        return this.drug;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDrug((Drug) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Id 48 sets bit 1, covered by mask 11, so the tag is refreshed. Id 49 sets bit 2, covered by
     * mask 13, so the text is refreshed. For example, id 49 leaves flags at 4: 4&11=0 and 4&13=4,
     * so only the name is rewritten.
     */
    private boolean onChangeDrug(Drug drug2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 49) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        String drugName = null;
        int drugId = 0;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drug drug2 = this.drug;
        if ((15 & dirtyFlags2) != 0) {
            if ((13 & dirtyFlags2) != 0 && drug2 != null) {
                drugName = drug2.getName();
            }
            if ((11 & dirtyFlags2) != 0 && drug2 != null) {
                // With a null drug, drugId stays 0 and drugName stays null, so the tag becomes 0
                // and the text is cleared.
                drugId = drug2.getId();
            }
        }
        if ((11 & dirtyFlags2) != 0) {
            // Stores the id as a boxed Integer in the view tag, replacing the tag cleared in the
            // constructor, so code reading getTag receives an Integer.
            this.questionView.setTag(Integer.valueOf(drugId));
        }
        if ((13 & dirtyFlags2) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionView, drugName);
        }
    }

    /**
     * Throws a RuntimeException with the actual tag unless the view carries this row's layout key.
     */
    public static QuestionTableItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/question_table_item_0".equals(view.getTag())) {
            return new QuestionTableItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
