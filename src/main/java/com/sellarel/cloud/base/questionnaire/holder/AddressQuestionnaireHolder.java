/*
 * Shows an address answer on its own line under the title and lets the user change it through an
 * address picker. The constructor switches the row height to wrap-content before any bind, so the
 * base bind sizes the row to its text. A picked address is written to the questionnaire, the
 * adapter is told the content changed, and a short toast echoes the stored value.
 */
package com.sellarel.cloud.base.questionnaire.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.widget.picker.PickerFactory;
import com.sellarel.widget.picker.PickerListenerAdapter;

public class AddressQuestionnaireHolder extends BaseQuestionnaireHolder {
    public AddressQuestionnaireHolder(View itemView) {
        super(itemView);
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bind(BaseQuestionnaire question, int position) {
        super.bind(question, position);
        // Runs after super.bind, so the answer moves below the title and gets a 720dp width cap in
        // place of the base side-by-side layout.
        ViewLayoutHelper.setBelowLayout(binding.answerText, binding.title, false);
        binding.answerText.setMaxWidth(DisplayUtils.dpToPx(itemView.getContext(), 720.0F));
    }

    @Override
    public void onItemClick(final View v) {

        PickerFactory.INSTANCE.createAddressPicker(
                v.getContext(),
                questionnaire.getValue(),
                new PickerListenerAdapter() {
                    @Override
                    public void onLocationSelected(String address, int provinceID, int cityID, int districtID, View view) {
                        questionnaire.setValue(address);
                        questionnaireAdapter.onContentChanged();

                        Toast.makeText(v.getContext(), "select address\n" + questionnaire.getValue(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(View v) {
                        super.onCancel(v);
                    }

                }).show();

    }
}
