/*
 * Shows a list of voice clips as tappable bubbles whose width grows with clip length. Playback
 * goes through an AudioPlayHandler: either one built here, whose track-start callback redraws all
 * rows, or one supplied by the caller, which may be null. Tapping a clip plays it and every clip
 * after it in order. The current track's bubble gets a highlighted background and an animated
 * icon. When editable, a long press offers to delete the clip after confirmation.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemVoiceBinding;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.util.AudioPlayHandler;
import com.sellarel.doctor.util.DurationCalculator;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; getVoices returns this same list, so removals made through it show
     * after the next refresh.
     */
    private List<VoiceClip> voices = new ArrayList<>();

    private Context context;

    /**
     * Enables the long-press delete dialog; otherwise long presses are not consumed.
     */
    private boolean editable = false;
    private AudioPlayHandler voicePlayer;

    public VoiceAdapter(Context context) {
        this(context, false);
    }

    public VoiceAdapter(Context context, AudioPlayHandler voicePlayer) {
        this(context, voicePlayer, false);
    }

    /**
     * Builds its own player and redraws every row whenever a track starts, so the highlight moves
     * to the new current clip.
     */
    public VoiceAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
        voicePlayer = new AudioPlayHandler(context, new AudioPlayHandler.PlayListener() {
            @Override
            public void onTrackStarted(String trackUrl) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * voicePlayer may be null here; the tap handler and the bind code check for that.
     */
    public VoiceAdapter(Context context, AudioPlayHandler voicePlayer, boolean editable) {
        this.context = context;
        this.editable = editable;
        this.voicePlayer = voicePlayer;
    }

    /**
     * Releases the player if there is one.
     */
    public void stopPlayback() {
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }

    public List<VoiceClip> getVoices() {
        return voices;
    }

    /**
     * Replaces the contents rather than the list itself, so callers of getVoices keep a valid
     * reference; a null argument leaves the list empty.
     */
    public void setVoices(List<VoiceClip> voiceClipList) {
        voices.clear();
        if (voiceClipList != null) {
            voices.addAll(voiceClipList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVoiceViewHolder(parent, viewType);
    }

    public VoiceViewHolder createVoiceViewHolder(ViewGroup parent, int viewType) {
        return new VoiceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VoiceViewHolder) holder, position);
    }

    public void bindViewHolder(final VoiceViewHolder holder, int position) {
        final VoiceClip clip = voices.get(position);

        // State 0 means a player exists and the clip is downloaded, which hides the dot. With no
        // player, isDownloaded is skipped by short-circuit and the dot always shows.
        int state = voicePlayer != null && isDownloaded(clip.getUrl()) ? 0 : 1;
        holder.binding.ivDot.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        if (voicePlayer != null && voicePlayer.isCurrent(clip.getUrl())) {
            holder.binding.rlVoiceDetail.setBackgroundResource(R.drawable.shape_rectangle_voice_preparing);
        } else {
            holder.binding.rlVoiceDetail.setBackgroundResource(R.drawable.shape_rectangle_voice);
        }
        if (voicePlayer != null && voicePlayer.isCurrent(clip.getUrl())) {
            ImageLoader.loadAnimatedResource(R.drawable.doc_voice, holder.binding.ivVoiceIcon);
        } else {
            ImageLoader.loadResource(R.drawable.doc_voice3, holder.binding.ivVoiceIcon);
        }

        // Length is in milliseconds and integer division drops the fraction, so 15500 displays as
        // 15".
        holder.binding.tvVoiceLength.setText(clip.getLength() / 1000L + "\"");
        // Width in dp comes from the clip length and is converted to pixels; height is fixed at
        // 38dp.
        int mLayoutWidth = DurationCalculator.computeDuration(clip.getLength());
        holder.binding.rlVoiceDetail.setLayoutParams(new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(context, mLayoutWidth),
                DisplayUtils.dpToPx(context, 38.0F)
        ));
        holder.binding.rlVoiceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlayer != null) {
                    // Queues this clip and every later one, then requestNext starts the first of
                    // them.
                    ArrayList<String> paths = collectVoicePaths(clip);
                    voicePlayer.startPlaylist(paths);
                    voicePlayer.requestNext();
                }
            }
        });
        holder.binding.rlVoiceDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editable) {
                    // 长按删除
                    showDeleteDialog(holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    /**
     * Confirming removes the clip at the given position from voices and redraws the whole list;
     * cancelling only closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除语音").setMessage("确定要删除这条语音吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getVoices().remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts at the first clip equal to currentClip and runs to the end. For example, with A, B, C
     * and B tapped, the result is [B, C].
     */
    private ArrayList<String> collectVoicePaths(VoiceClip currentClip) {
        ArrayList<String> colletions = new ArrayList<>();
        int first = voices.indexOf(currentClip);
        for (int i = first; i < voices.size(); i++) {
            colletions.add(voices.get(i).getUrl());
        }
        return colletions;
    }

    static class VoiceViewHolder extends RecyclerView.ViewHolder {
        ItemVoiceBinding binding;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    /**
     * Callers must check voicePlayer for null first, as the bind code does.
     */
    private boolean isDownloaded(String url) {
        return voicePlayer.isDownloaded(url);
    }
}
