/*
 * Binds fragment_face_message_setting, a ConstraintLayout root with an edit title, a content
 * field, an add button, a framed list header and an EasyRecyclerView. The constructor resolves 7
 * slots and casts them into public fields; the dirty flag is only set by invalidateAll and cleared
 * by executeBindings, since no expressions are bound.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sellarel.doctor.kidney.R;

public class FragmentFaceMessageSettingBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final Button btnAdd;
    public final EasyRecyclerView recyclerView;
    public final EditText editContent;
    public final FrameLayout listHeader;
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView headerTitleText;

    static {
        // Several field names differ from these ids: tv_edit_title becomes titleText,
        // et_content_area becomes editContent, fl_header becomes listHeader, tv_title becomes
        // headerTitleText and erv_service_data_list becomes recyclerView.
        VIEWS_WITH_IDS.put(R.id.tv_edit_title, 1);
        VIEWS_WITH_IDS.put(R.id.et_content_area, 2);
        VIEWS_WITH_IDS.put(R.id.btn_add, 3);
        VIEWS_WITH_IDS.put(R.id.fl_header, 4);
        VIEWS_WITH_IDS.put(R.id.tv_title, 5);
        VIEWS_WITH_IDS.put(R.id.erv_service_data_list, 6);
    }

    public FragmentFaceMessageSettingBinding(DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // 7 slots: the root plus the 6 id-mapped views.
        Object[] bindings = mapBindings(component, view, 7, INCLUDES, VIEWS_WITH_IDS);
        this.btnAdd = (Button) bindings[3];
        // Slot 6 must hold an EasyRecyclerView, the list type from the easyrecyclerview library.
        this.recyclerView = (EasyRecyclerView) bindings[6];
        this.editContent = (EditText) bindings[2];
        this.listHeader = (FrameLayout) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 holds the view with id tv_edit_title, while slot 5 on the next line holds the
        // view with id tv_title.
        this.titleText = (TextView) bindings[1];
        this.headerTitleText = (TextView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentFaceMessageSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries the fragment_face_message_setting tag.
        if ("layout/fragment_face_message_setting_0".equals(view.getTag())) {
            return new FragmentFaceMessageSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
