/*
 * Binds a text message into one row: its plain text, a three-column image grid, a list of link
 * shortcuts and a list of voice clips. The child lists and the link and voice adapters are built
 * once in the constructor, and bind refills them for each message. A tapped link always opens the
 * normal web screen with the shortcut's name and url.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.bean.ShortcutItem;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.adapter.CustomUrlAdapter;
import com.sellarel.doctor.team.msg.adapter.MsgImgAdapter;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.util.AudioPlayHandler;
import com.sellarel.widget.FullRecyclerView;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class PlainMessageViewHolder extends MessageViewHolder {

    private TextView dataView;
    private RecyclerView imgList;
    private TextView attachNameView;
    private RecyclerView urlList;
    private FullRecyclerView voiceList;

    private MsgImgAdapter imgAdapter;
    CustomUrlAdapter urlAdapter;
    VoiceAdapter voiceAdapter;

    public PlainMessageViewHolder(View view, AudioPlayHandler audioPlayHandler) {
        super(view);

        dataView = view.findViewById(R.id.tv_data);
        imgList = view.findViewById(R.id.rlv_imgs);
        attachNameView = view.findViewById(R.id.tv_attach_name);
        urlList = view.findViewById(R.id.rlv_url);
        voiceList = view.findViewById(R.id.frv_voice);

        // Fixed size is turned off so the three-column grid can change height as its images
        // change.
        imgList.setHasFixedSize(false);
        imgList.setLayoutManager(new FullyGridLayoutManager(view.getContext(), 3));

        urlList.setLayoutManager(new FullyLinearLayoutManager(view.getContext()));
        urlAdapter = new CustomUrlAdapter();
        urlList.setAdapter(urlAdapter);

        voiceList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        voiceAdapter = new VoiceAdapter(view.getContext(), audioPlayHandler);
        voiceList.setAdapter(voiceAdapter);

        urlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the link layout's id is handled; any other tapped view does nothing.
                switch (view.getId()) {
                    case R.id.ll_link:
                        // position indexes the data that the latest bind set from shareData.
                        ShortcutItem shortcutItem = urlAdapter.getData().get(position);
                        WebActivity.launch(view.getContext(),shortcutItem.name,shortcutItem.url);
                        break;

                }
            }
        });
    }

    @Override
    public void bind(Object item, int position) {
        // item must be a TextMessage, or this cast throws.
        TeamMessageContainer.TextMessage message = (TeamMessageContainer.TextMessage) item;

        dataView.setText(message.data3);
        // A fresh image adapter replaces the previous message's one on every bind, while the link
        // and voice adapters are kept and refilled.
        imgAdapter = new MsgImgAdapter(itemView.getContext());

        imgAdapter.setImages(message.images);
        imgList.setAdapter(imgAdapter);

        urlAdapter.setData(message.shareData);

        // Unlike the tip and image-voice rows, this row refills the voice list on every bind and
        // never changes its visibility.
        voiceAdapter.setVoices(message.voice);

    }
}
