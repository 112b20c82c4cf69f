/*
 * Lists the doctors of a team. The list comes from the doctors field of a TeamReferBean given to
 * setReferBean, and each doctor fills one inflated member row. Rows also show an owner label when
 * the doctor's isOwner is "Y".
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public TeamReferBean referBean;
    /**
     * Null until setReferBean receives a non-null bean; it shares the list object held by that
     * bean.
     */
    public List<Doctor> doctors = null;


    public TeamMemberAdapter(Context context) {
        this.context = context;
    }


    /**
     * A null bean is ignored, so the list shown before stays in place.
     */
    public void setReferBean(TeamReferBean referBean) {
        if (referBean == null) {
            return;
        }
        this.referBean = referBean;
        this.doctors = referBean.doctors;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.team_member_item, parent, false));
    }

    /**
     * Fills the row from the doctor at this position, then shows the owner label only for an exact
     * "Y".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MemberViewHolder) holder).bind(doctors.get(position));
        ((MemberViewHolder) holder).tvOwner.setVisibility(TextUtils.equals("Y",doctors.get(position).isOwner)?View.VISIBLE:View.GONE);
    }


    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return (doctors == null || doctors.size() == 0) ? 0 : doctors.size();
    }


    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvName, tvDoctorType, tvHospital, tvOffices, tvOwner;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_memeber_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_member_name);
            tvDoctorType = (TextView) itemView.findViewById(R.id.tv_member_doctor_type);
            tvHospital = (TextView) itemView.findViewById(R.id.tv_hospital);
            tvOffices = (TextView) itemView.findViewById(R.id.tv_teach_offices);
            tvOwner = (TextView) itemView.findViewById(R.id.iv_owner);
        }

        /**
         * Takes an Object and casts it to Doctor, so anything else passed in throws
         * ClassCastException. A null argument leaves every view as it was. An empty avatar leaves
         * ivIcon unchanged.
         */
        public void bind(Object doctor) {
            if (doctor != null) {
                Doctor d = (Doctor) doctor;
                tvName.setText(d.name);
                tvDoctorType.setText(d.title);
                tvHospital.setText(d.hospital);
                tvOffices.setText(d.department);
                if (!TextUtils.isEmpty(d.avatar)) {
                    ImageLoader.displayAvatar(d.avatar, ivIcon);
                }
            }
        }

    }

}
