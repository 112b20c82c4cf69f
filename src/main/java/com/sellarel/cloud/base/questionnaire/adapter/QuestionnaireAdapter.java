/*
 * Renders a list of questionnaire entries, choosing a holder and layout for each from a view type
 * packed from the entry's type, a long-content flag and its style. Holders that implement
 * QuestionnaireItem receive the callback and are filled through bind, and isBinding reports true
 * only while that call runs. updateVisibility recomputes each entry's visible flag by checking its
 * showon conditions against other entries' values, then derives title visibility from the rules of
 * the visible entries. Image holders register themselves as pending, so dispatchActivityResult can
 * pass a returned result to the last one that reported.
 */
package com.sellarel.cloud.base.questionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.item.holder.AbstractTextViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.EditTextViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.EditorViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.Num2ViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.NumRangeViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.TextInputViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.TitleSubViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.TitleViewHolder;
import com.sellarel.cloud.base.questionnaire.item.holder.UnitValueViewHolder;
import com.sellarel.cloud.base.questionnaire.image.ImageQuestionnaireHolder;
import com.sellarel.cloud.base.questionnaire.holder.AddressQuestionnaireHolder;
import com.sellarel.cloud.base.questionnaire.holder.DateQuestionnaireHolder;
import com.sellarel.cloud.base.questionnaire.holder.EnumQuestionnaireHolder;
import com.sellarel.cloud.base.questionnaire.holder.MBoxQuestionnaireHolder;
import com.sellarel.doctor.kidney.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：问卷适配器，管理问卷类型/风格，及绑定（创建）不同类型问卷的ViewHolder
 *
 */
public class QuestionnaireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context;
    private List<BaseQuestionnaire> questionnaires;
    private ImageQuestionnaireHolder pendingImageHolder;
    private QuestionnaireCallback callback;
    /**
     * Raised only around item.bind, so isBinding is true only for work done inside that call.
     */
    private boolean binding;

    public QuestionnaireAdapter(Context context, List<BaseQuestionnaire> questionnaires, QuestionnaireCallback callback)
    {
        this.context = context;
        // The list is kept by reference, so changes made elsewhere appear here and show once a
        // notify method is called.
        this.questionnaires = questionnaires;
        this.callback = callback;

        /*
         * 记录各问卷项的初始值
         * */
        for (BaseQuestionnaire q : questionnaires)
        {
            // Each entry records its starting value once, here at adapter creation; entries added
            // to the list later are not recorded by this loop.
            q.initOldValue();
        }
    }

    public List<BaseQuestionnaire> getQuestionnaires()
    {
        return questionnaires;
    }

    public boolean isBinding()
    {
        return this.binding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // viewType：高16位为类型，第12-15位为长内容标志，低12位为风格
        int style = viewType & 0xFFF;
        // Example: type 5 with long content and style 201 packs to 0x51000 | 201, which unpacks to
        // style 201, longMode 1 and type 5. A style must stay below 4096 to fit its field.
        int longMode = viewType >> 12 & 0xF;
        switch (viewType >> 16)
        {
            case 0:
                // Type 0 uses the short number layout only when both style and the long flag are
                // zero; any other combination gets the long unit-value layout.
                if (style == 0 && longMode == 0)
                {
                    View v = LayoutInflater.from(context).inflate(R.layout.item_number_questionnaire, parent, false);
                    viewHolder = new EditorViewHolder(v);
                }
                else
                {
                    View v = LayoutInflater.from(context).inflate(R.layout.item_number_long_questionnaire, parent, false);
                    viewHolder = new UnitValueViewHolder(v);
                }
                break;
            case 1:
                View v = LayoutInflater.from(context).inflate(R.layout.item_number_questionnaire, parent, false);
                viewHolder = new NumRangeViewHolder(v);
                break;
            case 2:
                View v3 = LayoutInflater.from(context).inflate(R.layout.item_select_questionnaire, parent, false);
                viewHolder = new DateQuestionnaireHolder(v3);
                break;
            case 4:
                View v4 = LayoutInflater.from(context).inflate(R.layout.item_select_questionnaire, parent, false);
                viewHolder = new EnumQuestionnaireHolder(v4);
                break;
            case 5:
                // For type 5, styles 201 and 400 choose their layout regardless of the long flag;
                // other styles pick the short or long text layout by that flag.
                if (style == 201)
                {
                    View textView = LayoutInflater.from(context).inflate(R.layout.item_text_long_questionnaire, parent, false);
                    viewHolder = new TextInputViewHolder(textView);
                }
                else if (style == 400)
                {
                    View textView = LayoutInflater.from(context).inflate(R.layout.item_text_questionnaire, parent, false);
                    viewHolder = new AbstractTextViewHolder(textView);
                }
                else if (longMode == 0)
                {
                    View textView = LayoutInflater.from(context).inflate(R.layout.item_text_questionnaire, parent, false);
                    viewHolder = new AbstractTextViewHolder(textView);
                }
                else
                {
                    View textView = LayoutInflater.from(context).inflate(R.layout.item_text_l_questionnaire, parent, false);
                    viewHolder = new EditTextViewHolder(textView);
                }
                break;
            case 6:
                View view = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_select_mbox_questionnaire, parent, false).getRoot();
                viewHolder = new MBoxQuestionnaireHolder(view);
                break;
            case 7:
                View v2 = LayoutInflater.from(context).inflate(R.layout.item_number_2_questionnaire, parent, false);
                viewHolder = new Num2ViewHolder(v2);
                break;
            case 10:
                View imageView = LayoutInflater.from(context).inflate(R.layout.item_image_questionnaire, parent, false);
                viewHolder = new ImageQuestionnaireHolder(imageView, new ImageQuestionnaireHolder.HolderListener()
                {
                    @Override
                    public void onHolderChanged(ImageQuestionnaireHolder holder)
                    {
                        // Each image holder that reports a change replaces the previous pending
                        // one, so only the latest receives the next activity result.
                        pendingImageHolder = holder;
                    }
                });
                break;
            case 11:
                View addrView = LayoutInflater.from(context).inflate(R.layout.item_select_questionnaire, parent, false);
                viewHolder = new AddressQuestionnaireHolder(addrView);
                break;
            case 100:
                View titleView = LayoutInflater.from(context).inflate(R.layout.item_title_questionnaire, parent, false);
                viewHolder = new TitleViewHolder(titleView);
                break;
            case 101:
                View titleSubView = LayoutInflater.from(context).inflate(R.layout.item_title_sub_questionnaire, parent, false);
                viewHolder = new TitleSubViewHolder(titleSubView);
                break;
            // Types with no case here, including 3, 8 and 9, fall back to the short text layout.
            default:
                // 默认文本输入
                View defaultView = LayoutInflater.from(context).inflate(R.layout.item_text_questionnaire, parent, false);
                viewHolder = new AbstractTextViewHolder(defaultView);
        }

        // onBindViewHolder casts every holder to QuestionnaireItem, so each holder type created
        // above must implement it.
        if (viewHolder instanceof QuestionnaireItem)
        {
            ((QuestionnaireItem) viewHolder).setAdapter(callback);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        binding = true;
        BaseQuestionnaire sq = questionnaires.get(position);
        QuestionnaireItem item = (QuestionnaireItem) holder;
        item.bind(sq, position);
        binding = false;
    }

    private boolean isLongContent(BaseQuestionnaire sq)
    {
        // Content counts as long when the name or the value has at least 8 characters. The
        // non-short-circuit | evaluates both sides, so getValue is called even when the name
        // already qualifies.
        return (sq.name != null && sq.name.length() >= 8) | sq.getValue().length() >= 8;
    }

    @Override
    public int getItemViewType(int position)
    {
        BaseQuestionnaire questionnaire = questionnaires.get(position);
        if (questionnaire != null)
        {
            int type = questionnaire.getType();
            int style = questionnaire.getStyle();
            // The long flag is part of the view type, so an entry whose name or value crosses 8
            // characters gets a different holder after a refresh.
            return (type << 16) | (isLongContent(questionnaire) ? 1 << 12 : 0) | style;
        }
        // A null entry gets the base adapter's type, 0, which with style 0 and no long flag maps
        // to the short number layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        return questionnaires.size();
    }

    public void updateVisibility()
    {
        boolean visible;
        for (Questionnaire item : questionnaires)
        {
            visible = true;
            List<Map<String, String>> showon = item.showon;
            // An entry with no showon conditions is visible. Otherwise showon lists alternatives,
            // and the entry is visible if any map matches. A map matches only when every key names
            // some entry's profileId and every entry with that profileId passes valueMatch for the
            // mapped value.
            if (showon != null && !showon.isEmpty())
            {
                visible = false;
                // Example: showon [{a: "1"}, {b: "2"}] shows the entry when entry a matches "1" or
                // entry b matches "2".
                for (Map<String, String> option : showon)
                {
                    boolean b = true;
                    Set<Map.Entry<String, String>> entries = option.entrySet();
                    for (Map.Entry<String, String> e : entries)
                    {
                        boolean has = false;
                        for (Questionnaire item2 : questionnaires)
                        {
                            if (TextUtils.equals(item2.profileId, e.getKey()))
                            {
                                has = true;
                                if (!item2.valueMatch(e.getValue()))
                                {
                                    b = false;
                                    break;
                                }
                            }
                        }
                        // A key that names no entry makes its whole alternative fail.
                        if (!has) b = false;
                    }
                    if (b)
                    {
                        visible = true;
                        break;
                    }
                }
            }
            // Only the visible flags change; this method requests no redraw.
            item.visible = visible;
        }
        // Titles are recomputed last because they depend on the visible flags just written.
        updateTitleVisibility();
    }

    private void updateTitleVisibility()
    {
        // Maps each type-100 entry's title text, and each rule of a visible non-title entry, to a
        // flag. A title shows when some visible entry's rule equals its title text.
        Map<String, Boolean> state = new HashMap<>();
        for (Questionnaire item : questionnaires)
        {
            if (item.getType() == 100)
            {
                // This put resets the flag to false, so a title has to come before the entries
                // whose rule names it.
                state.put(item.title, false);
            }
            else
            {
                String rule = item.rule;
                if (TextUtils.isEmpty(rule)) continue;
                if (item.visible)
                {
                    state.put(rule, true);
                }
            }
        }
        for (Questionnaire item : questionnaires)
        {
            if (item.getType() == 100)
            {
                // Every type-100 entry got a key in the first loop, so get never returns null here
                // and the unboxing cannot fail.
                item.visible = state.get(item.title);
            }
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result is forwarded only when an image holder is pending, and the holder is cleared
        // afterwards so a later result does not reach it again.
        if (pendingImageHolder != null)
        {
            pendingImageHolder.onActivityResult(requestCode, resultCode, data);
            pendingImageHolder = null;
        }
    }
}
