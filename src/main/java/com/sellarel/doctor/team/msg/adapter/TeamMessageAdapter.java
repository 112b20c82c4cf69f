/*
 * Renders one team message as a list whose row count comes from the message itself, and picks a
 * holder class by message kind. The whole message is held in data, and each row's holder receives
 * that same object together with its position. The view type comes from the constructor or
 * setViewType, except that message subtypes 5 and 4 force the report and warning holders. The
 * audio-capable holders share one AudioPlayHandler, and release passes release on to it.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.team.msg.checklist.FollowUpViewHolder;
import com.sellarel.doctor.team.msg.checklist.HuizenDataViewHolder;
import com.sellarel.doctor.team.msg.checklist.ImgVoiceMessageViewHolder;
import com.sellarel.doctor.team.msg.checklist.ListItemViewHolder;
import com.sellarel.doctor.team.msg.checklist.PlainMessageViewHolder;
import com.sellarel.doctor.team.msg.checklist.ReportDataViewHolder;
import com.sellarel.doctor.team.msg.checklist.TextOnlyViewHolder;
import com.sellarel.doctor.team.msg.checklist.TipMessageViewHolder;
import com.sellarel.doctor.team.msg.checklist.WarnDataViewHolder;
import com.sellarel.doctor.team.msg.checklist.WebResultMessageHolder;
import com.sellarel.doctor.util.AudioPlayHandler;

public class TeamMessageAdapter extends RecyclerView.Adapter {
        /**
         * Fallback view type for every row, used when the message's subtype does not select the
         * report or warning layout.
         */
        private int viewType;
        private Context context;
        private int serviceId;
        private int syncId;
        /**
         * Shared by every holder that is given it; created once per adapter.
         */
        private AudioPlayHandler helper;

        /**
         * The current message; holders receive this object itself, not a per-row element.
         */
        private Object data;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((MessageViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
        }

        public TeamMessageAdapter(Context context, int viewType) {
                this.context = context;
                this.viewType = viewType;
                // Each time a track starts, every row is rebound.
                this.helper = new AudioPlayHandler(context, new AudioPlayHandler.PlayListener() {
                        @Override
                        public void onTrackStarted(String voice) {
                                notifyDataSetChanged();
                        }
                });
        }

        /**
         * The team and patient the shown message belongs to. Only holders created after this call
         * get them; existing image/voice holders keep the old values.
         */
        public void setServiceInfo(int serviceId, int syncId) {
                this.serviceId = serviceId;
                this.syncId = syncId;
        }

        public void release() {
                if (helper != null) {
                        helper.release();
                }
        }

        /**
         * Replaces the message and redraws; the row count and view types are then read again from
         * the new object.
         */
        public void setData(Object data) {
                this.data = data;
                notifyDataSetChanged();
        }

        /**
         * Only stores the type; rows already shown keep their holders until the adapter is next
         * notified, for example by setData.
         */
        public void setViewType(int viewType) {
                this.viewType = viewType;
        }

        public MessageViewHolder createHolder(ViewGroup parent, int viewType) {

                MessageViewHolder viewHolder;

                // Each layout is inflated with View.inflate without a parent. Types 1 and 8 and
                // any unlisted code get ImgVoiceMessageViewHolder with the current serviceId and
                // syncId, while 4 and 19 reuse the consult layout with other holders. -1 and -2
                // are the values getItemViewType returns for subtypes 5 and 4.
                switch (viewType) {
                        case -2:
                                viewHolder = new WarnDataViewHolder(View.inflate(context, R.layout.follow_up_warn_data_item, null));
                                break;
                        case -1:
                                viewHolder = new ReportDataViewHolder(View.inflate(context, R.layout.follow_up_report_data_item, null));
                                break;
                        case 1:
                        case 8:
                                viewHolder = new ImgVoiceMessageViewHolder(View.inflate(context, R.layout.consult_data_item, null), helper, serviceId, syncId);
                                break;
                        case 2:
                        case 10:
                                viewHolder = new WebResultMessageHolder(View.inflate(context, R.layout.week_news_data_item, null));
                                break;
                        case 3:
                                viewHolder = new ListItemViewHolder(View.inflate(context, R.layout.early_warning_data_item, null));
                                break;
                        case 4:
                                viewHolder = new TextOnlyViewHolder(View.inflate(context, R.layout.consult_data_item, null));
                                break;
                        case 6:
                                viewHolder = new PlainMessageViewHolder(View.inflate(context, R.layout.consult_dialog_data_item, null), helper);
                                break;
                        case 14:
                                viewHolder = new HuizenDataViewHolder(View.inflate(context, R.layout.huizen_data_item, null));
                                break;
                        case 17:
                                viewHolder = new FollowUpViewHolder(View.inflate(context, R.layout.follow_up_data_item, null));
                                break;
                        case 19:
                                viewHolder = new TipMessageViewHolder(View.inflate(context, R.layout.consult_data_item, null), helper);
                                break;
                        default:
                                viewHolder = new ImgVoiceMessageViewHolder(View.inflate(context, R.layout.consult_data_item, null), helper, serviceId, syncId);
                        break;
                }

                return viewHolder;
        }

        public void bindHolder(MessageViewHolder holder, int position) {
                // With no message, the holder is left as it was.
                if (data == null) {
                        return;
                }
                holder.bind(data, position);
        }

        @Override
        public int getItemViewType(int position) {
                // Subtype 5 maps to the report layout and 4 to the warning layout; a null subtype,
                // any other value, or data of another class keeps viewType. Because the check
                // reads data rather than the position, all rows share one type.
                if ((data instanceof TeamMessageContainer.TeamMessageBase)) {
                        TeamMessageContainer.TeamMessageBase message = (TeamMessageContainer.TeamMessageBase) data;
                        // Checked for null first, because comparing the boxed subtype with an int
                        // unboxes it.
                        if (message.subtype != null) {
                                if (message.subtype == 5) {
                                        return -1;
                                } else if (message.subtype == 4) {
                                        return -2;
                                }
                        }
                }

                return viewType;
        }

        @Override
        public int getItemCount() {
                return getDataCount();
        }

        /**
         * Only TeamMessageBase messages have rows. For example, a message whose getCount returns 3
         * yields three rows, all bound with the same message. Null data, another class, or an
         * exception thrown by getCount yields 0.
         */
        private int getDataCount() {
                try {
                        if (data == null) {
                                return 0;
                        } else if (data instanceof TeamMessageContainer.TeamMessageBase) {

                                return ((TeamMessageContainer.TeamMessageBase) data).getCount();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return 0;
        }
}
