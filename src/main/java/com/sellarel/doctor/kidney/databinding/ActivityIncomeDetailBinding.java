/*
 * Binds the income detail layout's id'd views into typed fields and treats the included toolbar
 * binding as local field 0. mapBindings fills an 18-entry array from the include and id tables,
 * and the constructor casts each slot. Two dirty bits share mDirtyFlags: bit 1 is set by
 * invalidateAll, and bit 0 by onChangeToolBar when the toolbar reports a whole-object change.
 * Either bit keeps hasPendingBindings true until executeBindings clears both and runs the
 * toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityIncomeDetailBinding extends ViewDataBinding {

    /**
     * 18 slots: the root at 0, the toolbar include at 1, and the id'd views at 2 through 17.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(18);
    /**
     * For example, R.id.tv_change_income maps to 17, which becomes tvChangeIncome. Each tv_*_label
     * id sits one slot before its value view, for example tv_bank_label at 6 and tv_bank at 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds.put(R.id.ll_wechat_head, 2);
        sViewsWithIds.put(R.id.iv_wechat_head_img, 3);
        sViewsWithIds.put(R.id.tv_wechat_nickname, 4);
        sViewsWithIds.put(R.id.ll_bank, 5);
        sViewsWithIds.put(R.id.tv_bank_label, 6);
        sViewsWithIds.put(R.id.tv_bank, 7);
        sViewsWithIds.put(R.id.ll_card_id, 8);
        sViewsWithIds.put(R.id.tv_card_id_label, 9);
        sViewsWithIds.put(R.id.tv_card_id, 10);
        sViewsWithIds.put(R.id.ll_name, 11);
        sViewsWithIds.put(R.id.tv_name_label, 12);
        sViewsWithIds.put(R.id.tv_name, 13);
        sViewsWithIds.put(R.id.ll_id_code, 14);
        sViewsWithIds.put(R.id.tv_id_code_label, 15);
        sViewsWithIds.put(R.id.tv_id_code, 16);
        sViewsWithIds.put(R.id.tv_change_income, 17);
    }

    /**
     * Public here, so callers can reach the toolbar binding and its views through this field.
     */
    public final ToolBarImgTextTextBinding toolBar;
    public final ImageView ivWechatHeadImg;
    public final LinearLayout llBank;
    public final LinearLayout llCardId;
    public final LinearLayout llIdCode;
    public final LinearLayout llName;
    public final LinearLayout llWechatHead;
    private final LinearLayout rootLayout;
    public final TextView tvBank;
    public final TextView tvBankLabel;
    public final TextView tvCardId;
    public final TextView tvCardIdLabel;
    public final TextView tvChangeIncome;
    public final TextView tvIdCode;
    public final TextView tvIdCodeLabel;
    public final TextView tvName;
    public final TextView tvNameLabel;
    public final TextView tvWechatNickname;
    /**
     * Stays -1 (all bits set) until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1;

    public ActivityIncomeDetailBinding(DataBindingComponent bindingComponent, View view) {
        // Reserves one local observable field, which onFieldChange treats as the toolbar at index
        // 0.
        super(bindingComponent, view, 1);
        final Object[] views = mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds);
        this.toolBar = (ToolBarImgTextTextBinding) views[1];
        // Makes this binding the toolbar's container, so the toolbar's rebind requests are routed
        // here.
        setContainedBinding(this.toolBar);
        this.ivWechatHeadImg = (ImageView) views[3];
        this.llBank = (LinearLayout) views[5];
        this.llCardId = (LinearLayout) views[8];
        this.llIdCode = (LinearLayout) views[14];
        this.llName = (LinearLayout) views[11];
        this.llWechatHead = (LinearLayout) views[2];
        this.rootLayout = (LinearLayout) views[0];
        // Clears the marker tag that bind checked, now that mapping is done.
        this.rootLayout.setTag(null);
        this.tvBank = (TextView) views[7];
        this.tvBankLabel = (TextView) views[6];
        this.tvCardId = (TextView) views[10];
        this.tvCardIdLabel = (TextView) views[9];
        this.tvChangeIncome = (TextView) views[17];
        this.tvIdCode = (TextView) views[16];
        this.tvIdCodeLabel = (TextView) views[15];
        this.tvName = (TextView) views[13];
        this.tvNameLabel = (TextView) views[12];
        this.tvWechatNickname = (TextView) views[4];
        setRootTag(view);
        // Sets bit 1 and asks for a rebind, so the first pass runs the toolbar's bindings.
        invalidateAll();
    }

    public static ActivityIncomeDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this exact layout is accepted; anything else, including a null
        // tag, throws.
        if (!"layout/activity_income_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIncomeDetailBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is bit 1, kept apart from bit 0, which onChangeToolBar sets. Both are
            // cleared together in executeBindings.
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Defers to the toolbar only when both of this binding's bits are clear.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the toolbar. Any other index returns false, meaning no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding toolBar, int fieldId) {
        // fieldId 0 is the data binding library's all-properties id. ORing in 1 leaves bit 1
        // intact if a full invalidation is already pending, and returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and resets under the lock; a change that arrives after this stays
            // set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only the included toolbar has bindings to run, and they run here synchronously.
        executeBindingsOn(this.toolBar);
    }
}
