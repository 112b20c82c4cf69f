/*
 * Shows a questionnaire answer whose value is a comma-separated list of image URLs as a read-only
 * grid of four images per row, and opens a picture viewer when an image is tapped. The init block
 * binds the layout once, makes this holder the adapter's click listener and attaches the adapter
 * to the grid. After that, bind only replaces the adapter's URL list. A tap reads back the list
 * the last bind stored, so the position indexes the current item's images.
 */
package com.sellarel.doctor.team.msg.checklist

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire
import com.sellarel.doctor.PictureActivity
import com.sellarel.doctor.kidney.R
import com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemImageItemBinding
import com.sellarel.doctor.team.check.adapter.ImageAdapter
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder
import com.sellarel.framework.util.StringUtils
import com.sellarel.widget.FullyGridLayoutManager
import com.sellarel.widget.rlv.listener.OnItemClickListener

class ImagesChecklistViewHolder(itemView: View) : QuestionnaireViewHolder(itemView),
    OnItemClickListener {

    /**
     * Created once per holder and reused across binds; its URL list is the only per-item state.
     */
    private val checklistAdapter: ImageAdapter = ImageAdapter()

    init {
        // The binding is only needed here, because the grid keeps its adapter after init.
        val binding: FollowUpReportQuestionnaireItemImageItemBinding = DataBindingUtil.bind(itemView)
        with(checklistAdapter) {
            setEditable(false)
            setOnItemClickListener(this@ImagesChecklistViewHolder)
        }
        with(binding.picList) {
            setHasFixedSize(true)
            layoutManager = FullyGridLayoutManager(itemView.context, 4)
            adapter = checklistAdapter
        }
    }

    override fun bind(questionnaire: Questionnaire) {
        // A blank value clears the adapter, so a recycled holder does not show the previous
        // item's images.
        if (!StringUtils.isNullOrBlank(questionnaire.value)) {
            val value: String = questionnaire.value
            // Kotlin's split keeps empty pieces, so "a.jpg,,b.jpg" yields three entries, one of
            // them "".
            val valueList: List<String> = value.split(",")
            val lists = mutableListOf<String>()
            // Copied into a mutable list, the same form both branches pass to setUrls.
            lists.addAll(valueList)
            checklistAdapter.setUrls(lists)
        } else {
            checklistAdapter.setUrls(mutableListOf<String>())
        }
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Only taps on the image view open the viewer; taps on other child views of the item do
        // nothing.
        if (view?.id == R.id.iv_img) {
            // With a context that is not an Activity the tap is ignored, because
            // startActivityForResult is only available on an Activity.
            if (itemView.context is Activity) {
                val activity = itemView.context as Activity
                val intent = Intent(itemView.context, PictureActivity::class.java)
                // The viewer gets "del" = "N", the tapped URL and the whole list, so it can move
                // through all of this item's images; its result returns to the hosting activity
                // under request code 103.
                intent.putExtra("del", "N")
                intent.putExtra("url", checklistAdapter.urls[position])
                intent.putStringArrayListExtra("img_url_list", checklistAdapter.urls)
                activity.startActivityForResult(intent, 103)
            }
        }
    }
}
