/*
 * Binds reply-status messages into rows of the item_msg_huizen_list layout through a data-binding
 * base adapter. bindItem sets every view on each call, including blank or default values, so a
 * reused row never keeps text or images from its previous message. clearItems empties the data
 * list.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemMsgHuizenListBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

import java.util.List;

public class HuizenMessageAdapter extends BindingRecyclerAdapter<TeamMessageContainer.ReplyStatusMessage, ItemMsgHuizenListBinding> {

        public HuizenMessageAdapter() {
                super(R.layout.item_msg_huizen_list);
        }

        @Override
        public void bindItem(ViewHolder<ItemMsgHuizenListBinding> holder, ItemMsgHuizenListBinding binding, TeamMessageContainer.ReplyStatusMessage item) {

                // A missing avatar falls back to the default doctor image, replacing whatever
                // image the reused view held.
                if (TextUtils.isEmpty(item.avatar)) {

                        binding.ivDoctor.setImageResource(R.drawable.ic_touxiang_doc);
                } else {
                        ImageLoader.displayAvatar(item.avatar, binding.ivDoctor);
                }

                if (TextUtils.isEmpty(item.doctorName)) {
                        // Shows the word for "unknown" when no doctor name is given.
                        binding.tvDoctorName.setText("未知");
                } else {
                        binding.tvDoctorName.setText(item.doctorName);
                }

                binding.tvPatientName.setText("#" + item.patientName + "#");
                binding.tvContent.setText(item.content);
                binding.tvCreateTime.setText(item.createTime);
                // Both reply fields are blanked when there is no reply, so a reused row does not
                // show an earlier message's reply.
                if (item.reply == null) {
                        binding.tvReplyName.setText("");
                        binding.tvReplyTime.setText("");
                } else {
                        binding.tvReplyName.setText(item.reply.name);
                        binding.tvReplyTime.setText(item.reply.time);
                }

                // The reply state is a string resource id, so setText(int) resolves it from
                // resources; the background and text colour come from the same item.
                int replyCode = item.getReplyStateText();
                binding.tvReplyState.setText(replyCode);

                binding.tvReplyState.setBackgroundResource(item.getReplyStateBackground());

                binding.tvReplyState.setTextColor(item.getReplyStateColor());

                // The unread marker shows only when unread is exactly "Y"; any other value,
                // including null, hides it.
                binding.ivUnread.setVisibility((TextUtils.equals("Y", item.unread)) ? View.VISIBLE : View.GONE);
        }

        /**
         * No change notification is sent here.
         */
        public void clearItems() {
                List<TeamMessageContainer.ReplyStatusMessage> list = getData();
                if (list != null) {
                        list.clear();
                }
        }
}
