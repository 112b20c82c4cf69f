/*
 * Wires two linked single-choice pickers, one for an anticoagulant type and one for its name, plus
 * a watcher that caps the digits after the decimal point in an EditText. The type list comes from
 * one string array, and the first three types are each keyed to their own name array in a map that
 * both click listeners share. Picking a type writes it into amType and clears amName when the
 * current name is not in that type's list. The name picker reads amType at click time to decide
 * which names to offer, and each dialog matches the current TextView text back to a list index so
 * it opens with that item checked.
 */
package com.sellarel.doctor.team.hemodialysis.e;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AntiCoagulantHelper {

    // sets up the anti-freezing type (类型) and name (名称) pickers
    public static void setupAntiCoagulant(final View antiFreezingType, final View antiFreezingName, final TextView amType, final TextView amName, final Context context) {
        final Map<String, String[]> nameMap = new HashMap<>();
        // Expects the type array to have at least three entries, since types[0], types[1] and
        // types[2] are indexed directly.
        final String[] types = context.getResources().getStringArray(R.array.hd_anti_freezing_type);
        nameMap.put(types[0], context.getResources().getStringArray(R.array.hd_anti_freezing_name_low_molecular_heparin));
        nameMap.put(types[1], context.getResources().getStringArray(R.array.hd_anti_freezing_name_normal_heparin));
        nameMap.put(types[2], context.getResources().getStringArray(R.array.hd_anti_freezing_name_citric_acid));
        setupAntiCoagulantName(nameMap, antiFreezingName, amType, amName, context);
        antiFreezingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 makes setSingleChoiceItems open with nothing checked, which
                // happens when amType is empty or holds text outside the list.
                int checkItem = -1;
                for (int i = 0; i < types.length; i++) {
                    if (TextUtils.equals(amType.getText().toString().trim(), types[i])) {
                        checkItem = i;
                        break;
                    }
                }
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setSingleChoiceItems(types, checkItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                amType.setText(types[which]);
                                //遍历name，当name中的数据在名称列表中没有时，设置为空
                                boolean having = false;
                                String[] currentNameList = nameMap.get(amType.getText().toString().trim());
                                for (String name : currentNameList) {
                                    if (TextUtils.equals(name, amName.getText().toString().trim())) {
                                        having = true;
                                    }
                                }
                                if (!having) {
                                    amName.setText("");
                                }
                                // This dialog parameter shadows the local dialog and is the one
                                // delivering the click, so dismissing it closes the picker after a
                                // single choice.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).create();
                dialog.show();
                // Called after show(), so a tap outside the dialog closes it without changing
                // either field.
                dialog.setCanceledOnTouchOutside(true);
            }
        });

    }

    private static void setupAntiCoagulantName(final Map<String, String[]> nameMap, final View antiFreezingName, final TextView amType, final TextView amName, final Context context) {
        antiFreezingName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name list is looked up from amType's current text, so a null result means no
                // type has been chosen or the text matches none of the mapped types.
                final String[] names = nameMap.get(amType.getText().toString().trim());
                if (names == null) {
                    ToastUtil.showToast(context, "请先选择抗凝方案！");
                } else if (names.length == 0) {
                    ToastUtil.showToast(context, "该抗凝方案未指定抗凝剂！");
                } else {
                    int checkItem = -1;
                    for (int i = 0; i < names.length; i++) {
                        if (TextUtils.equals(amName.getText().toString().trim(), names[i])) {
                            checkItem = i;
                            break;
                        }
                    }
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setSingleChoiceItems(names, checkItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    amName.setText(names[which]);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }
            }
        });
    }

    /**
     * Adds a watcher without removing any earlier ones, so calling this twice on the same field
     * stacks two watchers.
     */
    public static void limitDecimalPlaces(EditText editText, int decimalPlaces) {
        DecimalTextWatcher watcher = new DecimalTextWatcher(editText, decimalPlaces);
        editText.addTextChangedListener(watcher);
    }

    static class DecimalTextWatcher implements TextWatcher {
        /**
         * The default of 1 is always overwritten by the constructor.
         */
        private int decimalPlaces = 1;
        EditText editText;

        public DecimalTextWatcher(EditText editText, int decimalPlaces) {
            this.editText = editText;
            this.decimalPlaces = decimalPlaces;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // For example, with decimalPlaces 1, "12.34" has 5 characters and its dot at index 2,
            // so 5-1-2 = 2 places exceed 1; the text is cut to subSequence(0, 4), which is "12.3",
            // and the cursor moves to the end.
            if (s.toString().contains(".")) {

                if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {

                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + decimalPlaces + 1);
                    // setText fires onTextChanged again with the shortened text, which now passes
                    // this check, so the nested call goes only one level deep.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", and the cursor is placed after the dot at index 2.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero may be followed only by a dot, so "05" is reset to "0" with the
            // cursor at 1, while "0.5" is left alone.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    // Returning here stops this handler after the reset, because the nested
                    // setText call has already run the checks on "0".
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
