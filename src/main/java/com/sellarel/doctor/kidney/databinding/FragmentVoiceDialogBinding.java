package com.sellarel.doctor.kidney.databinding;

import android.view.View;

import com.sellarel.doctor.kidney.R;

/**
 * Binding for the voice dialog layout. It has no bound variables, only view references.
 */
public class FragmentVoiceDialogBinding extends android.databinding.m {

    private static final android.databinding.m.b_2 sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_voice, 1);
        sViewsWithIds.put(R.id.tv_time_count, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_commit, 4);
    }
    public final android.widget.TextView cancelText;
    public final android.widget.TextView commitText;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView timeCountText;
    public final android.widget.ImageView voiceImage;
    private long mDirtyFlags = -1L;

    public FragmentVoiceDialogBinding(android.databinding.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects 5 views. Slot 0 is the LinearLayout root, and 1 to 4 follow sViewsWithIds.
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelText = (android.widget.TextView) bindings[3];
        this.commitText = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root has no id, so its tag is cleared once it has been resolved.
        this.rootLayout.setTag(null);
        this.timeCountText = (android.widget.TextView) bindings[2];
        this.voiceImage = (android.widget.ImageView) bindings[1];
        a(root);
        setAllDirty();
    }

    public void setAllDirty() {
        synchronized(this) {
            // Marks one pending pass. b() has nothing to bind, so it only resets the flag.
            mDirtyFlags = 0x1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentVoiceDialogBinding bind(View view, android.databinding.d_2 bindingComponent) {
        // Accepts only roots tagged for fragment_voice_dialog. Any other root throws.
        if (!"layout/fragment_voice_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVoiceDialogBinding(bindingComponent, view);
    }
}
