/*
 * Exposes an inflated layout's views as typed final fields and nests one included tool bar
 * binding, with no bound values of its own. The constructor maps the view tree once, casts each
 * array slot into its field, then calls invalidateAll so a first pass is scheduled. A single dirty
 * mask, guarded by this object's lock, links the methods: invalidateAll and onChangeToolBar set
 * bits, hasPendingBindings tests them, and executeBindings clears them before running the tool
 * bar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class SendMessageGroupBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(12);
        // The tool_bar_image binding sits in slot 1 inside the root at slot 0; the same 12 slots
        // are passed to mapBindings.
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        // Listed ids start at slot 2 because slots 0 and 1 are the root and the tool bar.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_clusters, 2);
        viewsWithIds.put(R.id.tv_patients, 3);
        viewsWithIds.put(R.id.iv_fn_more, 4);
        viewsWithIds.put(R.id.iv_fn_voice, 5);
        viewsWithIds.put(R.id.et_input, 6);
        viewsWithIds.put(R.id.btn_send, 7);
        viewsWithIds.put(R.id.ll_more, 8);
        viewsWithIds.put(R.id.iv_table, 9);
        viewsWithIds.put(R.id.iv_pic, 10);
        viewsWithIds.put(R.id.iv_paper, 11);
    }

    public final TextView btnSend;
    public final EditText etInput;
    public final ImageView ivFnMore;
    public final ImageView ivFnVoice;
    public final ImageView ivPaper;
    public final ImageView ivPic;
    public final ImageView ivTable;
    public final LinearLayout llMore;
    private final LinearLayout rootLayout;
    public final ToolBarImageBinding toolBar;
    public final TextView tvClusters;
    public final TextView tvPatients;
    /**
     * Nonzero means work is pending: bit value 1 marks a tool bar change and 2 is what
     * invalidateAll sets.
     */
    private long mDirtyFlags;

    public SendMessageGroupBinding(DataBindingComponent bindingComponent, View view) {
        // The 1 matches the single local field id, 0, that onFieldChange routes to the tool bar.
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 12, includedLayouts, viewsWithIds);
        this.btnSend = (TextView) os[7];
        this.etInput = (EditText) os[6];
        this.ivFnMore = (ImageView) os[4];
        this.ivFnVoice = (ImageView) os[5];
        this.ivPaper = (ImageView) os[11];
        this.ivPic = (ImageView) os[10];
        this.ivTable = (ImageView) os[9];
        this.llMore = (LinearLayout) os[8];
        this.rootLayout = (LinearLayout) os[0];
        // Clears the plain tag that bind matched, after mapBindings has read it; setRootTag below
        // then ties this binding to the root view.
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        this.tvClusters = (TextView) os[2];
        this.tvPatients = (TextView) os[3];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts: it ORs in bit 1 and returns true to report a change, so a mask of 2
     * becomes 3; other ids return false.
     */
    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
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

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    /**
     * A null or mismatched tag throws, since equals on the literal is false, giving for example
     * the message view tag isn't correct on view:null.
     */
    public static SendMessageGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_send_message_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SendMessageGroupBinding(bindingComponent, view);
    }
}
