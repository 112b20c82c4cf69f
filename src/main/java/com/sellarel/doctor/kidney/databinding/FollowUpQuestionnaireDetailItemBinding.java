/*
 * Shows a FollowUpNoteBean in a questionnaire detail row: the bean's name goes into the view held
 * as dateView, and its detail goes into the view held as nameView. Setting the bean or a bean
 * notification sets bits of dirtyFlags. executeBindings clears them, then uses mask 11 for the
 * name and mask 13 for the detail, so a change to one property redraws only one view. The state
 * text view is exposed to callers and has no binding here.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpNoteBean;

public class FollowUpQuestionnaireDetailItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * The state view sits at slot 3 and is found by id, so its tag is left as is.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView dateView;
    private long dirtyFlags;
    public final TextView stateView;
    private final TextView nameView;
    private FollowUpNoteBean questionnaire;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.tv_item_follow_up_questionnaire_detail_state, 3);
    }

    /**
     * dateView takes slot 1 and nameView takes slot 2 of the four mapped slots, and both have
     * their tags cleared.
     */
    public FollowUpQuestionnaireDetailItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.dateView = (TextView) bindings[1];
        this.dateView.setTag(null);
        this.stateView = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Value 8 is bit 3, which is in both masks, so both texts are rewritten on the next pass.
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

    public void setQuestionnaire(FollowUpNoteBean questionnaire2) {
        updateRegistration(0, questionnaire2);
        this.questionnaire = questionnaire2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeQuestionnaire((FollowUpNoteBean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 0, which is in both masks. Id 41 sets bit 1, for the name into dateView,
     * and id 65 sets bit 2, for the detail into nameView. For example, id 41 leaves flags at 2:
     * 2&11=2 and 2&13=0, so only dateView is refreshed.
     */
    private boolean onChangeQuestionnaire(FollowUpNoteBean followUpNoteBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 65) {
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
        String date = null;
        String detail = null;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FollowUpNoteBean questionnaire2 = this.questionnaire;
        if ((dirtyFlags2 & 15) != 0) {
            // A null bean leaves both strings null, which clears the text of each view whose bits
            // are set.
            if ((dirtyFlags2 & 11) != 0 && questionnaire2 != null) {
                date = questionnaire2.getName();
            }
            if ((dirtyFlags2 & 13) != 0 && questionnaire2 != null) {
                detail = questionnaire2.getDetail();
            }
        }
        if ((dirtyFlags2 & 13) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, detail);
        }
        if ((dirtyFlags2 & 11) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, date);
        }
    }

    /**
     * Throws a RuntimeException with the actual tag unless the view carries this row's layout key.
     */
    public static FollowUpQuestionnaireDetailItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/recycler_item_follow_up_questionnaire_detail_0".equals(view.getTag())) {
            return new FollowUpQuestionnaireDetailItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
