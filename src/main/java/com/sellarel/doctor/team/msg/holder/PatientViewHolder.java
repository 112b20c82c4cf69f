/*
 * Binds a patient into a list row: avatar, name, a star when isCare is true, an activation state
 * and an optional index letter. Click listeners are set once in the constructor and read the
 * patient field that bind stores, so a click acts on whichever patient was bound last. A long
 * press on a patient that is not activated asks to delete it and posts the patient id on the
 * default EventBus. The measure button opens an EcgData url in a web screen.
 */
package com.sellarel.doctor.team.msg.holder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.bean.item.IdHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class PatientViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private TextView indexView;
    private ImageView starView;

    private TextView tempView;
    private TextView measureView;

    private Patient patient;

    public PatientViewHolder(final View view) {
        super(view);
        avatarView = view.findViewById(R.id.riv_headport);
        nameView = view.findViewById(R.id.tv_name);

        indexView = view.findViewById(R.id.tv_top);
        starView = view.findViewById(R.id.iv_star);

        tempView = view.findViewById(R.id.tv_temp);
        measureView = view.findViewById(R.id.tv_now_measure);

        // The measure view gets a solid rounded background whose 4dp corners are converted to
        // pixels for this device.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 4f));
        gradientDrawable.setColor(Color.parseColor("#FF864B"));
        measureView.setBackgroundDrawable(gradientDrawable);

        // Listeners read patient when they fire, not when they are set here, so bind must run
        // before the row can be clicked.
        setListeners();
    }

    private void setListeners() {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientDataActivity.start(itemView.getContext(), patient);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A patient counts as activated when getActivated is "true" or "Y"; such patients
                // ignore the long press, while others get the delete dialog. Both branches return
                // true, consuming the long press so that no click follows.
                if (TextUtils.equals(patient.getActivated(), "true") || TextUtils.equals(patient.getActivated(), "Y")) {
                    return true;
                } else {
                    showDeleteDialog(patient.getId());
                    return true;
                }
            }
        });

        measureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen opens only when EcgData exists and has a non-empty url; otherwise
                // the tap does nothing.
                if (patient.getEcgData() != null && !TextUtils.isEmpty(patient.getEcgData().getUrl())) {

                    Bundle bundle = new Bundle();
                    // The keys SERVICE_ID and PATIENT_ID match those used by the image-voice
                    // message row.
                    bundle.putInt("SERVICE_ID", patient.getServiceId());
                    bundle.putInt("PATIENT_ID", patient.getId());
                    WebActivity.launchWithParams(itemView.getContext(), "心电监测中", patient.getEcgData().getUrl(), bundle);

                }

            }
        });

    }

    /**
     * Each bind sets every view, so a recycled row shows nothing left over from its previous
     * patient.
     */
    public void bind(Patient patient, boolean showIndex) {
        this.patient = patient;
        ImageLoader.displayAvatar(patient.getAvatar(), avatarView);

        nameView.setText(patient.getNickName());
        if (patient.isCare()) {
            starView.setVisibility(View.VISIBLE);
        } else {
            starView.setVisibility(View.GONE);
        }
        // Example: getActivated "Y" with getIsecging "Y" hides the temp label and shows the
        // measure button, while getActivated "N" shows the temp label and hides the measure
        // button.
        if (TextUtils.equals(patient.getActivated(), "true") || TextUtils.equals(patient.getActivated(), "Y")) {
            tempView.setVisibility(View.GONE);

            if (TextUtils.equals("Y", patient.getIsecging())){
                measureView.setVisibility(View.VISIBLE);
            }else {
                measureView.setVisibility(View.GONE);
            }
        } else {
            tempView.setVisibility(View.VISIBLE);
            measureView.setVisibility(View.GONE);
        }

        if (showIndex) {
            // The index letter is the initial of the display name, and an initial of '[' is shown
            // as '#'.
            char indexChar = PatientPinyinUtil.getInitial(patient.getDisplayName());
            if (indexChar == '[') {
                indexChar = '#';
            }
            indexView.setText(String.valueOf(indexChar));
            indexView.setVisibility(View.VISIBLE);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(final int id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setTitle("删除患者")
                .setMessage("确定要删除此患者吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog removes nothing itself; it only posts an IdHolder with the
                        // patient id to subscribers of the default EventBus.
                        EventBus.getDefault().post(new IdHolder(id));
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
