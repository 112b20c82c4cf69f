/*
 * Binds the create-team form. It exposes edit fields, a rounded team icon, its container, a scheme
 * row with an arrow and several text views, and it keeps the included toolbar binding private. The
 * constructor maps thirteen slots and invalidates everything. Rebinding only runs the toolbar
 * binding. Because super receives 0 observed fields and onFieldChange has no cases, toolbar
 * changes never set this binding's dirty bit. hasPendingBindings still asks the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.RoundedImageView;

public class CreateTeamBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots: 0 is the root, 1 is the toolbar included directly under the root, and 2
        // to 12 follow the id puts below.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        // Every index must be unique and below 13 to match the size passed to mapBindings and the
        // casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_team_icon, 2);
        sViewsWithIds.put(R.id.iv_team_icon, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.et_team_name, 5);
        sViewsWithIds.put(R.id.tv_room, 6);
        sViewsWithIds.put(R.id.rl_scheme, 7);
        sViewsWithIds.put(R.id.iv_right_arrow, 8);
        sViewsWithIds.put(R.id.tv_scheme, 9);
        sViewsWithIds.put(R.id.tv_count, 10);
        sViewsWithIds.put(R.id.et_team_info, 11);
        sViewsWithIds.put(R.id.tv_help, 12);
    }

    // views
    public final EditText etTeamInfo;
    public final EditText etTeamName;
    public final ImageView ivRightArrow;
    public final RoundedImageView ivTeamIcon;
    public final LinearLayout llTeamIcon;
    private final ToolBarImgTextTextBinding toolBar;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlScheme;
    public final TextView tvCount;
    public final TextView tvHelp;
    public final TextView tvName;
    public final TextView tvRoom;
    public final TextView tvScheme;

    /**
     * Bit 0x1 is the only flag and means a full invalidation. -1 is replaced by 0x1 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public CreateTeamBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields: the toolbar is a child binding but is not observed through
        // onFieldChange.
        super(bindingComponent, root, 0);
        // mapBindings fills the slots. The assignments below read them by index, so their order is
        // free.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.etTeamInfo = (EditText) bindings[11];
        this.etTeamName = (EditText) bindings[5];
        this.ivRightArrow = (ImageView) bindings[8];
        this.ivTeamIcon = (RoundedImageView) bindings[3];
        this.llTeamIcon = (LinearLayout) bindings[2];
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlScheme = (RelativeLayout) bindings[7];
        this.tvCount = (TextView) bindings[10];
        this.tvHelp = (TextView) bindings[12];
        this.tvName = (TextView) bindings[4];
        this.tvRoom = (TextView) bindings[6];
        this.tvScheme = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The full bit is set, and the toolbar binding is invalidated too, before a rebind is
     * requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has its bit set or the toolbar binding has work pending.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * There are no variables: the id and value are ignored and true is returned.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }

    /**
     * A root tag other than this layout's string, including null, throws a RuntimeException that
     * shows the tag found.
     */
    public static CreateTeamBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_create_team_0".equals(view.getTag())) {
            return new CreateTeamBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
