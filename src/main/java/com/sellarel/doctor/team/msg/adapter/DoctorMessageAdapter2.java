/*
 * Binds message rows into the item_doctor_msg layout: each MessageBean fills the avatar, title,
 * time and content, and its other fields decide which extra panels show. Type 2 messages show
 * either the agree/refuse buttons or a status panel, chosen by isAccepted, and any message with a
 * url shows a link button. Taps on the avatar, the two decision buttons and the link button all go
 * to one stored OnItemClickListener. That listener gets the tapped view and the holder's adapter
 * position, so the caller tells the buttons apart by view.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sellarel.doctor.bean.MessageBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemDoctorMsgBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class DoctorMessageAdapter2 extends BindingRecyclerAdapter<MessageBean, ItemDoctorMsgBinding> {

    /**
     * Set by setOnItemClickListener and read only when a tap happens, so a listener set after
     * binding still gets later clicks.
     */
    private OnItemClickListener clickListener;//itemClick,btnClick

    public DoctorMessageAdapter2() {
        super(R.layout.item_doctor_msg);
    }

    /**
     * Keeps the listener in this class's own field, which bindClick reads.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }

    @Override
    public void bindItem(ViewHolder<ItemDoctorMsgBinding> holder, ItemDoctorMsgBinding binding, MessageBean messageBean) {
        ImageLoader.displayAvatar(messageBean.avatar, binding.ivMsgIcon);
        binding.tvMsgTitle.setText(messageBean.typeName);
        binding.tvTime.setText(messageBean.createTime);
        binding.tvMsgContent.setText(messageBean.content);

        // Rows are recycled, so both branches reset panel visibility and click handlers; otherwise
        // a non-type-2 row could keep a recycled row's buttons or handlers.
        if(messageBean.type==2){ //加好友消息可能需要通过或拒绝
            bindClick(binding.ivMsgIcon,holder);
            bindClick(binding.btnAgree,holder);
            bindClick(binding.btnNotAgree,holder);
            // An isAccepted of 0 shows the decision buttons. A value of 1 shows the status panel
            // with the agreed label, and any other value shows it with the refused label.
            if(messageBean.isAccepted==0){
                binding.rlAgree.setVisibility(View.VISIBLE);
                binding.rlAlreadyAgree.setVisibility(View.GONE);
            }else {
                binding.rlAgree.setVisibility(View.GONE);
                binding.rlAlreadyAgree.setVisibility(View.VISIBLE);
                if(messageBean.isAccepted==1){
                    binding.btnAlreadyAgree.setText("已同意");
                }else {
                    binding.btnAlreadyAgree.setText("已拒绝");
                }
            }
        }else {
            clearClick(binding.ivMsgIcon);
            clearClick(binding.btnAgree);
            clearClick(binding.btnNotAgree);
            binding.rlAgree.setVisibility(View.GONE);
            binding.rlAlreadyAgree.setVisibility(View.GONE);
        }

        // A null or empty url hides the whole link panel. Otherwise the button shows buttonText
        // and reports taps like the other buttons.
        if(!TextUtils.isEmpty(messageBean.url)){
            binding.btnUrl.setText(messageBean.buttonText);
            bindClick(binding.btnUrl,holder);
            binding.rlUrl.setVisibility(View.VISIBLE);
        }else {
            binding.rlUrl.setVisibility(View.GONE);
        }

    }

    /**
     * The position is read with getAdapterPosition when the tap happens, not when the row is
     * bound, so it follows items that have moved since binding.
     */
    private void bindClick(View view,ViewHolder<ItemDoctorMsgBinding> holder){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onItemClick(view,holder,holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Drops the view's handler so a recycled row stops reporting taps for that view.
     */
    private void clearClick(View view){
        view.setOnClickListener(null);
    }

}
