/*
 * Holds the options of a single-choice or multiple-choice question and renders each one as a radio
 * button or check box, with an optional image. setData loads the texts and image URLs and fixes
 * the mode. In single mode one index, selectedPosition, is the answer; in multiple mode
 * checkedStates holds one flag per option. Holder listeners write into this shared state and
 * bindViewHolder reads it back. setSelectedPositions therefore has to run after setData, so that
 * the flag array exists, and getSelectedPositions reports the current answer as option indices.
 */
package com.sellarel.cloud.base.questionnaire.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemQuestionnaireOptionsBinding;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多选、单选问卷适配器，用以维护问卷的选项。
 *
 */
public class OptionAdapter extends RecyclerView.Adapter
{
    /**
     * Index of the selected option in single-choice mode. It starts at 0, so the first option
     * counts as chosen until another is picked, and in this mode getSelectedPositions always
     * returns exactly one index.
     */
    private int selectedPosition = 0;
    /**
     * One flag per option in multiple-choice mode. Every setData call with singleChoice false
     * rebuilds it with all flags false, which discards earlier ticks.
     */
    private boolean[] checkedStates;
    private boolean singleChoice;
    private List<String> items = new ArrayList<>();
    /**
     * Image URLs are matched to items by index and the list may be shorter than items; an option
     * with no entry gets no image.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((OptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createOptionViewHolder(parent, viewType);
    }

    public void setData(boolean singleChoice, List<String> items, List<String> imageUrls)
    {
        if (items != null)
        {
            this.items.clear();
            this.items.addAll(items);
            this.imageUrls.clear();
            // The image URLs are cleared even when none are passed, so images from a previous
            // option list never carry over.
            if (imageUrls != null)
            {
                this.imageUrls.addAll(imageUrls);
            }
            notifyDataSetChanged();
        }
        // Holders read this mode in their constructor to decide which button to show. The mode
        // should therefore be set before the list creates any holders.
        this.singleChoice = singleChoice;
        if (!singleChoice)
        {
            checkedStates = new boolean[items.size()];
            Arrays.fill(checkedStates, false);
        }
    }
    /*
     * 估算选项列表所占高度：每个选项40，
     * 每个含图片地址的选项另加120，最后再加60
     * */
    public int calculateHeight()
    {
        // Example: three options where one URL contains "http" give 40*3 + 120 + 60 = 300.
        int h = 40 * items.size();
        for (String url : imageUrls)
        {
            if (url != null && url.contains("http"))
            {
                h += 120;
            }
        }
        return h + 60;
    }

    public void setSelectedPositions(Set<Integer> selectedPositions)
    {
        // If the set holds several indices in single mode, the one taken is the first in the set's
        // iteration order.
        Integer[] selects = selectedPositions.toArray(new Integer[selectedPositions.size()]);
        if (singleChoice)
        {
            if (selectedPositions != null && !selectedPositions.isEmpty())
            {
                selectedPosition = selects[0];
            }
        }
        else
        {
            for (int i = 0; i < selects.length; i++)
            {
                // Flags are only ever set to true here, so earlier ticks remain. Each index must
                // lie between 0 and the option count minus one. No refresh is requested, so the
                // shown rows change only on the next bind.
                checkedStates[selects[i]] = true;
            }
        }
    }

    public Set<Integer> getSelectedPositions()
    {
        Set<Integer> positions = new HashSet<>();
        if (singleChoice)
        {
            positions.add(selectedPosition);
        }
        else
        {
            for (int i = 0; i < checkedStates.length; i++)
            {
                if (checkedStates[i]) positions.add(i);
            }
        }
        return positions;
    }

    public OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType)
    {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionnaire_options, parent, false);
        return new OptionViewHolder(v);
    }

    public void bindViewHolder(OptionViewHolder holder, int position)
    {
        String content = items.get(position);
        String imageUrl = position < imageUrls.size() ? imageUrls.get(position) : null;
        // Every option is bound as enabled. The checked flag comes from selectedPosition or from
        // checkedStates, depending on the mode.
        holder.bind(position, true, singleChoice ? position == selectedPosition : checkedStates[position], content, imageUrl);
    }

    @Override
    public int getItemCount() { return items.size(); }

    public class OptionViewHolder extends RecyclerView.ViewHolder
    {
        private CheckBox checkBox;
        private RadioButton radioButton;
        private View rootView;
        /**
         * Position of the option this holder currently shows. bind updates it and the listeners
         * read it, so a tap changes the state of the row being shown.
         */
        private int position;
        public ItemQuestionnaireOptionsBinding binding;

        public OptionViewHolder(View itemView)
        {
            super(itemView);

            rootView = itemView;
            binding = DataBindingUtil.bind(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_item);

            if (singleChoice)
            {
                binding.radioItem.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.checkItem.setVisibility(View.VISIBLE);
            }

            // 多选通过checkbox进行设置
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
                {
                    checkedStates[position] = isChecked;
                    // The refresh is posted 100 ms later because this listener can fire from
                    // setChecked inside bind, and RecyclerView does not allow change notifications
                    // during a bind pass.
                    checkBox.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            notifyDataSetChanged();
                        }
                    },100);
                }
            });

            // 单选通过radiobutton进行设置
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
                {
                    // Unchecking a radio button leaves selectedPosition alone. Only the newly
                    // checked option moves it, and the delayed refresh then unchecks the other
                    // rows.
                    if (isChecked)
                    {
                        selectedPosition = position;
                    }
                    radioButton.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            notifyDataSetChanged();
                        }
                    },100);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // In single mode a row tap moves the selection and redraws every row, so the
                    // old choice unchecks. In multiple mode it flips only this flag and redraws
                    // only this row.
                    if (singleChoice)
                    {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    else
                    {
                        checkedStates[position] = !checkedStates[position];
                        notifyItemChanged(position);
                    }
                }
            });
        }

        public void bind(int position, boolean enabled, boolean checked, String content, String urlImage)
        {
            // The position must be stored before setChecked below, because setChecked can fire the
            // button listeners, which write into the state at this position.
            this.position = position;
            if (singleChoice)
            {
                binding.radioItem.setText(content);
                binding.radioItem.setChecked(checked);
            }
            else
            {
                binding.checkItem.setText(content);
                binding.checkItem.setChecked(checked);
                // Only checked boxes get the highlight background; passing 0 clears it from
                // recycled rows.
                binding.checkItem.setBackgroundResource(checked ? R.drawable.item_background : 0);
            }
            // Hides the image view when there is no URL; a non-empty URL makes it visible and
            // loads the image.
            if (StringUtils.isNullOrEmpty(urlImage))
            {
                binding.ivItemItemArrow.setVisibility(View.GONE);
            }
            else
            {
                binding.ivItemItemArrow.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(urlImage, binding.ivItemItemArrow);
            }
        }
    }
}
