/*
 * Displays a flower reply in a message list: the reply's content text goes into one text view,
 * while the icon gets the same fixed drawable on every bind, whatever the reply holds.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class FlowerMessageHolder extends MessageViewHolder {

	private TextView	content;
	private ImageView	icon;

	public FlowerMessageHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.iv_rif_icon);
		content = (TextView) itemView.findViewById(R.id.tv_rif_content);
	}

	@Override
	public void bind(Object item, int pos) {
		super.bind(item, pos);
		// The item must be a BulletinReply; any other type makes this cast throw
		// ClassCastException.
		TeamMessageContainer.BulletinReply reply = (TeamMessageContainer.BulletinReply) item;
		content.setText(reply.content);
		//前端自行设置鲜花图片内容
		icon.setImageResource(R.drawable.service_ic_flower_def);
	}

}
