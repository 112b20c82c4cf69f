/*
 * Runs a team bulletin screen where a doctor writes posts and reads, comments on and deletes
 * existing posts. One list adapter shows the posts under a header that holds the composer. The
 * header's bindings and the voice adapter exist only after that header view is created, and most
 * handlers below depend on them. The composer keeps one kind of attachment at a time: an article,
 * up to three uploaded images, or one voice clip, and picking one clears the others. Each server
 * call runs as a repository subscription, while voice upload results and post updates from other
 * screens arrive through EventBus while the screen is registered.
 */
package com.sellarel.doctor.team.bulletinboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.VoiceRecordDialog;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.item.BulletinItem;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityBulletinBinding;
import com.sellarel.doctor.kidney.databinding.HeaderBulletinBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.bulletinboard.adapter.BulletinAdapter;
import com.sellarel.doctor.team.bulletinboard.adapter.ImageAdapter;
import com.sellarel.doctor.team.bulletinboard.controller.BulletinBoardImageController;
import com.sellarel.doctor.team.bulletinboard.controller.BulletinBoardRepository;
import com.sellarel.doctor.team.bulletinboard.model.AtComment;
import com.sellarel.doctor.team.bulletinboard.model.CommentWithReplies;
import com.sellarel.doctor.team.bulletinboard.model.Notice;
import com.sellarel.doctor.team.bulletinboard.model.NoticeDetailResponse;
import com.sellarel.doctor.team.bulletinboard.model.NoticeListResponse;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.education.EducationActivity;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生说界面：发表文字、图片、语音、文章，并展示列表与评论
 */
public class BulletinBoardActivity extends BaseActivity {
    /**
     * Reused for every reply. Its target position is set just before each scroll starts, and it
     * aligns the target item with the top of the list.
     */
    RecyclerView.SmoothScroller smoothScroller;// 控制平滑滚动的对象
    LinearLayoutManager layoutManager;// 列表布局管理器
    ActivityBulletinBinding binding;// 主界面布局
    HeaderBulletinBinding headerBinding;// 头部发表区布局
    BulletinAdapter bulletinAdapter;// 主界面布局适配器
    TeamReferBean teamRefer;// 服务数据
    /**
     * Holds the picked article or reprint. Its type is set to 2 or 5 when it is picked and becomes
     * the post type on submit; null means there is no article attachment.
     */
    Article article;// 文章/转载数据
    private VoiceRecordDialog voiceDialog;//录音弹窗
    private CustomDialogProgress uploadProgress;//进度弹窗
    /**
     * Set when a recording finishes and read when the upload event arrives. While it is zero, a
     * later upload event leaves the composer unchanged. Several paths that drop the voice clip
     * also reset it.
     */
    private long voiceDuration;// 录音时长
    /**
     * Holds the remote URLs of the added images, capped at three by the picture button.
     * getContentText joins them for submission.
     */
    private ImageAdapter imageAdapter;//图片适配器
    private VoiceAdapter voiceAdapter;//语音适配器
    /**
     * Uploads the picked media and reports each resulting URL back through the view callback built
     * in initImageController.
     */
    private AbsMultipleImageController<String, LocalMedia> imageController;//图片选择上传控制器

    /**
     * 启动界面
     */
    public static void start(Context activity, TeamReferBean refer) {
        // The service data travels as a serializable extra, and onCreate closes the screen when it
        // is missing.
        Intent intent = new Intent(activity, BulletinBoardActivity.class);
        intent.putExtra(TeamReferBean.TAG, refer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration happens before the service data check, so the unregister in onDestroy
            // also covers a screen that finishes at once.
            EventBus.getDefault().register(this);
        }

        binding = (ActivityBulletinBinding) DataBindingUtil.setContentView(this, R.layout.activity_bulletin);

        // 开始数据解析
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);

        // 没有服务数据则关闭界面
        if (teamRefer == null) {
            // Returning here skips all adapter setup, so the adapters can still be null when
            // onDestroy runs.
            finish();
            return;
        }

        binding.titleBar.tvTitle.setText("医生说");
        binding.titleBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 初始化控制滚动的类
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 is LinearSmoothScroller's SNAP_TO_START, so the replied-to post is aligned
                // with the top of the list instead of only being scrolled into view.
                return -1;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the list's layout manager gives the scroller the direction toward
                // the target. layoutManager is assigned just below, before any scroll can start.
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }
        };

        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        bulletinAdapter = new BulletinAdapter(this, teamRefer);
        imageAdapter = new ImageAdapter(R.layout.item_bulletin_board_img);
        // The adapter creates the header when it first needs the view, so headerBinding and
        // voiceAdapter stay null until then.
        bulletinAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = LayoutInflater.from(BulletinBoardActivity.this)
                        .inflate(R.layout.header_bulletin, parent, false);
                headerBinding = (HeaderBulletinBinding) DataBindingUtil.bind(headerView);

                // Composer images are shown in a horizontal strip.
                headerBinding.imageRecycler.setLayoutManager(new
                        LinearLayoutManager(BulletinBoardActivity.this,
                        LinearLayoutManager.HORIZONTAL,
                        false));
                headerBinding.imageRecycler.setAdapter(imageAdapter);

                headerBinding.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation runs first, so an empty or over-long post is never sent.
                        if (isContentValid()) {
                            submitBulletin();
                        }
                    }
                });

                // One toggle is shared by moreButton and moreClickView, and it flips the extra
                // send options between visible and gone.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerBinding.sendMoreLayout.setVisibility(
                                headerBinding.sendMoreLayout.getVisibility() == View.VISIBLE ?
                                        View.GONE : View.VISIBLE);
                    }
                };

                headerBinding.moreButton.setOnClickListener(listener);
                headerBinding.moreClickView.setOnClickListener(listener);

                headerBinding.sendPaperLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the article picker for this service. The chosen article returns in
                        // onActivityResult under request code 678 with the extra "article".
                        EducationActivity.startForResult(BulletinBoardActivity.this,
                                AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                                , "0",
                                teamRefer.serviceId, 678, 3);
                    }
                });

                headerBinding.sendUrlLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reprint screen returns its article under request code 680 with the
                        // extra "reprint".
                        ReprintActivity.launch(BulletinBoardActivity.this, 680);
                    }
                });

                headerBinding.sendPicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The composer holds at most three images, and at three the picker is not
                        // opened. Otherwise the picker allows only the free slots; for example,
                        // with one image already added it allows 3 - 1 = 2 more. Picked media
                        // return under request code 188.
                        if (imageAdapter.getItemCount() >= 3) {
                            ToastUtil.showToast(BulletinBoardActivity.this, getString(R.string.picture_over_flow_fail, 3));
                            return;
                        }
                        //选择照片数
                        ImagePicker.openGallery(
                                BulletinBoardActivity.this, 0, Math.max(0, 3 - imageAdapter.getData().size()), true);//图片
                    }
                });

                headerBinding.sendVoiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVoiceDialog();
                    }
                });

                //语音
                voiceAdapter = new VoiceAdapter(BulletinBoardActivity.this, true);
                // Voice clips are listed vertically. This adapter is created during header
                // creation, not in onCreate.
                headerBinding.voiceRecycler.setLayoutManager(new LinearLayoutManager(BulletinBoardActivity.this));
                headerBinding.voiceRecycler.setAdapter(voiceAdapter);

                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        binding.recyclerView.setAdapter(bulletinAdapter);
        binding.recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_bulletin_board, null));

        // Both setup calls use imageAdapter and bulletinAdapter, so they must run after those are
        // built.
        initImageController();
        initListeners();

        // A null end time asks for the first page and replaces whatever the list holds.
        loadBulletins(null);
    }

    /**
     * 图片拍摄和选择处理
     */
    private void initImageController() {
        // These callbacks turn image controller events into composer state.
        AbsImageMultipleView view = new AbsImageMultipleView<String>(this) {
            @Override
            protected void onCancelled(DialogInterface dialog) {
                if (imageController != null) {
                    imageController.reset();
                }
            }

            // Each uploaded image makes images the only attachment kind: the article and any voice
            // clip are dropped before the URL is appended.
            @Override
            public void onItemAdded(List<String> list, String finalResult) {
                //图片赋值
                headerBinding.pictureLayout.setVisibility(View.VISIBLE);
                //Article置空
                headerBinding.articleLayout.setVisibility(View.GONE);
                article = null;
                //语音置空
                voiceAdapter.setVoices(null);
                voiceDuration = 0;
                //图片赋值
                imageAdapter.addImage(finalResult);
            }
        };
        // Built after the view because it reports to that view. The current account is read once,
        // here.
        imageController = new BulletinBoardImageController(view,
                AccountProxy.getInstance().getCurrentAccount(), -1, -1);
        imageController.observeLifecycle(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that upload and post events no longer reach this screen, then stops
        // playback in both the list and the composer.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //资源释放
        if (bulletinAdapter != null) {
            // Null when onCreate returned early for lack of service data.
            bulletinAdapter.releasePlayer();
        }

        if (voiceAdapter != null) {
            voiceAdapter.stopPlayback();
        }
    }

    private void initListeners() {
        //回复
        bulletinAdapter.setCommentListener(new BulletinAdapter.OnReplyClickListener() {

            @Override
            public void onReplyClick(Notice notice, CommentWithReplies reply, AtComment at, int position) {

                // Scrolls the tapped post to the top of the list before the input sheet opens.
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);
                final CommentInputSheet sheet = CommentInputSheet.newInstance(notice, reply, at);
                sheet.setListener(new CommentInputSheet.CommentSubmitListener() {
                    @Override
                    public void onSubmit(Notice notice, String text, CommentWithReplies reply, AtComment at) {
                        // A reply to a comment passes that comment's id as the parent, and a reply
                        // aimed at a person passes the at-comment's id as the target. Both are
                        // null for a top-level comment.
                        publishComment(notice.getNoticeId(), text,
                                reply != null ? reply.getCommentId() : null,
                                at != null ? at.getCommentId() : null);
                        // The sheet closes as soon as the request starts, not when the server
                        // answers.
                        sheet.dismiss();
                    }
                });
                sheet.show(getSupportFragmentManager(), "comment");
            }
        });
        //删除
        bulletinAdapter.setDeleteListener(new BulletinAdapter.OnArticleClickListener() {
            @Override
            public void onDeleteClick(final Notice notice) {

                // Deletion needs confirmation, and only the positive button sends the request.
                AlertDialog.Builder builder = new AlertDialog.Builder(BulletinBoardActivity.this);
                builder.setTitle("删除医生说")
                        .setMessage("是否确认删除该医生说？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBulletin(notice.getNoticeId());
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        //图片预览
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the preview with the tapped image and the whole list. A deletion made
                // there returns under request code 6 with the removed URL.
                Intent intent = PictureActivity.createIntent(BulletinBoardActivity.this, imageAdapter.getData().get(position), (ArrayList<String>) imageAdapter.getData(), "Y");
                startActivityForResult(intent, 6);
            }
        });
        //刷新
        binding.recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page, replacing the current list.
                loadBulletins(null);
            }
        });
        //加载下一页
        bulletinAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {

            @Override
            public void onMoreShow() {
                // When the load-more footer shows, the next page is requested, using the creation
                // time of the last loaded post as the end time.
                loadBulletins(bulletinAdapter.getLastCreateTime());
            }

            @Override
            public void onMoreClick() {

            }
        });
    }

    /**
     * 判断是否可发表医生说
     */
    private boolean isContentValid() {

        // A post counts as empty only when all of these are empty: the trimmed text, the article
        // link or joined image URLs, the article, and the voice list. Any one of them is enough to
        // publish.
        if (TextUtils.isEmpty(headerBinding.contentEdit.getText().toString().trim())
                && TextUtils.isEmpty(getContentText())
                && article == null
                && (voiceAdapter.getVoices() == null || voiceAdapter.getVoices().isEmpty())
                ) {
            ToastUtil.showToast(this, "发表内容不能为空");
            return false;
        }
        // The limit counts the untrimmed text, so leading and trailing spaces count toward the
        // 50000 characters.
        if (headerBinding.contentEdit.getText().toString().length() > 50000) {
            ToastUtil.showToast(this, "最多发表50000个字");
            return false;
        }

        return true;
    }

    /**
     * Publishes a comment. On success it refetches only that post, so its comments update in place
     * without reloading the page.
     */
    private void publishComment(final Integer noticeId, String content, Integer parentCommentId, Integer publishToId) {

        addSubscription(
                BulletinBoardRepository.publishComment(
                        AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                        teamRefer.serviceId, noticeId, content, parentCommentId, publishToId)
                        .subscribe(
                                new ProgressDispatchSubscribe(this, "正在发表，请稍候……") {
                                    @Override
                                    public void onNext(Object obj) {
                                        TaskResult result = (TaskResult) obj;
                                        onResult(result);
                                    }

                                    public void onResult(TaskResult result) {
                                        // The base handler runs first, then the refresh of the
                                        // single post.
                                        super.onNext(result);
                                        reloadBulletin(teamRefer.serviceId, noticeId);
                                    }
                                }));
    }

    /**
     * Deletes a post, then reloads the first page so the removed item leaves the list.
     */
    private void deleteBulletin(final Integer noticeId) {
        addSubscription(
                BulletinBoardRepository.deleteNotice(
                        AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                        teamRefer.serviceId, noticeId)
                        .subscribe(
                                new ProgressDispatchSubscribe(this, "请稍候……") {
                                    @Override
                                    public void onNext(Object obj) {
                                        TaskResult result = (TaskResult) obj;
                                        onResult(result);
                                    }

                                    public void onResult(TaskResult result) {
                                        super.onNext(result);
                                        loadBulletins(null);
                                    }
                                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 678:
                    //医学文章

                    final Article educationArticle = (Article) data.getSerializableExtra("article");
                    // The picked article replaces any images and voice. Type 2 marks it as an
                    // article post for submitBulletin.
                    article = educationArticle;
                    article.type = 2;

                    headerBinding.articleLayout.setVisibility(View.VISIBLE);
                    headerBinding.pictureLayout.setVisibility(View.GONE);

                    voiceDuration = 0;
                    // Clearing images and voice keeps only one attachment kind in the composer.
                    imageAdapter.clearImages();
                    voiceAdapter.setVoices(null);

                    headerBinding.articleText.setText(educationArticle.title);

                    // Tapping the preview opens the article page under request code 679, and a
                    // RESULT_OK from that page discards the article.
                    headerBinding.articleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BulletinEducationWebActivity.start(BulletinBoardActivity.this, "文章详情",
                                    educationArticle.url, 679);
                        }
                    });

                    // The article's own image URL is loaded here, while reprints use a local
                    // drawable instead.
                    ImageLoader.displayImage(educationArticle.imageUrl, headerBinding.articleImage);//网络图片

                    break;
                case 680:
                    //加载接收的转载信息
                    final Article reprintArticle = (Article) data.getSerializableExtra("reprint");
                    article = reprintArticle;
                    // Type 5 marks a reprint post.
                    article.type = 5;

                    headerBinding.articleLayout.setVisibility(View.VISIBLE);
                    headerBinding.pictureLayout.setVisibility(View.GONE);

                    imageAdapter.clearImages();
                    voiceAdapter.setVoices(null);

                    headerBinding.articleText.setText(reprintArticle.title);

                    headerBinding.articleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BulletinEducationWebActivity.start(BulletinBoardActivity.this, "文章详情",
                                    reprintArticle.url, 679);
                        }
                    });

                    headerBinding.articleImage.setImageResource(R.drawable.doctalk_copyarticle);//本地图片

                    break;
                case 679:
                    //取消发送医学文章
                    article = null;
                    // Only the article is cleared here, because images and voice were already
                    // cleared when it was picked.
                    headerBinding.articleLayout.setVisibility(View.GONE);

                    break;
                case 6:
                    //删除预览的图片
                    if (data != null) {
                        // The preview may return without data, and then nothing is removed.
                        String delImageUrl = data.getStringExtra("url");
                        imageAdapter.removeImage(delImageUrl);

                        // The picture strip hides once its last image is removed.
                        if (imageAdapter.getData().isEmpty()) {
                            headerBinding.pictureLayout.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);

                    // Results come back through the view's onItemAdded, one URL at a time, and
                    // that is where the images are added.
                    imageController.upload(localMedia);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发表新医生说
     */
    private void submitBulletin() {

        // If nothing below applies, the post keeps type 0 and carries only its text.
        int bulletinType = 0;
        String articleContent = null;

        // The post type follows the attachment in this order: article first, then images, then
        // voice. For example, two images and no article give content "u1,u2" and type 1. The text
        // field is sent with every type.
        if (article != null) {
            bulletinType = article.type;
        } else if (!TextUtils.isEmpty(getContentText())) {
            bulletinType = 1;//图片
        } else if (voiceAdapter.getVoices() != null && !voiceAdapter.getVoices().isEmpty()) {
            // Voice clips are sent as a JSON array in their own field. The content field stays
            // null for voice posts, because getContentText finds neither an article nor images.
            articleContent = new Gson().toJson(voiceAdapter.getVoices());
            bulletinType = 6;//语音
        }

        // The article id and title are sent only for article posts, and the field after the id is
        // always null here.
        addSubscription(
                BulletinBoardRepository.publishNotice(
                        AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                        teamRefer.serviceId, bulletinType, headerBinding.contentEdit.getText().toString().trim(),
                        article != null ? Integer.valueOf(article.articleId) : null, null,
                        article != null ? article.title : null,
                        getContentText(),
                        articleContent)
                        .subscribe(
                                new ProgressDispatchSubscribe(this, "正在发表，请稍候……") {
                                    @Override
                                    public void onNext(Object obj) {
                                        TaskResult result = (TaskResult) obj;
                                        onResult(result);
                                    }

                                    public void onResult(TaskResult result) {
                                        // After a successful post, all composer state is cleared,
                                        // including voiceDuration, and then the first page is
                                        // reloaded to show the new post.
                                        super.onNext(result);
                                        //发表完成后清空
                                        headerBinding.contentEdit.setText("");
                                        article = null;
                                        headerBinding.articleLayout.setVisibility(View.GONE);
                                        headerBinding.pictureLayout.setVisibility(View.GONE);
                                        voiceDuration = 0;
                                        voiceAdapter.setVoices(null);
                                        imageAdapter.clearImages();

                                        loadBulletins(null);
                                    }
                                }));
    }

    /**
     * Loads one page of posts. A null or non-positive end time means the first page; a positive
     * one asks for the posts before that time.
     */
    private void loadBulletins(final Integer endTime) {

        addSubscription(BulletinBoardRepository.getNoticeList(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                teamRefer.serviceId, null, endTime)
                .subscribe(
                        new DispatchSubscribe(this) {
                            @Override
                            public void onNext(Object obj) {
                                NoticeListResponse result = (NoticeListResponse) obj;

                                onResult(result);
                            }

                            public void onResult(NoticeListResponse response) {
                                super.onNext(response);

                                // null代表第一页数据
                                if (endTime != null && endTime > 0) {
                                    // Paging appends to the list. A first-page load clears the
                                    // list first, so a refresh does not duplicate items.
                                    bulletinAdapter.addAll(response.getNotices());
                                } else {
                                    bulletinAdapter.clear();
                                    bulletinAdapter.addAll(response.getNotices());
                                }

                                // The header's empty hint follows the post count after the merge.
                                if (bulletinAdapter.getAllData() == null || bulletinAdapter.getAllData().isEmpty()) {
                                    headerBinding.emptyHintLayout.setVisibility(View.VISIBLE);
                                } else {
                                    headerBinding.emptyHintLayout.setVisibility(View.GONE);
                                }

                                // The activity line shows likes and comments on two lines when
                                // both exist, either one alone when only one exists, or nothing.
                                if (response.getActive() != null) {
                                    if (!TextUtils.isEmpty(response.getActive().getLikeContent())
                                            && !TextUtils.isEmpty(response.getActive().getCommentContent())) {
                                        headerBinding.noticeText.setText(response.getActive().getLikeContent() + "\n"
                                                + response.getActive().getCommentContent());
                                        headerBinding.noticeText.setVisibility(View.VISIBLE);
                                    } else if (!TextUtils.isEmpty(response.getActive().getLikeContent())) {
                                        headerBinding.noticeText.setText(response.getActive().getLikeContent());
                                        headerBinding.noticeText.setVisibility(View.VISIBLE);
                                    } else if (!TextUtils.isEmpty(response.getActive().getCommentContent())) {
                                        headerBinding.noticeText.setText(response.getActive().getCommentContent());
                                        headerBinding.noticeText.setVisibility(View.VISIBLE);
                                    } else {
                                        headerBinding.noticeText.setText("");
                                        headerBinding.noticeText.setVisibility(View.GONE);
                                    }
                                } else if (endTime == null) {
                                    // Without activity data, only a load with a null end time
                                    // clears the line. A paging response leaves the earlier text
                                    // in place.
                                    headerBinding.noticeText.setText("");
                                    headerBinding.noticeText.setVisibility(View.GONE);
                                }

                                // The refresh indicator is stopped on both success and error.
                                binding.recyclerView.setRefreshing(false);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                binding.recyclerView.setRefreshing(false);
                            }
                        }));
    }

    /**
     * 重新获取单条医生说并刷新对应列表项
     */
    private void reloadBulletin(Integer serviceId, Integer noticeId) {
        // Fetches one post and replaces its row. A response without a post leaves the list
        // unchanged.
        addSubscription(BulletinBoardRepository.getNoticeDetail(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, noticeId)
                .subscribe(
                        new DispatchSubscribe(this) {
                            @Override
                            public void onNext(Object obj) {
                                NoticeDetailResponse result = (NoticeDetailResponse) obj;

                                onResult(result);
                            }

                            public void onResult(NoticeDetailResponse response) {
                                Notice notice = response.getNotice();

                                if (notice != null) {
                                    updateBulletinItem(notice);
                                }
                            }
                        }));
    }

    private void updateBulletinItem(Notice bulletin) {
        // Searches the loaded posts by notice id. Only the first match is replaced, and nothing
        // happens when the post is not among the loaded pages.
        for (int j = 0; j < bulletinAdapter.getAllData().size(); j++) {
            if (bulletinAdapter.getAllData().get(j).getNoticeId().equals(bulletin.getNoticeId())) {
                bulletinAdapter.update(bulletin, j);
                // Adapter positions include the header rows, so data index j maps to row j plus
                // the header count. With one header, index 0 is row 1.
                bulletinAdapter.notifyItemChanged(j + bulletinAdapter.getHeaderCount());

                break;
            }
        }
    }

    /**
     * EventBus接收医生说更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BulletinItem event) {
        // Posts changed on other screens are patched in place through the same id search.
        if (event != null) {
            updateBulletinItem(event.getBulletin());
        }
    }

    private void showVoiceDialog() {

        // Without a network connection no recorder opens, because the clip is uploaded right after
        // recording.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtil.showToast(this, "当前网络不可用");
            return;
        }

        // Dismisses any earlier dialog, so only one recorder is open at a time.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        // 文件名：service-notice-账户id-时间戳
        voiceDialog = VoiceRecordDialog
                .newInstance("service-notice-"
                        + AccountProxy.getInstance().getCurrentAccount().getId()
                        + "-" + System.currentTimeMillis() + ".aac");

        // The file name ends in .aac, the suffix the upload event handler filters on. The account
        // id and the current time make each name distinct per recording.
        voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String path, String fileName, long duration) {
                // The duration is kept until the upload event arrives, because the clip is built
                // there from it.
                voiceDuration = duration;

                // The upload event handler dismisses the progress dialog shown here.
                uploadProgress = new CustomDialogProgress(
                        BulletinBoardActivity.this);
                uploadProgress.showProgress();

                // No result returns here; it arrives later as an EventUpload on the main thread.
                UpLoadHelper.uploadAttachment(AccountProxy.getInstance()
                                .getCurrentAccount(), -1, -1,
                        path, fileName);
            }
        });
        voiceDialog.show(getSupportFragmentManager(), "VoiceDialogFragment");
    }

    /**
     * 处理录音文件上传后返回的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload eventUpload) {
        if (eventUpload == null) {
            return;
        }

        // Keeps only events for .aac files by taking the text after the last dot, so
        // "service-notice-7-123.aac" gives "aac". A name without a dot yields the whole name and
        // is ignored unless that name is exactly aac.
        String pathOrName = eventUpload.fileName;
        String key = pathOrName.substring(pathOrName.lastIndexOf('.') + 1);
        if (!TextUtils.equals("aac", key)) {
            return;
        }

        // Relies on onRecordFinished having created this dialog before the upload began.
        uploadProgress.dismissProgress();

        // In state 2, with a recorded duration, the remote path is cached and becomes the
        // composer's only clip, replacing any article and images.
        if (eventUpload.uploadState == 2) {
            if (voiceDuration > 0) {

                //将语音地址写入已播放缓存
                try {
                    // Writes the clip's remote path under the played_voice key for the current
                    // account.
                    CacheDataRepository.writeCache(
                            AccountProxy.getInstance().getCurrentAccount().getId(),
                            "played_voice",
                            eventUpload.remotePath.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so this branch only logs.
                    ThrowableExtension.printStackTrace(e);
                }

                VoiceClip clip = new VoiceClip(eventUpload.remotePath, voiceDuration);

                // The composer holds one voice clip, so a new recording replaces the previous
                // list.
                List<VoiceClip> list = new ArrayList<>();
                list.add(clip);

                voiceAdapter.setVoices(list);

                article = null;
                imageAdapter.clearImages();

                headerBinding.pictureLayout.setVisibility(View.GONE);
                headerBinding.articleLayout.setVisibility(View.GONE);
            }

        } else if (eventUpload.uploadState == EventUpload.STATE_FAILED) {
            // A failed upload clears the duration so that a later event does not reuse it.
            voiceDuration = 0;
            ToastUtil.showToast(this, "语音上传失败");
        }
    }

    /**
     * 获取文章链接，或以逗号拼接的图片远程URL
     */
    private String getContentText() {

        // The article link wins over images, so while an article is set any images are ignored.
        String contentText = null;
        if (article != null && article.url != null) {
            contentText = article.url;//如果是医学文章则取文章链接

            return contentText;
        }

        // Joins the URLs with a comma between items and no trailing comma, so ["a.jpg","b.jpg"]
        // becomes "a.jpg,b.jpg".
        if (imageAdapter != null && imageAdapter.getData() != null && !imageAdapter.getData().isEmpty()) {
            List<String> s = imageAdapter.getData();//获取图片返回URL

            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < s.size(); j++) {
                sb.append(s.get(j));
                if (j < s.size() - 1) {
                    sb.append(",");
                }
            }

            contentText = sb.toString();
        }

        // Null when there is neither an article link nor any image.
        return contentText;
    }

}
