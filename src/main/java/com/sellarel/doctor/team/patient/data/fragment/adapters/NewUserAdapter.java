/*
 * Lists patients with their avatar, nickname and join time, plus a red dot for those flagged new;
 * tapping a row opens PatientDataActivity for that patient. The list comes from the constructor or
 * from setPatients, which replaces it without copying and redraws. Rows are inflated from
 * item_patient_new_user and reached through a data binding created in NewUserViewHolder.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemPatientNewUserBinding;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewUserAdapter extends RecyclerView.Adapter<NewUserAdapter.NewUserViewHolder> {

    List<Patient> patients = new ArrayList<>();
    Context context;
    /**
     * One formatter is shared by all binds; the pattern puts two spaces between date and time and
     * uses the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    public NewUserAdapter(List<Patient> patients, Context context) {
        this.patients = patients;
        this.context = context;
    }

    public void setPatients(List<Patient> patients) {
        this.patients = patients;
        notifyDataSetChanged();
    }


    // 创建VH
    public NewUserViewHolder createNewUserHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_patient_new_user, parent, false);
        return new NewUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewUserViewHolder holder, int position) {
        bindNewUserHolder(holder, position);
    }

    @Override
    public NewUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewUserHolder(parent, viewType);
    }

    // 绑定VH
    public void bindNewUserHolder(NewUserViewHolder holder, int position) {
        final Patient patient = patients.get(position);
        ImageLoader.displayImage(patient.getAvatar(),holder.binding.ivAvatar);
        holder.binding.tvName.setText(patient.getNickName());
        // getJoinTime is in seconds; multiplying by the long literal 1000L gives milliseconds
        // without int overflow, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        holder.binding.tvTime.setText(dateFormat.format(new Date(patient.getJoinTime()*1000L)));
        // INVISIBLE keeps the dot's space reserved in the layout whether or not it shows.
        holder.binding.ivRedDot.setVisibility(TextUtils.equals(patient.getIsNew(),"Y")?View.VISIBLE: View.INVISIBLE);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the patient captured at bind time; each bind sets a new listener, so a
                // recycled row opens its current patient.
                PatientDataActivity.start(context,patient);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    class NewUserViewHolder extends RecyclerView.ViewHolder{

        ItemPatientNewUserBinding binding;

         public NewUserViewHolder(View itemView) {
             super(itemView);
             // The binding is built over the row that was already inflated, so its fields refer to
             // this holder's views.
             binding = (ItemPatientNewUserBinding) DataBindingUtil.bind(itemView);
         }
    }
}
