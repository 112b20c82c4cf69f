/*
 * Rebuilds the radio buttons on every bind from the cell's options, narrowed by the filter key
 * through shownOptions. It checks the button equal to the current value and shows the value as
 * text. A user's choice updates that text and goes to the listener through changed. The filter key
 * must be set before bind to take effect.
 */
package com.sellarel.profile.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among the cell's options, one radio button each; the chosen option is the value. A filter key
 * narrows the options to those containing it (none containing it, or no key: all).
 */
public class ProfileSortHolder extends ProfileItemHolder {

    private final TextView titleView;
    private final TextView valueView;
    protected final RadioGroup optionsView;
    private String filterKey;

    public ProfileSortHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
        optionsView = (RadioGroup) itemView.findViewById(R.id.rg_options);
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
        valueView.setText(item.value == null ? "" : item.value);
        // The listener is removed before the buttons are rebuilt and checked, so restoring the
        // saved value is not reported as a user choice.
        optionsView.setOnCheckedChangeListener(null);
        optionsView.removeAllViews();
        for (final String option : shownOptions(item)) {
            RadioButton button = new RadioButton(itemView.getContext());
            // Each button gets a new unique id so that check and the checked-change callback can
            // find it.
            button.setId(View.generateViewId());
            button.setText(option);
            // Buttons follow the group's enabled state, so a disabled group shows disabled
            // choices.
            button.setEnabled(optionsView.isEnabled());
            optionsView.addView(button);
            if (option.equals(item.value)) {
                optionsView.check(button.getId());
            }
        }
        optionsView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                if (button != null) {
                    valueView.setText(button.getText());
                    changed(button.getText().toString());
                }
            }
        });
    }

    private List<String> shownOptions(ProfileItem item) {
        if (TextUtils.isEmpty(filterKey)) {
            return item.options;
        }
        List<String> shown = new ArrayList<>();
        for (String option : item.options) {
            if (option.contains(filterKey)) {
                shown.add(option);
            }
        }
        // Example: options Male and Female with key Fe give only Female; key X matches nothing and
        // gives both options back.
        return shown.isEmpty() ? item.options : shown;
    }
}
