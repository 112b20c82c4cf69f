/*
 * Binds a tip message into one row: its text, an optional tip line, a three-column image grid,
 * link shortcuts and voice clips. The constructor builds the child lists and adapters once. bind
 * refills them for each message and hides the tip and voice views when there is nothing to show. A
 * tapped link opens a landscape web screen when its subtype is "segment", and the normal one
 * otherwise.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.bean.ShortcutItem;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.adapter.CustomUrlAdapter;
import com.sellarel.doctor.team.msg.adapter.MsgImgAdapter;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.fragment.message.LandscapeWebActivity;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.util.AudioPlayHandler;
import com.sellarel.widget.FullRecyclerView;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class TipMessageViewHolder extends MessageViewHolder {

    private TextView dataView;
    private RecyclerView imgList;
    private TextView attachNameView;
    private RecyclerView urlList;
    private FullRecyclerView voiceList;
    private TextView tipView;

    private MsgImgAdapter imgAdapter;
    VoiceAdapter voiceAdapter;
    CustomUrlAdapter urlAdapter;

    public TipMessageViewHolder(View view, AudioPlayHandler audioPlayHandler) {
        super(view);

        dataView = view.findViewById(R.id.tv_data);
        tipView = view.findViewById(R.id.tv_tip);
        imgList = view.findViewById(R.id.rlv_imgs);
        attachNameView = view.findViewById(R.id.tv_attach_name);
        urlList = view.findViewById(R.id.rlv_url);
        voiceList = view.findViewById(R.id.frv_voice);

        // Each child list gets its layout manager and adapter here, once per holder, so bind only
        // has to swap data.
        voiceList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        voiceAdapter = new VoiceAdapter(view.getContext(), audioPlayHandler);
        voiceList.setAdapter(voiceAdapter);

        imgList.setHasFixedSize(false);
        imgList.setLayoutManager(new FullyGridLayoutManager(view.getContext(), 3));

        urlList.setLayoutManager(new FullyLinearLayoutManager(view.getContext()));
        urlAdapter = new CustomUrlAdapter();
        urlList.setAdapter(urlAdapter);

        urlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only taps on the link layout open a page; other view ids are ignored.
                switch (view.getId()) {
                    case R.id.ll_link:
                        // position indexes the link data that bind last set from shareData.
                        ShortcutItem shortcutItem = urlAdapter.getData().get(position);
                        //扩展属性subType 为segment， 则使用横屏web展示
                        if (TextUtils.equals("segment", shortcutItem.subtype)) {
                            LandscapeWebActivity.launch(view.getContext(), shortcutItem.name, shortcutItem.url);
                        } else {
                            // Unlike the image-voice row, this row opens the web screen with no
                            // service or patient ids.
                            WebActivity.launch(view.getContext(), shortcutItem.name, shortcutItem.url);
                        }
                        break;

                }
            }
        });

    }

    @Override
    public void bind(Object item, int position) {
        // item must be a TipMessage, or this cast throws.
        TeamMessageContainer.TipMessage message = (TeamMessageContainer.TipMessage) item;

        dataView.setText(message.content2);
        // The tip shows only when it is longer than 3 characters: "abc" hides the tip view, "abcd"
        // shows it, and null hides it too.
        if (message.tip != null && message.tip.length() > 3) {
            tipView.setText(message.tip);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        // Each bind makes a new image adapter, which replaces the previous message's one; the link
        // adapter is reused and refilled.
        imgAdapter = new MsgImgAdapter(itemView.getContext());

        imgAdapter.setImages(message.images);
        imgList.setAdapter(imgAdapter);

        urlAdapter.setData(message.shareData);

        // Voices are replaced only when non-empty; otherwise the voice list is hidden so an
        // earlier row's clips are not shown after recycling.
        if (message.voice != null && !message.voice.isEmpty()) {
            voiceAdapter.setVoices(message.voice);
            voiceList.setVisibility(View.VISIBLE);
        } else {
            voiceList.setVisibility(View.GONE);
        }

    }
}
