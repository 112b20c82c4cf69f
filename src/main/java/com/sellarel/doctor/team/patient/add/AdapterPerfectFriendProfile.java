/*
 * Feeds a ListView with patient rows showing avatar, display name and phone, and passes taps on a
 * row to an OnPatientClickListener. Each row view is inflated once and carries a ContactViewHolder
 * in its tag; getView reuses recycled views and only rebinds them. Because rows are recycled, the
 * holder resets every field and both click handlers on each bind so a reused row never shows or
 * reports the patient it held before. The adapter reads the patients list and the listener fields
 * but never changes them.
 */
package com.sellarel.doctor.team.patient.add;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.RoundedImageView;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 联系人适配器
 */
public class AdapterPerfectFriendProfile extends BaseAdapter implements Observer {
    private Context context;
    private List<Patient> patients;
    private OnPatientClickListener listener;

    public AdapterPerfectFriendProfile(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem is not called.
        return patients == null ? 0 : patients.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects position to be within getCount; the list is read directly with no bounds or null
        // check.
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView();
        }

        // Binding runs for both new and recycled views, so every visible field is rewritten from
        // the current item.
        bindView(convertView, getItem(position));
        return convertView;
    }

    private View newView() {
        // Inflated with a null parent, so the row's own layout params in the XML are not applied
        // from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_add_contact, null);
        ContactViewHolder holder = new ContactViewHolder(view);
        // The holder is stored in the tag so bindView can recover it when the view is recycled.
        view.setTag(holder);
        return view;
    }

    private void bindView(View convertView, Object object) {
        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
        holder.bind(object);
    }

    @Override
    public void update(Observable observable, Object data) {


    }

    public interface OnPatientClickListener {
        public void onPatientClick(Patient patient);

        public void onPatientLongClick(Patient patient);
    }

    protected class ContactViewHolder extends ItemViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private View itemView;
        private RoundedImageView avatarView;

        public ContactViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View convertView) {
            itemView = convertView;
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            avatarView = (RoundedImageView) convertView.findViewById(R.id.tv_group_member_icon);
        }

        @Override
        public void bind(final Object object) {
            super.bind(object);

            final Patient patient = (Patient) object;

            // The placeholder is set explicitly when there is no avatar URL, otherwise a recycled
            // row would keep the previous patient's picture.
            if (!TextUtils.isEmpty(patient.getAvatar())) {
                ImageLoader.getInstance().displayImage(patient.getAvatar(), avatarView);
            } else {
                avatarView.setImageResource(com.sellarel.base.R.drawable.avatar_unsynchroed);
            }

            nameView.setText(patient.getDisplayName());

            if (TextUtils.isEmpty(patient.getPhone())) {
                // Cleared rather than skipped so a recycled row does not keep the old phone
                // number.
                phoneView.setText("");
            } else {
                phoneView.setText(patient.getPhone());
            }

            // Listeners are rebuilt on every bind so they capture the patient now shown in this
            // row, not the one that was bound earlier.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onPatientLongClick(patient);
                    }
                    // Returning true consumes the long press, so a normal click is not fired as
                    // well.
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onPatientClick(patient);
                    }
                }
            });

        }


    }


}
