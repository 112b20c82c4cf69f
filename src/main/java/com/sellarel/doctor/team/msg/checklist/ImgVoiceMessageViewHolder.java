/*
 * Binds a message into one row: HTML text, an image grid, a list of link shortcuts and a list of
 * voice clips. The constructor builds the three child lists once per holder and fixes the service
 * and patient ids that go with a link when it opens a web screen. bind then refills the lists for
 * each message. Tapping a link opens a landscape or a normal web screen, chosen by the shortcut's
 * subtype.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class ImgVoiceMessageViewHolder extends MessageViewHolder {

    private TextView dataView;
    private RecyclerView imgList;
    private TextView attachNameView;
    private RecyclerView urlList;
    private FullRecyclerView voiceList;

    private MsgImgAdapter imgAdapter;
    VoiceAdapter voiceAdapter;
    CustomUrlAdapter urlAdapter;

    /**
     * serviceId and patientId are captured by the link listener, so every link tapped in this
     * holder carries the ids given here, whatever message is bound later.
     */
    public ImgVoiceMessageViewHolder(View view, AudioPlayHandler audioPlayHandler, final int serviceId, final int patientId) {
        super(view);

        dataView = view.findViewById(R.id.tv_data);
        imgList = view.findViewById(R.id.rlv_imgs);
        attachNameView = view.findViewById(R.id.tv_attach_name);
        urlList = view.findViewById(R.id.rlv_url);
        voiceList = view.findViewById(R.id.frv_voice);

        voiceList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        voiceAdapter = new VoiceAdapter(view.getContext(), audioPlayHandler);
        voiceList.setAdapter(voiceAdapter);

        imgList.setHasFixedSize(false);
        // Images are laid out three per row, and fixed size is turned off so the grid can grow or
        // shrink with its content.
        imgList.setLayoutManager(new FullyGridLayoutManager(view.getContext(), 3));

        urlList.setLayoutManager(new FullyLinearLayoutManager(view.getContext()));
        urlAdapter = new CustomUrlAdapter();
        urlList.setAdapter(urlAdapter);

        urlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only taps on the link layout are handled; taps on any other view id fall through
                // and do nothing.
                switch (view.getId()) {
                    case R.id.ll_link:
                        // position indexes the adapter's current data, which the latest bind
                        // replaced with the message's shareData.
                        ShortcutItem shortcutItem = urlAdapter.getData().get(position);
                        //扩展属性subType 为segment， 则使用横屏web展示
                        if (TextUtils.equals("segment", shortcutItem.subtype)) {
                            LandscapeWebActivity.launch(view.getContext(), shortcutItem.name, shortcutItem.url);
                        } else {
                            // The normal web screen receives both ids under the keys SERVICE_ID
                            // and PATIENT_ID.
                            Bundle bundle = new Bundle();
                            bundle.putInt("SERVICE_ID", serviceId);
                            bundle.putInt("PATIENT_ID", patientId);
                            WebActivity.launchWithParams(view.getContext(), shortcutItem.name, shortcutItem.url, bundle);
                        }
                        break;

                }
            }
        });

    }

    @Override
    public void bind(Object item, int position) {
        // item must be a DefaultMessage; any other type makes this cast throw.
        TeamMessageContainer.DefaultMessage message = (TeamMessageContainer.DefaultMessage) item;

        // The content is parsed as HTML, so markup in it is rendered rather than shown as text.
        dataView.setText(Html.fromHtml(message.getContent()));
        // Each bind builds a new image adapter, which replaces the one set for the row's previous
        // message. The link and voice adapters are instead reused and refilled.
        imgAdapter = new MsgImgAdapter(itemView.getContext());

        imgAdapter.setImages(message.images);
        imgList.setAdapter(imgAdapter);

        urlAdapter.setData(message.shareData);

        // Voices are only replaced when the list is non-empty; otherwise the voice list is hidden
        // so a recycled row does not show the previous message's clips.
        if (message.voice != null && !message.voice.isEmpty()) {
            voiceAdapter.setVoices(message.voice);
            voiceList.setVisibility(View.VISIBLE);
        } else {
            voiceList.setVisibility(View.GONE);
        }

    }
}
