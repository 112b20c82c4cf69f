/*
 * Binds one record row of a RecordMessage: position selects the record, and only the first row
 * shows the type header.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class ListItemViewHolder extends MessageViewHolder {

    private TextView nameView;
    private TextView itemNameView;
    private TextView itemValueView;
    private TextView itemUnitView;
    private TextView suggestView;
    private TextView headView;

    public ListItemViewHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.tv_name);
        itemNameView = view.findViewById(R.id.tv_item_name);
        itemValueView = view.findViewById(R.id.tv_item_value);
        itemUnitView = view.findViewById(R.id.tv_item_unit);

        suggestView = view.findViewById(R.id.tv_suggest);
        headView = view.findViewById(R.id.tv_head);
    }

    @Override
    public void bind(Object item, int position) {
        TeamMessageContainer.RecordMessage message = (TeamMessageContainer.RecordMessage) item;

        // position is both the list position and the index into records, so it must be below the
        // record count.
        TeamMessageContainer.RecordMessage.RecordItem data = message.records.get(position);

        // Example: position 0 shows the header, while positions 1 and 2 hide it.
        if (position == 0) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }

        // The header text is changed only when typeName is non-empty.
        if (!TextUtils.isEmpty(data.typeName)) {
            headView.setText(data.typeName);
        }

        // The item name falls back to typeName when subName is empty; for example, typeName
        // "Blood" with an empty subName shows "Blood".
        if (TextUtils.isEmpty(data.subName)) {
            itemNameView.setText(data.typeName);
        } else {
            itemNameView.setText(data.subName);
        }

        itemValueView.setText(data.value);
        itemUnitView.setText(data.unit);
        suggestView.setText(data.suggest);
    }
}
