/*
 * Lists questionnaire entries and picks a layout and holder for each entry from the entry's own
 * type code. getItemViewType returns that code, and RecyclerView passes it to createHolder.
 * createHolder inflates a layout in a first switch and wraps it in a matching holder in a second
 * switch. bindHolder then hands the entry to the holder's bind. Both switches must stay in step,
 * because each holder expects the views of the layout chosen for the same code.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder;
import com.sellarel.doctor.team.msg.checklist.ImagesChecklistViewHolder;
import com.sellarel.doctor.team.msg.checklist.MuBoxQuestionViewHolder;
import com.sellarel.doctor.team.msg.checklist.ReportChecklistViewHolder;
import com.sellarel.doctor.team.msg.checklist.TextAnswerViewHolder;
import com.sellarel.doctor.team.msg.checklist.TextQuestionViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class QuestionnaireAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned copy of the shown entries, indexed by adapter position.
     */
    private final ArrayList<Questionnaire> questionnaires = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuestionnaireViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.questionnaires.size();
    }

    public final void setQuestionnaires(List<? extends Questionnaire> content) {
        // An empty list leaves the current entries in place.
        if (!CollectionUtils.isEmpty(content)) {
            this.questionnaires.clear();
            this.questionnaires.addAll(content);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        Questionnaire questionnaire = this.questionnaires.get(position);
        // The entry's type becomes the view type, so entries of the same type share reused
        // holders; for example, a type 4 entry gets the mubox layout and holder.
        return questionnaire.getType();
    }

    public QuestionnaireViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        int layoutId;
        QuestionnaireViewHolder questionnaireViewHolder;
        // Layouts by type: 0 to 3, 5, 7, 9 and any unlisted code use the text layout; 4 and 6 use
        // the mubox layout; 8 uses the checklist item layout; 10 uses the image layout.
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 7: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_questionnaire_item_text_item;
                break;
            }
            case 4:
            case 6: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_questionnaire_item_mubox_item;
                break;
            }
            case 8: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_data_list_checklist_item_item;
                break;
            }
            case 9: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_questionnaire_item_text_item;
                break;
            }
            case 10: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_questionnaire_item_image_item;
                break;
            }
            default: {
                layoutInflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.follow_up_report_questionnaire_item_text_item;
            }
        }
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView attaches the view itself.
        View itemView = layoutInflater.inflate(layoutId, parent, false);
        // Holders by type: 9 shares the text layout but gets TextAnswerViewHolder, while 0 to 3,
        // 5, 7 and unknown codes get TextQuestionViewHolder; for example, type 11 falls to the
        // default branch in both switches.
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
                questionnaireViewHolder = new TextQuestionViewHolder(itemView);
                break;
            case 4:
            case 6:
                questionnaireViewHolder = new MuBoxQuestionViewHolder(itemView);
                break;
            case 8:
                questionnaireViewHolder = new ReportChecklistViewHolder(itemView);
                break;
            case 9:
                questionnaireViewHolder = new TextAnswerViewHolder(itemView);
                break;
            case 10:
                questionnaireViewHolder = new ImagesChecklistViewHolder(itemView);
                break;
            default:
                questionnaireViewHolder = new TextQuestionViewHolder(itemView);
                break;
        }
        return questionnaireViewHolder;
    }

    /**
     * The cast in onBindViewHolder holds because createHolder returns only QuestionnaireViewHolder
     * subclasses.
     */
    public void bindHolder(QuestionnaireViewHolder holder, int position) {
        Questionnaire questionnaire = this.questionnaires.get(position);
        holder.bind(questionnaire);
    }
}
