/*
 * Shows a team's home page: a collapsing toolbar with the team avatar and title, a shared header
 * of shortcuts, and one list that switches between message categories and individual messages.
 * Callers launch it through start with a TeamReferBean extra. onCreate restores the saved list
 * mode for this account and service from cache, wires the views in setupViews, then loads data.
 * loadTeamHomeData fills both adapters from one queryMessages response, while loadMessagesAt
 * refreshes the menus and one message row in place; EventBus SelectableItem events choose between
 * the two. The help sheet leads to a call dialog that asks for CALL_PHONE when needed and dials
 * once it is granted.
 */
package com.sellarel.doctor.team.msg;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.item.SelectableItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.HeaderTeamHomepageBinding;
import com.sellarel.doctor.kidney.databinding.TeamHomepageBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.SettingFeedBackActivity;
import com.sellarel.doctor.team.bulletinboard.BulletinBoardActivity;
import com.sellarel.doctor.team.member.QRCodeActivity;
import com.sellarel.doctor.team.member.TeamMemberActivity;
import com.sellarel.doctor.team.member.ui.activity.TeamIntroduceActivity;
import com.sellarel.doctor.team.msg.adapter.StandardMessageCategoryAdapter;
import com.sellarel.doctor.team.msg.adapter.StandardMessageListAdapter;
import com.sellarel.doctor.team.msg.controller.MsgApiHolder;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.msg.bean.MessageMenu;
import com.sellarel.doctor.team.msg.bean.TeamMessageData;
import com.sellarel.doctor.team.patient.MeasureStatus;
import com.sellarel.doctor.team.patient.TeamPatientActivity;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamHomePageActivity extends BaseActivity {
    TeamHomepageBinding binding;
    /**
     * Inflated once with no parent and returned as the header of both adapters, so the same header
     * view stays on top whichever adapter is attached.
     */
    HeaderTeamHomepageBinding headerBinding;

    /**
     * Team passed in through start; later methods read its serviceId, title and links from here.
     */
    TeamReferBean teamRefer;
    StandardMessageListAdapter messageAdapter;
    StandardMessageCategoryAdapter categoryAdapter;
    /**
     * Which adapter the list shows; it is saved as "CATEGORY" or "MESSAGE" under the key
     * homepage_list_type for each account and service id.
     */
    private ListType listType = ListType.CATEGORY;

    /**
     * The refer bean is required: without it onCreate finishes at once.
     */
    public static void start(Context context, TeamReferBean refer) {
        Intent intent = new Intent(context, TeamHomePageActivity.class);
        intent.putExtra(TeamReferBean.TAG, refer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = (TeamHomepageBinding) DataBindingUtil.setContentView(this, R.layout.activity_team_homepage);
        headerBinding = (HeaderTeamHomepageBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_team_homepage, null, false);
        // A missing extra finishes here, before setupViews, which would otherwise dereference
        // teamRefer. Registration has already happened by this point, so onDestroy still
        // unregisters.
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        if (teamRefer == null) {
            finish();
            return;
        }
        // Copies the team's permit and service id into static MeasureStatus fields, which are
        // shared across the whole process.
        MeasureStatus.measuringState = teamRefer.getPermit();
        MeasureStatus.serviceId = teamRefer.serviceId;

        CacheData cache = CacheDataController.read(AccountProxy.getInstance().getCurrentAccount().getId(), "homepage_list_type", String.valueOf(teamRefer.serviceId));
        // "CATEGORY" selects category mode and any other non-empty value selects message mode; a
        // missing or empty cache entry falls back to categories.
        if (cache != null && !TextUtils.isEmpty(cache.getString())) {
            listType = TextUtils.equals("CATEGORY", cache.getString()) ? ListType.CATEGORY : ListType.MESSAGE;
        } else {
            listType = ListType.CATEGORY;
        }

        setupViews();
        // The initial load passes filter 3 and no offset, which clears both adapters before
        // filling them.
        loadTeamHomeData(null, 3, null, null, null);
    }

    /**
     * Unregisters so that SelectableItem events stop reaching a destroyed activity; the check
     * mirrors the guard used at registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setupViews() {
        ImageLoader.displayAvatar(teamRefer.avatar, binding.ivTeam);
        // The hot marker is shown only for digest teams.
        if (teamRefer.isDigestTeam()) {
            binding.ivHot.setVisibility(View.VISIBLE);
        } else {
            binding.ivHot.setVisibility(View.GONE);
        }
        //头部控件
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        setSupportActionBar(binding.toolbar);
        // The title is drawn by the collapsing toolbar in white in both states, centred at the
        // bottom while expanded.
        binding.collapsingToolbar.setTitle(teamRefer.title);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        binding.collapsingToolbar.setTitleEnabled(true);
        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // The badge shows only for a positive count; null or 0 hides it. Opening the bulletin
        // board below hides it locally without reading the count again.
        if (teamRefer.commentLikeNum != null && teamRefer.commentLikeNum > 0) {
            headerBinding.tvCount.setText(teamRefer.commentLikeNum + "");
            headerBinding.tvCount.setVisibility(View.VISIBLE);
        } else {
            headerBinding.tvCount.setVisibility(View.GONE);
        }

        // The team head area and the top view both open the member list.
        binding.llTeamHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamMemberActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        binding.viewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamMemberActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        headerBinding.llPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamPatientActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        headerBinding.llDoctorTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBinding.tvCount.setVisibility(View.GONE);
                BulletinBoardActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        headerBinding.llManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamIntroduceActivity.start(TeamHomePageActivity.this, teamRefer);
            }
        });
        headerBinding.llCallHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        // Icon and pending-count text follow the restored mode; the count is visible only in
        // message mode, and INVISIBLE keeps its space in the layout.
        headerBinding.ibChange.setImageResource(listType == ListType.CATEGORY ? R.drawable.studio_arrange : R.drawable.studio_arranged);
        headerBinding.tvWait.setVisibility(listType == ListType.CATEGORY ? View.INVISIBLE : View.VISIBLE);
        //消息内容布局
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        // Light-grey divider that is not drawn after the last item or around the header and
        // footer.
        DividerDecoration divider = new DividerDecoration(Color.parseColor("#F7F7F7"), DisplayUtils.dpToPx(this, 0), 0, 0);
        divider.setDrawLastItem(false);
        divider.setDrawHeaderFooter(false);
        binding.rvList.addItemDecoration(divider);
        categoryAdapter = new StandardMessageCategoryAdapter(this);
        categoryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The footer of the category list toggles between expanded and collapsed, so a
                // full notifyDataSetChanged is needed because the item count changes. Any other
                // item opens the message list filtered by that menu's label, type and custom
                // service id.
                if (categoryAdapter.isFooter(i)) {
                    categoryAdapter.toggleExpanded();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    MessageMenu menu = categoryAdapter.getAllData().get(i);
                    StandardMessageListActivity.start(
                            TeamHomePageActivity.this,
                            menu.getLabel(), menu.getMsgType(),
                            menu.getCustomServiceId(),
                            teamRefer);
                }
            }
        });
        messageAdapter = new StandardMessageListAdapter(this);
        messageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                TeamMessageBase message = messageAdapter.getAllData().get(i);
                // The message is stamped with this team's service id and title so the dispose
                // screen gets the team context along with it.
                message.serviceId = teamRefer.serviceId;
                message.serviceName = teamRefer.title;
                MessageDisposeActivity.start(TeamHomePageActivity.this, message);
            }
        });

        // The first adapter follows the restored listType; both adapters get headers below.
        binding.rvList.setAdapter(listType == ListType.CATEGORY ? categoryAdapter : messageAdapter);
        // Both headers return the same root view, so the header content stays identical after
        // switching modes.
        categoryAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup viewGroup) {
                return headerBinding.getRoot();
            }

            @Override
            public void onBindView(View view) {
            }
        });
        messageAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup viewGroup) {
                return headerBinding.getRoot();
            }

            @Override
            public void onBindView(View view) {

            }
        });

        // Switching to messages shows the empty hint only when no messages are loaded; switching
        // to categories always hides it. The icon and count are then updated, and the new mode is
        // saved by deleting the old cache entry and writing the new one.
        headerBinding.rlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listType == ListType.CATEGORY) {
                    listType = ListType.MESSAGE;
                    binding.rvList.setAdapter(messageAdapter);

                    if (messageAdapter.getAllData() == null || messageAdapter.getAllData().isEmpty())
                        headerBinding.llEmptyHint.setVisibility(View.VISIBLE);
                    else
                        headerBinding.llEmptyHint.setVisibility(View.GONE);

                } else {
                    listType = ListType.CATEGORY;
                    binding.rvList.setAdapter(categoryAdapter);
                    headerBinding.llEmptyHint.setVisibility(View.GONE);
                }
                headerBinding.tvWait.setVisibility(listType == ListType.CATEGORY ? View.INVISIBLE : View.VISIBLE);
                headerBinding.ibChange.setImageResource(listType == ListType.CATEGORY ? R.drawable.studio_arrange : R.drawable.studio_arranged);
                CacheDataController.deleteCache(AccountProxy.getInstance().getCurrentAccount().getId(), "homepage_list_type", String.valueOf(teamRefer.serviceId))
                        .subscribe(new DispatchSubscribe(TeamHomePageActivity.this));
                CacheDataController.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "homepage_list_type", String.valueOf(teamRefer.serviceId), listType == ListType.CATEGORY ? "CATEGORY" : "MESSAGE")
                        .subscribe(new DispatchSubscribe(TeamHomePageActivity.this));
            }
        });

        // Pull-to-refresh repeats the full load, which clears both adapters.
        binding.rvList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeamHomeData(null, 3, null, null, null);
            }
        });
        // Only the message list pages; the category list is always replaced as a whole. Clicking
        // the more view does nothing.
        messageAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Load-more passes the adapter's own count as the offset. An offset above 0 appends
                // items without clearing.
                loadTeamHomeData(null, 3, null, null, messageAdapter.getCount());
            }

            @Override
            public void onMoreClick() {

            }
        });
        // Only the first custom link is used; a null or empty list hides the bar. Tapping the bar
        // opens WebActivity with that link's title and url.
        if (teamRefer.customLinks == null || teamRefer.customLinks.size() == 0){
            headerBinding.customMsgBar.setVisibility(View.GONE);
        }else{
            headerBinding.customMsgBar.setVisibility(View.VISIBLE);
            final TeamReferBean.CustomLink customLink = teamRefer.customLinks.get(0);
            headerBinding.customName.setText(customLink.title);
            ImageLoader.displayImage(customLink.imageUrl, headerBinding.customIcon);
            headerBinding.customMsgBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.launch(TeamHomePageActivity.this, customLink.title, customLink.url);
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * All parameters are passed through to queryMessages. When offset is null or at most 0, the
     * result is treated as a fresh load and replaces both adapters.
     */
    private void loadTeamHomeData(Integer msgType, Integer filter, Integer msgState, Integer limit, Integer offset) {
        // The fourth queryMessages argument is always 0 here, and loadMessagesAt passes the same
        // value.
        addSubscription(MsgApiHolder.queryMessages(AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                , teamRefer.serviceId, msgType, 0,
                filter, msgState, limit, offset)
                .subscribe(new DispatchSubscribe(TeamHomePageActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        TeamMessageData res = (TeamMessageData) o;
                        super.onNext(o);

                        // Pending total is the sum of the non-null menu counts, skipping type 15.
                        // Example: counts 2, null, 5 (type 15) and 3 give 5, shown before the
                        // pending suffix.
                        int wait = 0;
                        for (MessageMenu menu : res.getMenus()) {
                            if (menu.getCount() != null && menu.getMsgType() != 15) {
                                wait += menu.getCount();
                            }
                        }
                        headerBinding.tvWait.setText(wait + "条待处理");
                        // On a load-more the menus are not replaced, although the pending total
                        // above is still recomputed from the new response.
                        if (offset == null || offset <= 0) {
                            categoryAdapter.clear();
                            categoryAdapter.setItems(res.getMenus());
                            messageAdapter.clear();
                        }

                        messageAdapter.addAll(res.getList());
                        // The empty hint applies only in message mode and is hidden in category
                        // mode.
                        if (listType == ListType.MESSAGE && (messageAdapter.getAllData() == null || messageAdapter.getAllData().isEmpty()))
                            headerBinding.llEmptyHint.setVisibility(View.VISIBLE);
                        else
                            headerBinding.llEmptyHint.setVisibility(View.GONE);

                    }
                }));
    }

    /**
     * 加载指定index的数据
     *
     * @param position 为null时，只更新菜单栏
     */

    private void loadMessagesAt(Integer position) {
        // Asks for one message (limit 1) at offset position with filter 3, so the first item
        // returned is the one now at that index.
        addSubscription(MsgApiHolder.queryMessages(AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                , teamRefer.serviceId, null, 0, 3, null,
                1, position)
                .subscribe(new DispatchSubscribe(TeamHomePageActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        TeamMessageData res = (TeamMessageData) o;
                        super.onNext(o);
                        // An empty list skips everything, menus included, so a null position with
                        // no messages changes nothing except stopping the refresh spinner.
                        if (!res.getList().isEmpty()) {
                            int wait = 0;
                            for (MessageMenu menu : res.getMenus()) {
                                if (menu.getCount() != null && menu.getMsgType() != 15) {
                                    wait += menu.getCount();
                                }
                            }
                            headerBinding.tvWait.setText(wait + "条待处理");
                            categoryAdapter.clear();
                            categoryAdapter.setItems(res.getMenus());
                            if (position != null) {
                                TeamMessageBase message = res.getList().get(0);
                                messageAdapter.update(message, position);
                                // Adapter positions include the header, so the header count is
                                // added to the data index.
                                messageAdapter.notifyItemChanged(position + messageAdapter.getHeaderCount());
                            }
                        }
                        // The refresh indicator is cleared on both success and error.
                        binding.rvList.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        binding.rvList.setRefreshing(false);
                    }
                }));
    }

    /**
     * A selected item triggers a full reload. Otherwise the handler finds the index of the message
     * whose messageId equals item.getPosition() and reloads only that row. With no match, position
     * stays null and only the menus refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectableItem item) {
        if (item != null) {
            if (item.isSelected()) {
                loadTeamHomeData(null, 3, null, null, null);
            } else {
                Integer position = null;
                for (int i = 0; i < messageAdapter.getAllData().size(); i++) {
                    TeamMessageBase o = messageAdapter.getAllData().get(i);
                    if (o.messageId == item.getPosition()) {
                        position = i;
                        break;
                    }
                }
                loadMessagesAt(position);
            }
        }

    }

    /**
     * Bottom sheet with three buttons. tv_cancel has no branch here. Feedback opens
     * SettingFeedBackActivity with contact text prefilled from the current account's phone.
     */
    private void showHelpDialog() {
        ButtonDialogFragment.newInstance(R.layout.call_help_pop_window, new int[]{R.id.tv_call_now, R.id.tv_feedback, R.id.tv_cancel})
                .setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_call_now:
                        showCallDialog();
                        break;
                    case R.id.tv_feedback:
                        SettingFeedBackActivity.start(view.getContext(),
                                "意见反馈",
                                "请详细描述您的建议或意见：",
                                "", "联系方式：" + AccountProxy.getInstance().getCurrentAccount().getPhone() + "\n请医生助理尽快联系我！");
                        break;
                }
            }
        }).show(getSupportFragmentManager(), "BottomFragment");
    }

    /**
     * Dials straight away when CALL_PHONE is granted; otherwise it requests the permission with
     * code 3580, and the grant is handled in onRequestPermissionsResult.
     */
    private void showCallDialog() {
        new AlertDialog.Builder(TeamHomePageActivity.this).setMessage("10000000001").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ActivityCompat.checkSelfPermission(TeamHomePageActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000002")));
                } else {
                    ActivityCompat.requestPermissions(TeamHomePageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 3580);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * The constant names match the strings saved to the cache in setupViews.
     */
    public enum ListType {
        CATEGORY, MESSAGE
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials for any granted CALL_PHONE entry, whatever the requestCode.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permissions[i], Manifest.permission.CALL_PHONE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000002")));
            }
        }
    }
}
