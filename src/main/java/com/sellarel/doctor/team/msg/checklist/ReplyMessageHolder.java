/*
 * Renders a team bulletin reply: sender, delivery state, HTML body, time, image grid, voice clips,
 * and an attachment shown either as a link card or as an underlined name. The constructor finds
 * every view once and keeps one VoiceAdapter built with the given AudioPlayHandler, while bind
 * refills all views for each item. Tapping the attachment area sends the name and URL last stored
 * on attachName to the inherited listener as a ReplyPair.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.msg.adapter.MsgImgAdapter;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.util.AudioPlayHandler;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.widget.FullRecyclerView;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageHolder extends MessageViewHolder {

	private TextView						replayMsg;

	private RecyclerView					checkList;
	private MsgImgAdapter					imgAdapter;

	private TextView						attachName;

	private FullRecyclerView				voiceList;
	VoiceAdapter							voiceAdapter;

	private LinearLayout					linkLayout;
	private TextView						replayName;
	private TextView						replayTime;
	private LinearLayout					attachLayout;
	private TextView						linkText;
	private ImageView						linkImage;
	private TextView						replyMsgState;

	public ReplyMessageHolder(View itemView, AudioPlayHandler handler) {
		super(itemView);
		bindViews();
		voiceList = (FullRecyclerView) itemView.findViewById(R.id.frv_voice);
		voiceList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
		voiceAdapter = new VoiceAdapter(itemView.getContext(), handler);
	}

	private void bindViews() {
		replayName = (TextView) itemView.findViewById(R.id.tv_replay_name);
		replayMsg = (TextView) itemView.findViewById(R.id.tv_replay_msg);
		replayTime = (TextView) itemView.findViewById(R.id.tv_replay_time);
		checkList = (RecyclerView) itemView.findViewById(R.id.rlv_check_list);
		attachName = (TextView) itemView.findViewById(R.id.tv_attach_name);
		attachLayout = (LinearLayout) itemView.findViewById(R.id.ll_attach);
		linkText = (TextView) itemView.findViewById(R.id.tv_link);
		linkImage = (ImageView) itemView.findViewById(R.id.iv_link);
		linkLayout = (LinearLayout) itemView.findViewById(R.id.ll_link);
		replyMsgState = (TextView) itemView.findViewById(R.id.tv_reply_msg_state);
		// checkList.setHasFixedSize(false) is called before the three-column grid layout manager is set.
		checkList.setHasFixedSize(false);
		checkList.setLayoutManager(new FullyGridLayoutManager(itemView.getContext(), 3));

		// setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing has
		// to be turned back on in the next line.
		attachName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		attachName.getPaint().setAntiAlias(true);

		attachLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Name and URL are read back from the view's text and tag, which bind sets, so
					// the pair always matches the last bound reply.
					String name = attachName.getText().toString();
					String codeNo = (String) attachName.getTag();
					TeamMessageContainer.BulletinReply.ReplyPair pair = new TeamMessageContainer.BulletinReply.ReplyPair();
					pair.key = name;
					pair.value = codeNo;
					listener.onValue(pair);
				}
			}
		});
	}

	@Override
	public void bind(Object item, int pos) {
		if (item != null) {
			TeamMessageContainer.BulletinReply reply = (TeamMessageContainer.BulletinReply) item;

			replayName.setText(reply.username);

			// The state label appears only for flagged replies: extra null or 0 hides it, 1 shows
			// the delivered label and 2 the viewed label.
			if (reply.flagged) {
				if (reply.extra == null || reply.extra == 0) {
					replyMsgState.setVisibility(View.GONE);
				} else if (reply.extra == 1) {
					replyMsgState.setVisibility(View.VISIBLE);
					replyMsgState.setText("已送达");
				} else if (reply.extra == 2) {
					replyMsgState.setVisibility(View.VISIBLE);
					replyMsgState.setText("已查看");
				}
			} else {
				replyMsgState.setVisibility(View.GONE);
			}

			// The view is hidden only for a null or empty body; the text is set separately, parsed
			// as HTML unless StringUtils.isNullOrBlank reports it blank.
			if (TextUtils.isEmpty(reply.getDisplayContent())) {
				replayMsg.setVisibility(View.GONE);
			} else {
				replayMsg.setVisibility(View.VISIBLE);
			}
			String contentDisplay = reply.getDisplayContent();
			if (StringUtils.isNullOrBlank(contentDisplay)) {
				replayMsg.setText("");
			} else
				replayMsg.setText(Html.fromHtml(contentDisplay));

			replayTime.setText(reply.createTime);
			// Building a fresh image adapter on each bind keeps a recycled row from showing the
			// previous reply's images.
			imgAdapter = new MsgImgAdapter(itemView.getContext());
			checkList.setAdapter(imgAdapter);
			imgAdapter.setImages(reply.imageList);
			voiceList.setAdapter(voiceAdapter);
			if (reply.voices != null) {
				// The voices are copied into a new list before being handed to the adapter; a null
				// list is passed through as null.
				List<VoiceClip> voice = new ArrayList<>();
				voice.addAll(reply.voices);
				voiceAdapter.setVoices(voice);
			} else {
				voiceAdapter.setVoices(null);
			}
			// 处理附件数据，处理链接显示
			if (TextUtils.isEmpty(reply.attachUrl)) {
				// Clearing the tag as well keeps a recycled row from reporting the previous
				// reply's attachment on click.
				linkLayout.setVisibility(View.GONE);
				attachName.setVisibility(View.GONE);
				attachName.setText("");
				attachName.setTag(null);
			} else {
				attachName.setText(reply.attachName);
				attachName.setTag(reply.attachUrl);
				// With a title, the link card shows, with its text and an image from attachImg,
				// and the plain name is hidden; without a title the underlined name shows instead.
				if (!TextUtils.isEmpty(reply.attachTitle)) {
					linkText.setText(reply.attachTitle);
					ImageLoader.displayImage(reply.attachImg, linkImage);
					linkLayout.setVisibility(View.VISIBLE);
					attachName.setVisibility(View.GONE);
				} else {
					attachName.setVisibility(View.VISIBLE);
					linkLayout.setVisibility(View.GONE);
				}

			}
		}

	}
}
