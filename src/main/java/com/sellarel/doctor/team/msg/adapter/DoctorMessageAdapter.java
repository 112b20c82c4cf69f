/*
 * Holds the messages of a team service and shows every one through a TextMessageViewHolder built
 * from one layout. addMessages appends a page of messages, drops incoming ones whose messageId is
 * already held, and redraws the whole list. getItemViewType reports msgType, but
 * createMessageHolder ignores the view type, so all types share one holder class.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.BaseMessageViewHolder;
import com.sellarel.doctor.team.msg.holder.TextMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DoctorMessageAdapter extends RecyclerView.Adapter {

    private Context context;
    public List<TeamMessageBase> messages = new ArrayList();
    private int serviceId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createMessageHolder.
        bindMessage((BaseMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }


    public DoctorMessageAdapter(Context context) {
        this.context = context;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * A null page is ignored. Any other object is cast to a list of TeamMessageBase, so a value
     * that is not a List throws ClassCastException here.
     */
    public void addMessages(Object data) {
        if (data != null) {
            mergeMessages((List<TeamMessageBase>) data);
        }
    }

    /**
     * Duplicates are removed from the incoming list, which is the caller's list and is changed in
     * place. Each held message removes at most its first match. Example: held ids 1,2 and incoming
     * 2,3,2 leave 3,2 incoming, so the list becomes 1,2,3,2.
     */
    private void mergeMessages(List<TeamMessageBase> messages) {
        for (TeamMessageBase mine : this.messages) {
            for (int i = 0; i < messages.size(); i++) {
                TeamMessageBase theirs = messages.get(i);
                if (mine.messageId == theirs.messageId) {
                    messages.remove(i);
                    break;
                }
            }
        }
        this.messages.addAll(messages);

        notifyDataSetChanged();
    }

    public void clearMessages() {
        messages.clear();

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the message, but it does not change which holder is created.
        return messages.get(position).msgType;
    }

    public BaseMessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        BaseMessageViewHolder holder = new TextMessageViewHolder((LayoutInflater.from(context).inflate(R.layout.message_patient_consult_item, parent, false)));
        // The service id is copied at creation time; holders already created keep the old one
        // after setServiceId.
        holder.setServiceId(serviceId);
        return holder;
    }

    public void bindMessage(BaseMessageViewHolder holder, int position) {
        holder.setMessage(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // If reading the size throws, for example because the public messages field was set to
        // null, the adapter reports 0 items.
        int coutn = 0;
        try {
            coutn = messages.size();
        } catch (Exception e) {

        }

        return coutn;
    }
}
