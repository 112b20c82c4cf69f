package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.drug.model.Drug;

/**
 * Binds a Drug to one text view: its name as text and its id as the view tag.
 */
public class QuestionTableItemBinding extends android.databinding.m {

    private static final android.databinding.m.b_2 sIncludes = null;

    /**
     * No ids are mapped; the question view is found through its layout tag, cleared after lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private Drug drug;
    private long dirtyFlags;
    public final TextView questionView;
    public final RelativeLayout rootLayout;

    public QuestionTableItemBinding(android.databinding.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionView = (TextView) bindings[1];
        this.questionView.setTag(null);
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is the full-rebind bit; bits 1, 2 and 4 track the drug object, field 48 and
            // field 49.
            this.dirtyFlags = 8;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setDrug(Drug drug2) {
        // Registers slot 0 so property changes on the drug reach onChangeDrug.
        a(0, drug2);
        this.drug = drug2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        a(52);
        super.e();
    }

    public Drug getDrug() {
        return this.drug;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDrug((Drug) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 means the whole object changed; 48 affects only the id path and 49 only the name
     * path; other fields are ignored.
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
    protected void b() {
        long dirtyFlags2;
        String drugName = null;
        int drugId = 0;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drug drug2 = this.drug;
        if ((15 & dirtyFlags2) != 0) {
            // Mask 13 is bits 1, 4 and 8, the name path; mask 11 is bits 1, 2 and 8, the id path.
            if ((13 & dirtyFlags2) != 0 && drug2 != null) {
                drugName = drug2.getName();
            }
            if ((11 & dirtyFlags2) != 0 && drug2 != null) {
                drugId = drug2.getId();
            }
        }
        if ((11 & dirtyFlags2) != 0) {
            // With a null drug the tag becomes Integer 0, not null.
            this.questionView.setTag(Integer.valueOf(drugId));
        }
        if ((13 & dirtyFlags2) != 0) {
            android.databinding.a.d_2.a(this.questionView, drugName);
        }
    }

    public static QuestionTableItemBinding bind(View view, android.databinding.d_2 bindingComponent) {
        if ("layout/question_table_item_0".equals(view.getTag())) {
            return new QuestionTableItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
