/*
 * Lists the chat's extra-action entries, each an action code with a text and an icon resource, and
 * turns a tap into the matching screen or dialog. The constructor registers the item click
 * listener, which reads the tapped item's action and passes it to handleAction. handleAction needs
 * setSource and setFragment to have run first: it reads message ids and the account token, and it
 * opens some screens through the fragment so their results come back there. A message of msgType
 * 18 only gets a toast, whatever the action.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemMsgMoreBinding;
import com.sellarel.doctor.team.drug.QuestionTableActivity;
import com.sellarel.doctor.team.drug.UseDrugActivity;
import com.sellarel.doctor.team.extraneal.ExtranealRecipeActivity;
import com.sellarel.doctor.team.hemodialysis.HemodialysisRecipeActivity;
import com.sellarel.doctor.team.msg.commonlanguage.CommonStatementActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSheetActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

// 聊天界面发送消息的按钮列表,这里处理了点击事件
public class MoreMenuAdapter extends BindingRecyclerAdapter<MoreMenuAdapter.MoreMenuItem, ItemMsgMoreBinding> {

    /**
     * Set by setSource and used only by action 2, for its token and id.
     */
    private Account account;
    /**
     * Read by the msgType check and by every action, so it must be set before the first tap.
     */
    private TeamMessageContainer.TeamMessageBase message;
    /**
     * Used by action 1 as the target for the result, and by action 6 as both the dialog's click
     * listener and its fragment-manager host. For action 6 it must therefore also implement
     * View.OnClickListener.
     */
    private BaseFragment fragment;


    public MoreMenuAdapter() {
        super(R.layout.item_msg_more);
        initClickListener();
    }

    public void setSource(Account account, TeamMessageContainer.TeamMessageBase message) {
        this.account = account;
        this.message = message;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void initClickListener() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The base adapter's position indexes getData directly.
                MoreMenuItem moreMenuItem = getData().get(position);
                handleAction(view.getContext(), moreMenuItem.action);
            }
        });
    }

    private void handleAction(Context context, int action) {
        // Checked before the switch, so msgType 18 blocks every action code, including unknown
        // ones.
        if (message.msgType == 18) {
            ToastUtil.showToast(context, "快答问题不支持该类型回复");
        } else {
            switch (action) {
                case 1: {
                    //常用语
                    Intent intent = new Intent(context, CommonStatementActivity.class);
                    intent.putExtra("msg_id",message.messageId);
                    // Started from the fragment with request code 1001, so the result is delivered
                    // to that fragment.
                    fragment.startActivityForResult(intent, 1001);
                    break;
                }
                case 2:
                    //用药
                    TransferBean transferBean = TransferBean.newInstance();
                    transferBean.type = message.messageId;
                    transferBean.messageId = message.syncId;
                    transferBean.syncId = message.serviceId;
                    transferBean.content = account.getAccessToken();
                    transferBean.serviceId = account.getId();
                    UseDrugActivity.start(context, transferBean);
                    break;
                case 3:
                    //快捷选择
                    QuestionTableActivity.start(context, message.messageId, message.serviceId, String.valueOf(message.syncId));
                    break;
                case 4:
                    //内外透析单
                    ExtranealRecipeActivity.start(context, message.messageId, message.serviceId, message.syncId);
                    break;
                case 5:
                    //血透单
                    HemodialysisRecipeActivity.start(context, Integer.valueOf(message.messageId), Integer.valueOf(message.syncId),
                            Integer.valueOf(message.serviceId));
                    break;
                case 6:
                    //  拍一张或从手机相册获取一张
                    ((BaseActivity) context).hideSoftInput();
                    // The dialog's three buttons report their taps to the fragment.
                    ButtonDialogFragment.newInstance(R.layout.pic_select_pop_window,
                            new int[]{R.id.tv_take_pic, R.id.tv_from_photo_album, R.id.tv_call_off})
                            .setClickListener((View.OnClickListener) fragment).show(fragment.getChildFragmentManager(), "BottomFragment");
                    break;
                case 7:
                    //门诊单
                    Patient patient = new Patient();
                    patient.setId(message.syncId);
                    // For msgType 6 the patient gets no avatar or nickname; for any other type
                    // both come from the message.
                    if (message.msgType != 6 ){
                        patient.setAvatar(message.avatar);
                        patient.setNickName(message.nickname);
                    }
                    patient.setServiceId(message.serviceId);
                    Intent intent = new Intent(context, AlinicSheetActivity.class);
                    intent.putExtra(Patient.TAG, patient);
                    ((BaseActivity) context).startActivityForResult(intent, 10001);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindItem(ViewHolder<ItemMsgMoreBinding> holder, ItemMsgMoreBinding binding, MoreMenuItem moreMenuItem) {
        // textRes is a string resource id, passed to setText(int).
        binding.ivIcon.setImageResource(moreMenuItem.iconRes);
        binding.tvName.setText(moreMenuItem.textRes);
    }

    /**
     * Plain data holder; of builds one in a single call.
     */
    public static class MoreMenuItem {
        public int action;
        public int textRes;
        public int iconRes;

        public static MoreMenuItem of(int action, int textRes, int iconRes) {
            MoreMenuItem moreMenuItem = new MoreMenuItem();
            moreMenuItem.action = action;
            moreMenuItem.textRes = textRes;
            moreMenuItem.iconRes = iconRes;
            return moreMenuItem;
        }
    }

}
