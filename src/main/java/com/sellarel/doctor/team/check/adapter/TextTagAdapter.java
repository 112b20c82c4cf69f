/*
 * Feeds a list of strings to a TagFlowLayout, inflating one TextView per entry from
 * tag_view_layout and showing that string as its text.
 */
package com.sellarel.doctor.team.check.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TextTagAdapter extends TagAdapter<String> {

    public TextTagAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // attachToRoot is false so inflate returns the TextView itself rather than the parent,
        // which the cast relies on.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_view_layout, parent, false);
        tv.setText(s);
        return tv;
    }
}
