/*
 * Shows the team's notice list. Each row is built from data-bound views. BulletinViewHolder binds
 * one Notice: its text, time, likes and view count. The notice's type number then chooses which
 * attachment block is visible: 1 for images, 2 for an article, 5 for an external link, 4 for a
 * schedule and 6 for voice clips. Each row owns a CommentAdapter, and each comment row owns a
 * ReplyAdapter, giving a notice → comments → replies tree. Reply taps go out through
 * OnReplyClickListener with the outer row's position, and delete taps go out through
 * OnArticleClickListener. One AudioPlayHandler is shared by every row's voice list.
 */
package com.sellarel.doctor.team.bulletinboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.bean.EmptyBean;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemBulletinAtCommentBinding;
import com.sellarel.doctor.kidney.databinding.ItemBulletinBinding;
import com.sellarel.doctor.kidney.databinding.ItemBulletinCommentBinding;
import com.sellarel.doctor.team.bulletinboard.BulletinDetailActivity;
import com.sellarel.doctor.team.bulletinboard.model.ArticleBean;
import com.sellarel.doctor.team.bulletinboard.model.AtComment;
import com.sellarel.doctor.team.bulletinboard.model.CommentWithReplies;
import com.sellarel.doctor.team.bulletinboard.model.LinkInfo;
import com.sellarel.doctor.team.bulletinboard.model.Notice;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.member.ui.activity.ScheduleTableActivity;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.util.AudioPlayHandler;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公告通知列表的adapter
 */
public class BulletinAdapter extends RecyclerArrayAdapter<Notice> {

    /**
     * Team context passed unchanged to the detail and schedule screens; its serviceId is also used
     * when opening a notice's detail.
     */
    private TeamReferBean teamRefer;
    /**
     * 删除点击事件监听
     */
    private OnArticleClickListener deleteListener;

    /**
     * 回复监听
     */
    private OnReplyClickListener commentListener;

    /**
     * 音频播放器
     */
    private AudioPlayHandler player;

    /**
     * Frees the shared audio player. Nothing in the adapter calls this, so the screen that owns
     * the adapter has to call it when the list goes away.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * 设置删除点击事件的监听
     *
     * @param listener 监听事件
     */
    public void setDeleteListener(OnArticleClickListener listener) {
        // Either listener may be left unset; every click handler checks for null and then does
        // nothing.
        deleteListener = listener;
    }

    /**
     * 添加回复的监听事件
     *
     * @param listener 监听事件
     */
    public void setCommentListener(OnReplyClickListener listener) {
        commentListener = listener;
    }

    public BulletinAdapter(Context context, TeamReferBean teamRefer) {
        super(context);
        this.teamRefer = teamRefer;
        // Created once per adapter and handed to every row's VoiceAdapter. When a track starts,
        // the whole list is rebound, so each row's voice list is set again and can show the new
        // playing state.
        player = new AudioPlayHandler(context, new AudioPlayHandler.PlayListener() {
            @Override
            public void onTrackStarted(String path) {
                BulletinAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取公告列表下一页请求的截止时间
     *
     * @return 最后一条公告的创建时间
     */
    public Integer getLastCreateTime() {
        // This is the paging key for the next request, taken from the last loaded item's
        // createTime. It returns null when the list is empty or that time is missing.
        // Integer.valueOf throws on a non-numeric time, for example "1.5e9".
        return getAllData() == null || getAllData().isEmpty() || getAllData().get(getAllData().size() - 1).getCreateTime() == null ? null : Integer.valueOf(getAllData().get(getAllData().size() - 1).getCreateTime());
    }

    /**
     * viewType is ignored, so every row uses the same item_bulletin layout. Which blocks show is
     * decided later by visibility in setData.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BulletinViewHolder viewHolder = new BulletinViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bulletin, parent, false), player);
        return viewHolder;
    }

    /**
     * 公告、通知列表的viewholder
     */
    private class BulletinViewHolder extends BaseViewHolder<Notice> {
        /**
         * 顶部图片的列表
         */
        ImageAdapter imageAdapter;

        ItemBulletinBinding binding;

        CommentAdapter commentAdapter;

        VoiceAdapter voiceAdapter;

        public BulletinViewHolder(View itemView, AudioPlayHandler player) {
            super(itemView);
            // The layout must be a data-binding layout, or the cast to ItemBulletinBinding fails.
            binding = (ItemBulletinBinding) DataBindingUtil.bind(itemView);
            // The three nested adapters are made once per holder and reused as the holder is
            // recycled. setData only replaces their contents.
            commentAdapter = new CommentAdapter();
            //评论列表
            binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            binding.rvList.setAdapter(commentAdapter);
            //图片列表
            imageAdapter = new ImageAdapter(R.layout.item_bulletin_board_img);
            binding.rvImg.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            binding.rvImg.setAdapter(imageAdapter);
            //语音列表
            voiceAdapter = new VoiceAdapter(itemView.getContext(), player);
            binding.frvVoice.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            binding.frvVoice.setAdapter(voiceAdapter);
        }

        @Override
        public void setData(final Notice notice) {
            super.setData(notice);
            // Listeners are set again on every bind so they capture the notice now shown, not one
            // from an earlier recycled binding.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BulletinDetailActivity.start(binding.getRoot().getContext(), teamRefer.serviceId, notice.getNoticeId(),
                            false, teamRefer);
                }
            });
            binding.tvText.setText(notice.getContent());
            binding.tvTime.setText(notice.getShowTime());
            //评论
            commentAdapter.setData(notice.getComments(), notice, getAdapterPosition());
            // A null or empty comment list hides the nested list so no blank area is left.
            binding.rvList.setVisibility(notice.getComments() == null || notice
                    .getComments().isEmpty() ? View.GONE : View.VISIBLE);
            binding.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        // Null comment and reply mean the user is replying to the notice itself
                        // rather than to a comment.
                        commentListener.onReplyClick(notice, null, null, getAdapterPosition());
                    }
                }
            });
            //点赞
            if (!TextUtils.isEmpty(notice.getLikes())) {
                binding.tvLike.setText(notice.getLikes());
                binding.llLike.setVisibility(View.VISIBLE);
            } else {
                binding.tvLike.setText("");
                binding.llLike.setVisibility(View.GONE);
            }
            //图片
            if (notice.getType() == 1 && !TextUtils.isEmpty(notice.getAttachment())) {
                String[] imgs = notice.getAttachment().split(",");
                List<String> urls = new ArrayList<>();
                // Copied into a resizable ArrayList, because Arrays.asList returns a fixed-size
                // view over the array.
                urls.addAll(Arrays.asList(imgs));
                imageAdapter.setData(urls);
                binding.llImg.setVisibility(View.VISIBLE);
                imageAdapter.setOnItemClickListener(new com.sellarel.widget.rlv.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Opens the picture viewer at the tapped URL, with the full URL list so
                        // the user can page through the others.
                        Intent intent = PictureActivity.createIntent(view.getContext(), imageAdapter.getData().get(position), (ArrayList<String>) imageAdapter.getData(), "N");
                        view.getContext().startActivity(intent);
                    }
                });
            } else {
                binding.llImg.setVisibility(View.GONE);
            }
            //文章
            final ArticleBean article = notice.getArticle();
            final LinkInfo link = notice.getLink();
            // Type 2 and type 5 share the same article block. An article shows its cover, while a
            // link shows a fixed icon. Both open their URL in the web screen titled "文章详情". Any
            // other type, or a missing object, hides the block.
            if (notice.getType() == 2 && article != null) {
                //如果是文章
                binding.llArticle.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(article.getCoverUrl(), binding.ivArticle);
                binding.tvArticle.setText(article.getTitle());
                binding.llArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.launchWithOptions(v.getContext(), "文章详情", article.getUrl(), true, false);
                    }
                });
            } else if (notice.getType() == 5 && link != null) {
                //如果是外链
                binding.llArticle.setVisibility(View.VISIBLE);
                binding.ivArticle.setImageResource(R.drawable.doctalk_copyarticle);
                binding.tvArticle.setText(link.getTitle());
                binding.llArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.launchWithOptions(v.getContext(), "文章详情", link.getUrl(), true, false);
                    }
                });
            } else {
                binding.llArticle.setVisibility(View.GONE);
            }
            //日程表
            final EmptyBean schedule = notice.getSchedule();
            // Only the presence of a schedule object matters. Its contents are not read; tapping
            // opens the team's schedule table.
            if (notice.getType() == 4 && schedule != null) {
                //如果是日程
                binding.llSchedule.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(R.drawable.doctalk_calendar, binding.ivSchedule);
                binding.tvSchedule.setText("日程表");
                binding.llSchedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScheduleTableActivity.start(v.getContext(), teamRefer);
                    }
                });
            } else {
                binding.llSchedule.setVisibility(View.GONE);
            }
            //语音
            final List<VoiceClip> voices = notice.getVoice();
            // For any notice that is not a voice notice, or has no clips, null is passed so the
            // reused voice list does not keep clips from a previous binding.
            if (notice.getType() == 6 && voices != null && !voices.isEmpty()) {
                voiceAdapter.setVoices(voices);
            } else {
                voiceAdapter.setVoices(null);
            }
            //删除
            binding.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(notice);
                    }
                }
            });
            //阅读量
            if (!TextUtils.isEmpty(notice.getViews())) {
                binding.tvViewCount.setText("查看 " + notice.getViews());
                binding.tvViewCount.setVisibility(View.VISIBLE);
            } else {
                binding.tvViewCount.setVisibility(View.GONE);
            }
        }

        /**
         * 公告，通知列表的评论列表adapter
         */
        class CommentAdapter extends RecyclerView.Adapter {
            /**
             * position is the outer row's position from the last setData, bulletin is the notice
             * that owns these comments, and comments is this adapter's own copy of that notice's
             * list.
             */
            int position;
            Notice bulletin;
            List<CommentWithReplies> comments = new ArrayList<>();

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCommentViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CommentViewHolder bindingHolder = (CommentViewHolder) holder;
                bindComment(bindingHolder, position);
            }

            /**
             * The incoming list is copied, so the adapter shows what the notice held at bind time.
             * A null list becomes an empty one.
             */
            public void setData(List<CommentWithReplies> comments, Notice bulletin, int position) {
                this.position = position;
                this.bulletin = bulletin;
                this.comments.clear();
                if (comments != null) {
                    this.comments.addAll(comments);
                }
                notifyDataSetChanged();
            }

            public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
                CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bulletin_comment, parent, false));
                return holder;
            }

            /**
             * Renders "name:content" with only the name coloured. For username "user1" and content
             * "ok", the text is "user1:ok" and the colour span covers 0 to 5. Null name or content
             * becomes empty text.
             */
            public void bindComment(CommentViewHolder holder, int position) {
                final CommentWithReplies comment = comments.get(position);
                SpannableStringBuilder sbt = new SpannableStringBuilder();
                sbt.append(comment.getUsername() == null ? "" : comment.getUsername());
                // The span is set before the colon is appended, and EXCLUSIVE_EXCLUSIVE stops
                // later appended text from taking on the colour.
                sbt.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), 0, sbt.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                sbt.append(":");
                sbt.append(comment.getContent() == null ? "" : comment.getContent());
                holder.binding.tvText.setText(sbt);
                holder.binding.tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a comment line reports that comment with a null reply, meaning
                        // a reply aimed at the comment itself.
                        if (bulletin != null && commentListener != null) {
                            commentListener.onReplyClick(bulletin, comment, null, CommentAdapter.this.position);
                        }
                    }
                });
                // Each comment row's own ReplyAdapter gets the notice and comment, so reply taps
                // can report both.
                holder.replyAdapter.setData(bulletin, comment);
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }

            class CommentViewHolder extends RecyclerView.ViewHolder {
                ItemBulletinCommentBinding binding;
                ReplyAdapter replyAdapter;

                public CommentViewHolder(View itemView) {
                    super(itemView);
                    // The layout must be a data-binding layout for this cast to succeed.
                    binding = (ItemBulletinCommentBinding) DataBindingUtil.bind(itemView);
                    binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                    replyAdapter = new ReplyAdapter();
                    binding.rvList.setAdapter(replyAdapter);
                }
            }

            /**
             * 公告、通知列表的二级回复列表的adapter
             */
            class ReplyAdapter extends RecyclerView.Adapter {
                /**
                 * These hold the parent notice and comment reported with every reply tap, plus
                 * this adapter's own copy of the replies.
                 */
                Notice bulletin;
                CommentWithReplies comment;
                List<AtComment> replies = new ArrayList<>();

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createReplyViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ReplyViewHolder bindingHolder = (ReplyViewHolder) holder;
                    bindReply(bindingHolder, position);
                }

                /**
                 * comment must not be null, because its reply list is read directly. A null reply
                 * list gives an empty list.
                 */
                public void setData(Notice bulletin, CommentWithReplies comment) {
                    this.bulletin = bulletin;
                    this.comment = comment;
                    replies.clear();
                    List<AtComment> replies1 = comment.getAtComments();
                    if (replies1 != null) {
                        replies.addAll(replies1);
                    }
                    notifyDataSetChanged();
                }


                public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
                    ReplyViewHolder holder = new ReplyViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_bulletin_at_comment, parent, false));
                    return holder;
                }

                /**
                 * Renders "user回复target:content" with both names coloured. For user "a", target
                 * "b" and content "hi", the text is "a回复b:hi". The first span is [0,1), start is
                 * 1+2=3, and the second span is [3,4).
                 */
                public void bindReply(ReplyViewHolder holder, int position) {
                    final AtComment reply = replies.get(position);
                    SpannableStringBuilder sbt = new SpannableStringBuilder();
                    final String commentUser = reply.getUsername() == null ? "" : reply.getUsername();
                    sbt.append(commentUser);
                    sbt.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), 0, sbt.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    sbt.append("回复");
                    int start = sbt.length();
                    final String replyUser = reply.getAtUsername() == null ? "" : reply.getAtUsername();
                    sbt.append(replyUser);
                    sbt.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), start, sbt.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    sbt.append(":");
                    sbt.append(reply.getContent() == null ? "" : reply.getContent());
                    holder.binding.tvText.setText(sbt);
                    holder.binding.tvText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bulletin != null && commentListener != null) {
                                // Reports the reply together with its parent comment and the outer
                                // row position, so the listener knows which notice and thread were
                                // tapped.
                                commentListener.onReplyClick(bulletin, comment, reply, CommentAdapter.this.position);
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return replies.size();
                }

                class ReplyViewHolder extends RecyclerView.ViewHolder {
                    ItemBulletinAtCommentBinding binding;

                    public ReplyViewHolder(View itemView) {
                        super(itemView);
                        binding = (ItemBulletinAtCommentBinding) DataBindingUtil.bind(itemView);
                    }
                }
            }

        }
    }

    /**
     * 列表点击事件监听
     */
    public interface OnArticleClickListener {
        /**
         * 删除
         *
         * @param notice 帖子
         */
        void onDeleteClick(Notice notice);
    }

    /**
     * 列表回复事件监听
     */
    public interface OnReplyClickListener {
        /**
         * 回复
         *
         * @param bulletin   帖子
         * @param comment    评论
         * @param reply      回复
         * @param position   在列表中的位置
         */
        void onReplyClick(Notice bulletin, CommentWithReplies comment, AtComment reply, int position);
    }
}
