/*
 * Binds an edit cell: onBind fills the title, unit, input type, hint and text. The text watcher
 * passes each later edit, trimmed, to the base class's changed, which tells the listener. The
 * binding flag keeps the text set by onBind from being reported as a user change.
 */
package com.sellarel.profile.holder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/**
 * A typed value: a number field for a "num:min-max" validator (the range as its hint), else text; the unit
 * beside it. "Done" on the keyboard closes it.
 */
public class ProfileEditHolder extends ProfileItemHolder implements TextWatcher {

    private final Context context;
    private final TextView titleView;
    private final EditText valueView;
    private final TextView unitView;
    private boolean binding;

    public ProfileEditHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        valueView = (EditText) itemView.findViewById(R.id.et_value);
        unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        valueView.addTextChangedListener(this);
        valueView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Returning false below leaves the editor's usual handling of the action in place
                // after the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) ProfileEditHolder.this.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    protected void onBind(ProfileItem item) {
        binding = true;
        titleView.setText(item.title);
        unitView.setText(item.unit == null ? "" : item.unit);
        boolean number = item.validator != null && item.validator.startsWith("num:");
        // A num validator gives a number field that also accepts a decimal point; any other
        // validator, or none, gives a text field.
        valueView.setInputType(number
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
        // Example: num:1-200 shows the hint 1-200.
        valueView.setHint(number ? item.validator.substring(4) : null);
        valueView.setText(item.value == null ? "" : item.value);
        binding = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!binding) {
            // The text is trimmed, so ' 72 ' is passed on as '72'. Only typing gets here, not
            // binding.
            changed(s.toString().trim());
        }
    }
}
