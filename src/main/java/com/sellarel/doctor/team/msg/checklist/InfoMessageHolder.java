/*
 * Displays a reply with two lines of text and a remotely loaded icon. The constructor looks up the
 * three views once, and bind fills them from a BulletinReply each time the row is reused.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.widget.image.ImageLoader;

public class InfoMessageHolder extends MessageViewHolder {

	private TextView	content;
	private ImageView	icon;
	private TextView	detail;

	public InfoMessageHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.iv_ril_icon);
		content = (TextView) itemView.findViewById(R.id.tv_ril_content);
		detail = (TextView) itemView.findViewById(R.id.tv_ril_detail);
	}

	@Override
	public void bind(Object item, int pos) {
		super.bind(item, pos);
		TeamMessageContainer.BulletinReply reply = (TeamMessageContainer.BulletinReply) item;
		content.setText(reply.contentOne);
		// The icon comes from likeUrl through ImageLoader, with two local drawables passed along
		// with the URL, instead of the fixed resource the flower holder uses.
		ImageLoader.displayImage(reply.likeUrl, icon, R.drawable.patient_complement, R.drawable.service_ic_flower_def);
		detail.setText(reply.contentTwo);
	}
}
