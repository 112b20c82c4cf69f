/*
 * Shows one notice fetched by service and notice id, along with its attachments, its comment
 * thread, and actions to comment on it or delete it. onCreate reads the ids from the launch
 * intent, wires three lists (comments, horizontal images, voice clips) and calls loadDetail, whose
 * success runs showDetail to fill every section by the notice's type. Tapping the comment area, a
 * comment or a reply opens CommentInputSheet through showCommentDialog. A submitted comment goes
 * through postComment, whose success calls loadDetail again, so the whole screen is rebuilt from
 * the server response. Deleting passes through a confirm dialog to deleteBulletin, which closes
 * the screen on success.
 */
package com.sellarel.doctor.team.bulletinboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.bean.EmptyBean;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.item.BulletinItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityBulletinDetailBinding;
import com.sellarel.doctor.kidney.databinding.ItemBulletinAtCommentBinding;
import com.sellarel.doctor.kidney.databinding.ItemBulletinCommentBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.bulletinboard.adapter.ImageAdapter;
import com.sellarel.doctor.team.bulletinboard.controller.BulletinBoardRepository;
import com.sellarel.doctor.team.bulletinboard.model.ArticleBean;
import com.sellarel.doctor.team.bulletinboard.model.AtComment;
import com.sellarel.doctor.team.bulletinboard.model.CommentWithReplies;
import com.sellarel.doctor.team.bulletinboard.model.LinkInfo;
import com.sellarel.doctor.team.bulletinboard.model.Notice;
import com.sellarel.doctor.team.bulletinboard.model.NoticeDetailResponse;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.member.ui.activity.ScheduleTableActivity;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BulletinDetailActivity extends BaseActivity {

    /**
     * Both ids stay -1 until onCreate reads them, and -1 is also the default getIntExtra returns
     * when the launcher left an extra out.
     */
    int serviceId = -1;
    int noticeId = -1;
    ActivityBulletinDetailBinding binding;
    CommentAdapter commentAdapter;
    ImageAdapter imageAdapter;
    VoiceAdapter voiceAdapter;

    /**
     * Comes from the launcher; its serviceId is used when deleting, and the whole bean is handed
     * on to the schedule screen.
     */
    private TeamReferBean referBean;

    /**
     * Packs the arguments under the same keys that onCreate and initTitleBar read back; referBean
     * is read with getSerializableExtra, so it travels as a Serializable extra.
     */
    public static void start(Context context, int serviceId, int noticeId, boolean isNeedToList, TeamReferBean referBean) {
        Intent intent = new Intent(context, BulletinDetailActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("notice_id", noticeId);
        intent.putExtra("is_need_to_list", isNeedToList);
        intent.putExtra(TeamReferBean.TAG, referBean);
        context.startActivity(intent);
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        binding.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleText.setText("医生说");
        // The right-hand text is set only when the launcher passed true; a missing extra defaults
        // to false, leaving that text untouched.
        boolean isNeedToList = getIntent().getBooleanExtra("is_need_to_list", false);
        if (isNeedToList) {
            binding.rightText.setText("全部");
            binding.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before initTitleBar and the adapter setup below, since they all reach
        // their views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bulletin_detail);
        initTitleBar();
        commentAdapter = new CommentAdapter();
        binding.listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.listRecyclerView.setAdapter(commentAdapter);
        imageAdapter = new ImageAdapter(R.layout.item_bulletin_board_img);
        binding.imgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.imgRecyclerView.setAdapter(imageAdapter);
        // The ids are read before loadDetail runs, because the request sends them; reading them
        // later would fetch with -1.
        serviceId = getIntent().getIntExtra("service_id", -1);
        noticeId = getIntent().getIntExtra("notice_id", -1);
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        voiceAdapter = new VoiceAdapter(this);
        binding.voiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.voiceRecyclerView.setAdapter(voiceAdapter);
        loadDetail();
    }

    private void loadDetail() {
        // Each call, including the re-fetch after posting a comment, starts a new request with the
        // current account's token and registers it with the base activity through addSubscription.
        addSubscription(BulletinBoardRepository.getNoticeDetail(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, noticeId)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        NoticeDetailResponse response = (NoticeDetailResponse) o;
                        handleDetailResponse(response);
                    }

                    public void handleDetailResponse(NoticeDetailResponse response) {
                        Notice notice = response.getNotice();
                        // A response without a notice closes the screen rather than leaving empty
                        // fields on it.
                        if (notice == null) {
                            finish();
                        } else {
                            showDetail(notice);
                            // Posts the freshly fetched notice, wrapped in a BulletinItem, on the
                            // default EventBus, so any subscribers receive the latest copy after
                            // every load.
                            EventBus.getDefault().post(new BulletinItem(notice));
                        }
                    }
                }));
    }

    /**
     * Each section sets its visibility in both directions because this runs again after every
     * posted comment, and a section the new data lacks must be hidden again. Which attachment
     * section shows depends on getType: 1 images, 2 article, 5 link, 4 schedule, 6 voice clips.
     */
    private void showDetail(final Notice notice) {
        binding.contentText.setText(notice.getContent());
        binding.timeText.setText(notice.getShowTime());
        commentAdapter.setComments(notice.getComments(), notice);
        // The list is hidden when comments are null or empty; setComments already treats null as
        // an empty list, so the adapter stays consistent either way.
        binding.listRecyclerView.setVisibility(notice.getComments() == null || notice.getComments().isEmpty() ? View.GONE : View.VISIBLE);
        binding.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null parent comment and a null reply target mean a top-level comment on the
                // notice itself.
                showCommentDialog(notice, null, null);
            }
        });
        // The likes value is shown as plain text, so an empty or null value hides the whole likes
        // row and clears its text.
        if (!TextUtils.isEmpty(notice.getLikes())) {
            binding.likeText.setText(notice.getLikes());
            binding.likeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.likeText.setText("");
            binding.likeLayout.setVisibility(View.GONE);
        }
        // The attachment holds comma-separated image addresses; for example "a.jpg,b.jpg," splits
        // into two items, because String.split drops trailing empty strings.
        if (notice.getType() == 1 && !TextUtils.isEmpty(notice.getAttachment())) {
            String[] images = notice.getAttachment().split(",");
            List<String> items = new ArrayList<String>();
            items.addAll(Arrays.asList(images));
            imageAdapter.setData(items);
            binding.imgLayout.setVisibility(View.VISIBLE);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
                    // Opens the picture viewer with the tapped image plus the whole image list of
                    // this notice.
                    Intent intent =
                            PictureActivity.createIntent(v.getContext(),
                                    imageAdapter.getData().get(position), (ArrayList<String>) imageAdapter.getData(), "N");
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            binding.imgLayout.setVisibility(View.GONE);
        }
        final ArticleBean article = notice.getArticle();
        final LinkInfo link = notice.getLink();
        // Types 2 and 5 share articleLayout: an article shows its own image, while a link shows a
        // fixed icon, and both open their url in WebActivity.
        if (notice.getType() == 2 && article != null) {
            binding.articleLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(article.getImageUrl(), binding.articleIcon);
            binding.articleText.setText(article.getTitle());
            binding.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.launch(v.getContext(), "文章详情", article.getUrl());
                }
            });
        } else if (notice.getType() == 5 && link != null) {
            binding.articleLayout.setVisibility(View.VISIBLE);
            binding.articleIcon.setImageResource(R.drawable.doctalk_copyarticle);
            binding.articleText.setText(link.getTitle());
            binding.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.launch(v.getContext(), "文章详情", link.getUrl());
                }
            });
        } else {
            binding.articleLayout.setVisibility(View.GONE);
        }
        final EmptyBean schedule = notice.getSchedule();
        // The schedule object only has to be non-null, since its contents are never read; the
        // click opens the schedule screen with referBean.
        if (notice.getType() == 4 && schedule != null) {
            binding.scheduleLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(R.drawable.doctalk_calendar, binding.scheduleIcon);
            binding.scheduleText.setText("日程表");
            binding.scheduleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleTableActivity.start(v.getContext(), referBean);
                }
            });
        } else {
            binding.scheduleLayout.setVisibility(View.GONE);
        }
        List<VoiceClip> voices = notice.getVoice();
        // Passing null clears clips left over from an earlier render whenever the notice is not a
        // voice notice.
        if (notice.getType() == 6 && voices != null && !voices.isEmpty()) {
            voiceAdapter.setVoices(voices);
        } else {
            voiceAdapter.setVoices(null);
        }
        // Deletion needs confirmation; only the positive button calls deleteBulletin, using the
        // notice id read from the intent.
        binding.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BulletinDetailActivity.this);
                builder.setTitle("删除医生说").setMessage("是否确认删除该医生说？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBulletin(noticeId);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // The view count is prefixed with a label, and the text is hidden when the value is empty
        // or null.
        if (!TextUtils.isEmpty(notice.getViews())) {
            binding.viewCountText.setText("查看 " + notice.getViews());
            binding.viewCountText.setVisibility(View.VISIBLE);
        } else {
            binding.viewCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadDetail and postComment, the service id here comes from referBean rather than from
     * the intent extra.
     */
    private void deleteBulletin(Integer noticeId) {
        addSubscription(BulletinBoardRepository.deleteNotice(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId, noticeId)
                .subscribe(new ProgressDispatchSubscribe(this, "请稍候……") {
                    @Override
                    public void onNext(Object o) {
                        TaskResult result = (TaskResult) o;
                        handleResult(result);
                    }

                    public void handleResult(TaskResult result) {
                        // Lets the progress subscriber's own onNext handle the result first, and
                        // only then closes this screen.
                        super.onNext(result);
                        finish();
                    }
                }));
    }

    /**
     * Lists the notice's top-level comments; each row owns a nested ReplyAdapter for the replies
     * under that comment.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        List<CommentWithReplies> comments = new ArrayList<>();
        /**
         * The notice these comments belong to, kept so a tap on any row can open the comment sheet
         * for it.
         */
        Notice bulletin;

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            bindComment(holder, position);
        }

        /**
         * Copies the entries into its own list instead of keeping the caller's list, treats null
         * as no comments, and redraws every row.
         */
        public void setComments(List<CommentWithReplies> comments, Notice bulletin) {
            this.bulletin = bulletin;
            this.comments.clear();
            if (comments != null) {
                this.comments.addAll(comments);
            }
            notifyDataSetChanged();
        }

        public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bulletin_comment, parent, false));
        }

        /**
         * Builds "name:content" with only the name coloured: the span covers 0 to the name's
         * length and is set before ":" is appended, and EXCLUSIVE_EXCLUSIVE keeps it from growing
         * over the later text. A null name or null content becomes empty, so a null name with
         * content "ok" shows ":ok".
         */
        public void bindComment(CommentViewHolder holder, int position) {
            final CommentWithReplies comment = comments.get(position);
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(comment.getUsername() == null ? "" : comment.getUsername());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), 0, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(":");
            builder.append(comment.getContent() == null ? "" : comment.getContent());
            holder.binding.tvText.setText(builder);
            // Tapping a comment opens the sheet to reply to that comment, with no reply target.
            holder.binding.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bulletin != null) {
                        showCommentDialog(bulletin, comment, null);
                    }
                }
            });
            // The nested adapter is refilled on every bind so that a recycled row never shows the
            // replies of its previous comment.
            holder.replyAdapter.setReplies(bulletin, comment);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        class CommentViewHolder extends RecyclerView.ViewHolder {

            ItemBulletinCommentBinding binding;
            ReplyAdapter replyAdapter;

            /**
             * Each holder builds its reply list and adapter once; bindComment only swaps their
             * data.
             */
            public CommentViewHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
                binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                replyAdapter = new ReplyAdapter();
                binding.rvList.setAdapter(replyAdapter);
            }
        }

        /**
         * Lists the replies to one comment; it keeps the parent notice and comment so a tap can
         * reply within that thread.
         */
        class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

            List<AtComment> replies = new ArrayList<>();
            Notice bulletin;
            CommentWithReplies comment;

            @Override
            public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createReplyHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ReplyViewHolder holder, int position) {
                bindReply(holder, position);
            }

            public void setReplies(Notice bulletin, CommentWithReplies comment) {
                this.bulletin = bulletin;
                this.comment = comment;
                replies.clear();
                // A null reply list from the comment counts as no replies.
                List<AtComment> list = comment.getAtComments();
                if (list != null) {
                    replies.addAll(list);
                }
                notifyDataSetChanged();
            }

            public ReplyViewHolder createReplyHolder(ViewGroup parent, int viewType) {
                return new ReplyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bulletin_at_comment, parent, false));
            }

            /**
             * Builds "user回复target:content" with both names coloured, and index marks where the
             * target name starts. For example, user "A" and target "B" give spans over 0..1 and
             * 3..4, because the two-character word in between occupies 1..3.
             */
            public void bindReply(ReplyViewHolder holder, int position) {
                final AtComment reply = replies.get(position);
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(reply.getUsername() == null ? "" : reply.getUsername());
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), 0, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("回复");
                int index = builder.length();
                builder.append(reply.getAtUsername() == null ? "" : reply.getAtUsername());
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4393B4")), index, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(":");
                builder.append(reply.getContent() == null ? "" : reply.getContent());
                holder.binding.tvText.setText(builder);
                holder.binding.tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bulletin != null) {
                            // A reply tap keeps the parent comment and also passes the tapped
                            // reply as the target.
                            showCommentDialog(bulletin, comment, reply);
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
                    binding = DataBindingUtil.bind(itemView);
                }
            }
        }
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog(final Notice bulletin, CommentWithReplies toComment, AtComment atComment) {
        // On submit, only ids are forwarded: the parent comment's id and the tapped reply's id,
        // each null when that target is absent.
        final CommentInputSheet inputSheet = CommentInputSheet.newInstance(bulletin, toComment, atComment);
        inputSheet.setListener(new CommentInputSheet.CommentSubmitListener() {
            @Override
            public void onSubmit(Notice bulletin, String comment, CommentWithReplies parentComment,
                                 AtComment replyAt) {
                postComment(bulletin.getNoticeId(), comment, parentComment != null ? parentComment.getCommentId()
                        : null, replyAt != null ? replyAt.getCommentId() : null);
                // The sheet closes as soon as the request has been started, without waiting for
                // its result.
                inputSheet.dismiss();
            }
        });
        inputSheet.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Sends the intent's serviceId with the notice id and the optional parent and reply ids; on
     * success the base handler runs, then loadDetail rebuilds the screen so the new comment
     * appears.
     */
    private void postComment(Integer noticeId, String comment, Integer commentId, Integer atCommentId) {
        addSubscription(BulletinBoardRepository
                .publishComment(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId,
                        noticeId, comment, commentId, atCommentId)
                .subscribe(new ProgressDispatchSubscribe(this, "正在发表，请稍候……") {
                    @Override
                    public void onNext(Object o) {
                        TaskResult result = (TaskResult) o;
                        handleResult(result);
                    }

                    public void handleResult(TaskResult result) {
                        super.onNext(result);
                        loadDetail();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceAdapter != null) {
            // Stops any voice clip that is still playing, so the audio ends when the screen is
            // destroyed.
            voiceAdapter.stopPlayback();
        }
    }
}
