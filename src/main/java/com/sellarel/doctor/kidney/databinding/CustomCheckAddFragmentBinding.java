/*
 * Exposes the fragment_custom_check_add layout through 19 typed fields. These cover a
 * FullRecyclerView, date, hospital and item rows with hint text and edit fields, two TagFlowLayout
 * tag groups and a readme EditText. The constructor fills every field from one mapBindings pass,
 * clears the root's layout tag and stores the binding on the root. The three dirty-flag methods
 * share mDirtyFlags under the instance lock. With no bound expressions, a rebind only resets it.
 * bind refuses any root not tagged for this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CustomCheckAddFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final EditText etHosp;
    public final EditText etItem;
    public final ImageView ivDate;
    public final ImageView ivHosp;
    public final ImageView ivRight0;
    public final ImageView ivRight2;
    public final ImageView ivRight1;
    public final ImageView ivSpec;
    public final RelativeLayout dateLayout;
    public final RelativeLayout hospLayout;
    public final RelativeLayout specLayout;
    /**
     * The root view is kept private; the public fields cover only the inner views.
     */
    private final ScrollView rootScroll;
    public final FullRecyclerView rlv;
    public final TagFlowLayout tagHospital;
    public final TagFlowLayout tagSpec;
    public final TextView tvDate;
    public final TextView tvDateHint;
    public final TextView tvHospHint;
    public final TextView tvItemHint;
    /**
     * Declared as an EditText despite its tv prefix; the cast of bindings[19] needs tv_readme to
     * be an EditText in the layout.
     */
    public final EditText tvReadme;
    private long mDirtyFlags = -1L;

    static {
        // Field names do not always follow the ids: l_date fills dateLayout, ll_hosp fills
        // hospLayout, ll_spec fills specLayout and iv_rignt_1 fills ivRight1. Link them by slot
        // number, not by name.
        sViewsWithIds.put(R.id.rlv, 1);
        sViewsWithIds.put(R.id.l_date, 2);
        sViewsWithIds.put(R.id.iv_date, 3);
        sViewsWithIds.put(R.id.tv_date_hint, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.iv_right_0, 6);
        sViewsWithIds.put(R.id.ll_hosp, 7);
        sViewsWithIds.put(R.id.iv_hosp, 8);
        sViewsWithIds.put(R.id.tv_hosp_hint, 9);
        sViewsWithIds.put(R.id.et_hosp, 10);
        sViewsWithIds.put(R.id.iv_rignt_1, 11);
        sViewsWithIds.put(R.id.tag_hospital, 12);
        sViewsWithIds.put(R.id.ll_spec, 13);
        sViewsWithIds.put(R.id.iv_spec, 14);
        sViewsWithIds.put(R.id.tv_item_hint, 15);
        sViewsWithIds.put(R.id.et_item, 16);
        sViewsWithIds.put(R.id.iv_right_2, 17);
        sViewsWithIds.put(R.id.tag_spec, 18);
        sViewsWithIds.put(R.id.tv_readme, 19);
    }

    public CustomCheckAddFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 slots: the root at 0 plus the 19 ids above. Adding a view means adding a table entry,
        // raising this count and adding a cast at the same index.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.etHosp = (EditText) bindings[10];
        this.etItem = (EditText) bindings[16];
        this.ivDate = (ImageView) bindings[3];
        this.ivHosp = (ImageView) bindings[8];
        this.ivRight0 = (ImageView) bindings[6];
        this.ivRight2 = (ImageView) bindings[17];
        this.ivRight1 = (ImageView) bindings[11];
        this.ivSpec = (ImageView) bindings[14];
        this.dateLayout = (RelativeLayout) bindings[2];
        this.hospLayout = (RelativeLayout) bindings[7];
        this.specLayout = (RelativeLayout) bindings[13];
        this.rootScroll = (ScrollView) bindings[0];
        // Clears the layout tag read during mapping, before setRootTag attaches this binding.
        this.rootScroll.setTag(null);
        this.rlv = (FullRecyclerView) bindings[1];
        this.tagHospital = (TagFlowLayout) bindings[12];
        this.tagSpec = (TagFlowLayout) bindings[18];
        this.tvDate = (TextView) bindings[5];
        this.tvDateHint = (TextView) bindings[4];
        this.tvHospHint = (TextView) bindings[9];
        this.tvItemHint = (TextView) bindings[15];
        this.tvReadme = (EditText) bindings[19];
        setRootTag(root);
        // Comes last so the scheduled rebind never sees an unassigned field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices since no property is tracked.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings sets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swaps the flags to 0 under the lock; the copy is otherwise unused because nothing is
            // bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static CustomCheckAddFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails fast with a RuntimeException if the view is not this layout's root, or has no tag.
        if (!"layout/fragment_custom_check_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomCheckAddFragmentBinding(bindingComponent, view);
    }
}
