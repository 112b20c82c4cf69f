/*
 * Shows team messages in a RecyclerArrayAdapter, with every row using one inflated layout driven
 * through data binding. Each holder owns a small red badge that is attached to the avatar while
 * the message is unread. setData writes every view on both branches of each condition, so a
 * recycled row never keeps the previous message's state. The type icon comes from
 * getMessageIconRes, keyed by message type, the group flag and whether msgState is 2.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenliu.badgeview.BadgeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.MessageHomeItemBinding;
import com.sellarel.widget.image.ImageLoader;

public class StandardMessageListAdapter extends RecyclerArrayAdapter<TeamMessageContainer.TeamMessageBase> {

    public StandardMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_message_home, parent, false));
    }

    private class MessageViewHolder extends BaseViewHolder<TeamMessageContainer.TeamMessageBase> {
        MessageHomeItemBinding binding;
        BadgeView badgeView;

        private MessageViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // Built once per holder: an 8x8 red circle at the top right with count 1. setData only
            // binds it to the avatar or unbinds it.
            badgeView = com.allenliu.badgeview.BadgeFactory.createCircle(itemView.getContext())
                    .setTextColor(Color.WHITE)
                    .setWidthAndHeight(8, 8)
                    .setBadgeBackground(Color.RED)
                    .setTextSize(8)
                    .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                    .setBadgeCount(1);
        }

        @Override
        public void setData(TeamMessageContainer.TeamMessageBase data) {
            super.setData(data);
            ImageLoader.displayAvatar(data.avatar, binding.headImage);
            binding.nameText.setText(data.nickname);
            binding.timeText.setText(data.createTime);
            // Gender and department are joined by a space only when a doctor is present; otherwise
            // the text is cleared.
            if(data.doctor != null) {
                binding.remarkText.setText(data.doctor.gender + " " + data.doctor.department);
            } else {
                binding.remarkText.setText("");
            }

            // The like icon and text show only when comment is non-null; otherwise the text is
            // cleared and both views are hidden.
            if(data.comment != null) {
                binding.likeIcon.setVisibility(View.VISIBLE);
                binding.likeCountText.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(data.comment.likeImg, binding.likeIcon, R.drawable.patient_complement);
                binding.likeCountText.setText(data.comment.content);
            } else {
                binding.likeCountText.setText("");
                binding.likeCountText.setVisibility(View.GONE);
                binding.likeIcon.setVisibility(View.GONE);
            }
            // Same pattern for gift: the flower icon and count show only when gift is non-null.
            if(data.gift != null) {
                binding.flowerIcon.setVisibility(View.VISIBLE);
                binding.flowerCountText.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(data.gift.giftImg, binding.flowerIcon, R.drawable.service_ic_flower_def);
                binding.flowerCountText.setText(data.gift.content);
            } else {
                binding.flowerCountText.setText("");
                binding.flowerCountText.setVisibility(View.GONE);
                binding.flowerIcon.setVisibility(View.GONE);
            }
            // Only an exact "Y" counts as unread; TextUtils.equals also accepts a null unread and
            // treats it as read.
            if(TextUtils.equals("Y", data.unread)) {
                badgeView.bind(binding.headImage);
            } else {
                badgeView.unbind();
            }
            // msgState 2 gives a grey background here and also selects the tackled icon variant
            // below.
            if(data.msgState == 2) {
                binding.contentLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
            } else {
                binding.contentLayout.setBackgroundColor(Color.WHITE);
            }
            // The state label is always visible; its text, background and color all come from the
            // message itself.
            binding.isNewText.setVisibility(View.VISIBLE);
            binding.isNewText.setText(data.getStateText());
            binding.isNewText.setBackgroundResource(data.getStateIcon());
            binding.isNewText.setTextColor(data.getStateColor());
            // A non-empty title switches the row to link form (title plus image) and hides the
            // plain content. Otherwise content is rendered from HTML, or cleared when empty.
            if(!TextUtils.isEmpty(data.title)) {
                binding.linkText.setText(data.title);
                ImageLoader.displayImage(data.image, binding.linkIcon);
                binding.contentText.setVisibility(View.GONE);
                binding.linkLayout.setVisibility(View.VISIBLE);
            } else{
                if(!TextUtils.isEmpty(data.content)){
                    binding.contentText.setText(Html.fromHtml(data.content));
                }else{
                    binding.contentText.setText("");
                }
                binding.contentText.setVisibility(View.VISIBLE);
                binding.linkLayout.setVisibility(View.GONE);
            }

            // 17类消息子类型为4时内容为红色
            if(data.msgType==17 && data.subtype==4){
                binding.contentText.setTextColor(Color.parseColor("#FE3824"));
            }else{
                binding.contentText.setTextColor(Color.parseColor("#333333"));
            }
            binding.typeIcon.setImageResource(getMessageIconRes(data.msgType, data.isGroup, data.msgState == 2));
        }
    }

    /**
     * Maps a message type to a drawable, picking the tackled variant when isView is true. Types 12
     * and 17 share the visit icons. Type 6 splits on isGroup: "Y" selects the group icons,
     * anything else the dialogue icons. Types 5, 14 and any unlisted type yield 0. For example,
     * msgType 6 with isGroup "Y" and isView false gives doc_message_ic_group.
     */
    private Integer getMessageIconRes(int msgType, String isGroup, boolean isView) {
        Integer result = 0;
        switch (msgType) {
            case 1:
                result = isView ? R.drawable.doc_message_ic_question_tackled :
                        R.drawable.doc_message_ic_question;
                break;
            case 2:// 周报
                result = isView ? R.drawable.doc_message_ic_weekly_tackled :
                        R.drawable.doc_message_ic_weekly;
                break;
            case 3:// 预警
                result = isView ? R.drawable.doc_message_ic_yujing_tackled :
                        R.drawable.doc_message_ic_yujing;
                break;
            case 4:
                result = isView ? R.drawable.doc_message_ic_tieshi_tackled :
                        R.drawable.doc_message_ic_tieshi;
                break;
            case 6:// 聊天
                if (TextUtils.equals(isGroup, "Y")) {
                    result = isView ? R.drawable.doc_message_ic_group_tackled :
                            R.drawable.doc_message_ic_group;
                } else {
                    result = isView ? R.drawable.doc_message_ic_dialogue_tackled :
                            R.drawable.doc_message_ic_dialogue;
                }
                break;
            case 7:// 广播
                result = isView ? R.drawable.doc_message_ic_broadcast_tackled :
                        R.drawable.doc_message_ic_broadcast;
                break;
            case 8:// 会诊
                result = isView ? R.drawable.doc_message_ic_consult_tackled :
                        R.drawable.doc_message_ic_consult;
                break;
            case 9:
                result = isView ? R.drawable.doc_message_ic_facialservice_tackled :
                        R.drawable.message_ic_facialservice;
                break;
            case 10:
                result = isView ? R.drawable.doc_message_ic_monthly_tackled :
                        R.drawable.doc_message_ic_monthly;
                break;
            case 11:
                result = isView ? R.drawable.doc_message_ic_recipes_tackled :
                        R.drawable.doc_message_ic_recipes;
                break;
            case 18:
                result = isView ? R.drawable.doc_message_ic_oneanswer_tackled :
                        R.drawable.doc_message_ic_oneanswer;
                break;
            case 12:
            case 17:
                if (isView) {
                    result = R.drawable.doc_message_ic_visit_tackled;
                } else {
                    result = R.drawable.message_ic_huifang;
                }
                break;
            case 13:
                result = isView ? R.drawable.doc_message_ic_phone_tackled :
                        R.drawable.doc_callservice;
                break;
            case 14:
                result = isView ? 0 : 0;
                break;
            case 5:
                result = isView ? 0 : 0;
                break;
            case 20:
                result = isView ? R.drawable.service_suifanggrey : R.drawable.service_suifang_inside;
                break;
            case 21:
                result = isView ? R.drawable.service_suifang_unxindian : R.drawable.service_suifang_xindian;
                break;
            case 22:// 开床
                result = isView ? R.drawable.ic_bed_closed_symbol : R.drawable.ic_bed_open_symbol;
                break;
            case 23:// 开检查项
                result = isView ? R.drawable.ic_check_item_closed_symbol : R.drawable.ic_check_item_open_symbol;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
}
