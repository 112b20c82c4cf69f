/*
 * Binds each Article's title into the edition list row. The title is grey (0xff999999) once the
 * article is marked sent and dark (0xff333333) otherwise.
 */
package com.sellarel.doctor.team.education.adapter;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.EditionListItemBinding;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class ArticleItemAdapter extends BindingRecyclerAdapter<Article, EditionListItemBinding> {
    public ArticleItemAdapter() {
        super(R.layout.edition_list_item);
    }

    @Override
    public int[] getClickableIds() {
        // This declares ll_education as the clickable view. EducationFragment's item listener
        // switches on that id to open the article detail.
        return new int[]{R.id.ll_education};
    }

    @Override
    public void bindItem(ViewHolder<EditionListItemBinding> holder, EditionListItemBinding binding, Article item) {
        binding.titleText.setText(item.title);
        int color=item.isSent()?0xff999999:0xff333333;
        binding.titleText.setTextColor(color);
    }
}
