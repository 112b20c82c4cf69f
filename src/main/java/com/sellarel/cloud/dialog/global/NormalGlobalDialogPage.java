/*
 * Fills one inflated dialog_global view. The setters write the title and content text views and
 * hook the positive button, and getView hands that same view to whoever shows the page.
 */
package com.sellarel.cloud.dialog.global;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * The global dialog page of layout dialog_global: title, text, and an OK button.
 */
public class NormalGlobalDialogPage extends CloudGlobalDialogPage {

    private final View contentView;

    public NormalGlobalDialogPage(Context context) {
        super(context);
        // Inflated once, with no parent, so the setters can run before the view is attached
        // anywhere; each setter looks its child view up again instead of keeping it.
        contentView = View.inflate(context, R.layout.dialog_global, null);
    }

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * Nothing to load here: every value this page shows arrives through the setters.
     */
    @Override
    public void prepareData() {
    }

    @Override
    public void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.tv_global_title)).setText(title);
    }

    @Override
    public void setContent(String content) {
        ((TextView) contentView.findViewById(R.id.tv_global_content)).setText(content);
    }

    @Override
    public void setOnPositiveButton(View.OnClickListener listener) {
        contentView.findViewById(R.id.btn_global_positive).setOnClickListener(listener);
    }
}
