/*
 * Shows patient remarks in a RecyclerView, each row giving the doctor name, the creation time and
 * date, the remark text and a four-column grid of attached images. setComments replaces the rows
 * and rebuilds the id list. addComments appends only remarks whose id is not yet held, so
 * overlapping loads never show a row twice. onCreateViewHolder and onBindViewHolder hand off to
 * the public create and bind methods, and each bound row gets its own RemarkImageAdapter filled
 * from the remark's attachment string.
 */
package com.sellarel.doctor.team.patient.comment.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.bean.PatientRemark;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientCommentAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list passed to setComments by reference, so addComments appends into that same
     * list object; null means zero rows.
     */
    private List<PatientRemark> comments;
    /**
     * Ids of every remark currently in comments, kept in step with it so addComments can reject
     * duplicates with a linear contains check.
     */
    private List<Integer> commentIds = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        bindCommentViewHolder((CommentViewHolder) v, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    public PatientCommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<PatientRemark> list) {
        this.comments = list;
        // The ids are cleared even when list is null, so a null or empty call empties both the
        // rows and the id list.
        this.commentIds.clear();
        if (list != null && !list.isEmpty()) {
            for (PatientRemark remark : list) {
                commentIds.add(remark.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void addComments(List<PatientRemark> list) {
        if (this.comments == null) {
            comments = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            for (PatientRemark remark : list) {
                // Example: if ids 5 and 6 are held and the batch has 6 and 7, only 7 is appended.
                if (!commentIds.contains(remark.getId())) {
                    commentIds.add(remark.getId());
                    this.comments.add(remark);
                }
            }
            // Runs whenever the batch is non-empty, so a batch of only duplicates still causes a
            // full refresh.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        return new PatientCommentAdapter.CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_patient_comment, parent, false));
    }

    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }


    protected class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView timeView;
        private TextView dateView;
        private TextView contentView;
        private RecyclerView imageList;
        private RemarkImageAdapter imageAdapter;

        public CommentViewHolder(View view) {
            super(view);
            initViews(view);
        }

        public void bind(PatientRemark pr) {
            nameView.setText(pr.getDoctorName());
            if (TextUtils.isEmpty(pr.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(pr.getContent());
            }
            // The stored time is multiplied by 1000 (seconds to milliseconds) before formatting;
            // the 1000L literal makes the product a long, so it cannot wrap at int range.
            timeView.setText(DateUtil.format(pr.getCreateTime() * 1000L, DateUtil.TIME_PATTERN));
            dateView.setText(DateUtil.format(pr.getCreateTime() * 1000L, DateUtil.DATE_PATTERN));
            // A fresh image adapter on every bind keeps a recycled row from showing the previous
            // remark's images.
            imageAdapter = new RemarkImageAdapter();
            imageAdapter.setImages(pr.getAttachment());
            imageList.setAdapter(imageAdapter);
        }

        private void initViews(View view) {
            nameView = (TextView) view.findViewById(R.id.ripc_tv_name);
            timeView = (TextView) view.findViewById(R.id.ripc_tv_time);
            dateView = (TextView) view.findViewById(R.id.ripc_tv_date);
            contentView = (TextView) view.findViewById(R.id.ripc_tv_content);
            imageList = (RecyclerView) view.findViewById(R.id.rlv_img);
            // The four-column layout manager is set once per holder, because holders and their
            // views are reused across binds.
            imageList.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }
}
