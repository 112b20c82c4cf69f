/*
 * Turns each string in the list into a text label inflated from one layout, so a flow layout can
 * show the selected answers as tags.
 */
package com.sellarel.cloud.base.questionnaire.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 底部已选项的标签适配器，每一项显示为一个文本标签。
 *
 */
public class BottomTagAdapter extends TagAdapter<String>
{

    public BottomTagAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s)
    {

        // The layout's root view must be a TextView, or this cast fails.
        TextView bottomShowedItem = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_questionnaire_select, parent, false);
        bottomShowedItem.setText(s);
        return bottomShowedItem;
    }
}
