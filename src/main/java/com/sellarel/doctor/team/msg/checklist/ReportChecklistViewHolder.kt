/*
 * Renders one check item of a follow-up report: its name, and, when the questionnaire has a value,
 * a text block with the check date and factor lines plus a read-only image grid of the check's
 * files. A blank value hides the content layout and adds a fixed label to the name instead. The
 * details come from the CheckQuestionnaire subtype. Any other Questionnaire that has a value still
 * shows the content layout, with an empty grid. Tapping an image opens the picture viewer the same
 * way the image-only checklist holder does.
 */
package com.sellarel.doctor.team.msg.checklist

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire
import com.sellarel.cloud.base.questionnaire.bean.combined.CheckQuestionnaire
import com.sellarel.doctor.PictureActivity
import com.sellarel.doctor.kidney.R
import com.sellarel.doctor.kidney.databinding.FollowUpReportDataListChecklistItemItemBinding
import com.sellarel.doctor.team.check.adapter.ImageAdapter
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder
import com.sellarel.framework.util.StringUtils
import com.sellarel.widget.FullyGridLayoutManager
import com.sellarel.widget.rlv.listener.OnItemClickListener
import java.util.Locale

class ReportChecklistViewHolder(itemView: View) : QuestionnaireViewHolder(itemView),
    OnItemClickListener {

    /**
     * Kept as a field because every bind updates the name, the content text and the layout
     * visibility.
     */
    private val binding: FollowUpReportDataListChecklistItemItemBinding = DataBindingUtil.bind(itemView)

    /**
     * One adapter per holder; each bind replaces its URL list, so a recycled holder never keeps
     * the previous item's files.
     */
    private val checklistAdapter: ImageAdapter = ImageAdapter()

    init {
        with(binding.imageList) {
            layoutManager = FullyGridLayoutManager(itemView.context, 4)
            with(checklistAdapter) {
                setEditable(false)
                setOnItemClickListener(this@ReportChecklistViewHolder)
            }
            adapter = checklistAdapter
        }
    }

    override fun bind(questionnaire: Questionnaire) {
        // Set first so both branches start from the plain name; the blank branch then overwrites
        // it.
        binding.nameText.text = questionnaire.name
        if (StringUtils.isNullOrBlank(questionnaire.value)) {
            // Hiding the layout stands in for clearing it: the old text and images stay in the
            // views but are not shown.
            binding.contentLayout.visibility = View.GONE
            binding.nameText.text = String.format(Locale.CHINA, "%s：未检查", questionnaire.name)
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            // The as? cast yields null instead of throwing, so check and everything read from it
            // may be null below.
            val checkQuestionnaire = questionnaire as? CheckQuestionnaire
            val check = checkQuestionnaire?.check

            val builder = StringBuilder()
            // When check is null, StringBuilder.append writes the text "null" after the label.
            builder.append("检查时间：").append(check?.date)
            builder.append("\n")
            val factorList = check?.factorList
            if (null != factorList) {
                // Factors are joined one per line with no trailing newline. For example, [A, B]
                // gives the label and date line, then "A\nB".
                for ((index, factor) in factorList.withIndex()) {
                    builder.append(factor)
                    if (index != factorList.size - 1) {
                        builder.append("\n")
                    }
                }
                // The content text and images are filled from factorList and files when factorList
                // is non-null; otherwise the content shows only the date and the grid is emptied.
                binding.contentText.text = builder.toString()

                val files = check?.files

                if (!StringUtils.isNullOrBlank(files)) {
                    val filesList = mutableListOf<String>()
                    // Splits on commas in the same way as the image-only holder, so empty pieces
                    // become empty URLs.
                    filesList.addAll(files!!.split(","))
                    checklistAdapter.setUrls(filesList)
                } else {
                    checklistAdapter.setUrls(mutableListOf<String>())
                }
            } else {
                // With no factor list the builder holds only the date line and its trailing
                // newline.
                binding.contentText.text = builder.toString()
                checklistAdapter.setUrls(mutableListOf<String>())
            }
        }
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Only taps on the image view open the viewer. The extras and request code 103 match the
        // image-only holder.
        if (view?.id == R.id.iv_img) {
            val activity = itemView.context as Activity
            val intent = Intent(itemView.context, PictureActivity::class.java)
            intent.putExtra("del", "N")
            intent.putExtra("url", checklistAdapter.urls[position])
            intent.putStringArrayListExtra("img_url_list", checklistAdapter.urls)
            activity.startActivityForResult(intent, 103)
        }
    }
}
