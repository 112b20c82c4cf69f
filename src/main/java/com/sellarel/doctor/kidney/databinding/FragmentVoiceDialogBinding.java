/*
 * Gives typed access to a voice-recording dialog: a hint image, a countdown text, and cancel and
 * finish texts used as buttons. No data is bound. The constructor captures the four views and
 * schedules one pass, which only clears the dirty bit.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentVoiceDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the four ids to slots 1 to 4; slot 0, the root LinearLayout, is found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_voice, 1);
        sViewsWithIds.put(R.id.tv_time_count, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_commit, 4);
    }
    public final android.widget.TextView cancelButton;
    public final android.widget.TextView finishButton;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView countdownText;
    public final android.widget.ImageView voiceHintImage;
    private long mDirtyFlags = -1L;

    public FragmentVoiceDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelButton = (android.widget.TextView) bindings[3];
        // The view registered under R.id.tv_commit is exposed under the name finishButton.
        this.finishButton = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag after capture.
        this.rootLayout.setTag(null);
        this.countdownText = (android.widget.TextView) bindings[2];
        this.voiceHintImage = (android.widget.ImageView) bindings[1];
        setRootTag(root);
        // Schedules the single initial pass and marks bindings pending until it runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The bit is set only by the constructor and invalidateAll, so this is true until the
            // next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bit is the pass's only effect.
            mDirtyFlags = 0;
        }
    }
    public static FragmentVoiceDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a different tag, or no tag, throws rather than being bound.
        if (!"layout/fragment_voice_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVoiceDialogBinding(bindingComponent, view);
    }
}
