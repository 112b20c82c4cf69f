/*
 * Lists profile items by title. Tapping one opens QuestionnaireEditActivity with that item's
 * questionnaire id and title and the adapter's current questionnaire type as a string. setProfiles
 * replaces the list and redraws, and each row is bound through a ProfileListItemBinding.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ProfileListItemBinding;
import com.sellarel.profile.base.ProfileItem;

import java.util.List;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder> {

    private List<ProfileItem> profiles;
    private Context context;
    private String accessToken;
    /**
     * Read when a row is clicked, not when it is bound, so changing it later still affects rows
     * already on screen.
     */
    private int questionnaireType;

    public void setQuestionnaireType(int type) {
        this.questionnaireType = type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public ProfileListAdapter(Context context) {
        this.context = context;
    }

    public void setProfiles(List<ProfileItem> profiles) {
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    // 创建VH
    public ProfileViewHolder createProfileHolder(ViewGroup parent, int viewType) {
        // Inflated from profile_list_item without a parent view; the holder then attaches a data
        // binding to it.
        return new ProfileViewHolder(View.inflate(context, R.layout.profile_list_item, null));
    }

    // 绑定VH
    public void bindProfileHolder(ProfileViewHolder v, int position) {
        v.bindProfile(profiles.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, before setProfiles is called, counts as zero rows.
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProfileHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ProfileViewHolder h,
                                 final int position) {
        bindProfileHolder(h, position);
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        private ProfileListItemBinding binding;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            binding = (ProfileListItemBinding) DataBindingUtil.bind(itemView);
        }


        public void bindProfile(final ProfileItem profile) {
            // A null item sets neither a title nor a click listener.
            if (profile != null) {
                binding.profileItemView.setText(profile.title);
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type int is passed as its decimal string, e.g. 3 becomes "3", and
                        // the last argument is null.
                        QuestionnaireEditActivity.start(v.getContext(), String.valueOf(questionnaireType), profile.questionnaireId, profile.title, null);
                    }
                });
            }
        }
    }
}
