/*
 * Shows one follow-up record's title and body text on a plain screen with a back button. The
 * record arrives as a Serializable extra put there by the companion's start. parseIntent reads the
 * extra, and initView then fills the views, so the lateinit record must be set before initView
 * runs. The back button just finishes the activity.
 */
package com.sellarel.doctor.team.patient.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sellarel.base.BaseActivity
import com.sellarel.doctor.kidney.R
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean
import java.io.Serializable

class FollowUpRecordDetailActivity : BaseActivity() {

    private lateinit var followUpRecordBean: FollowUpRecordBean

    override fun parseIntent(savedInstanceState: Bundle?) {
        super.parseIntent(savedInstanceState)
        val extra = intent.getSerializableExtra(RecordDetailLauncher.recordKey)
        // The cast throws if the screen is opened without the record extra, for example by an
        // intent not built with start.
        followUpRecordBean = extra as FollowUpRecordBean
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_follow_up_record_detail)
        val action_left: ImageView = findViewById<ImageView>(R.id.action_left)!!
        action_left.setImageResource(R.drawable.public_ic_back)
        action_left.visibility = View.VISIBLE
        // Back only closes this screen and does not start any other activity.
        action_left.setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title)!!.text = followUpRecordBean.title
        findViewById<TextView>(R.id.tvFollowUpRecordDetail)!!.text = followUpRecordBean.content
    }

    companion object RecordDetailLauncher {
        /**
         * The key is public but not const, so it compiles to a getter on the companion rather than
         * an inlined constant.
         */
        val recordKey = "key:follow_up_record"

        fun start(context: Context, followUpRecordBean: FollowUpRecordBean) {
            val starter = Intent(context, FollowUpRecordDetailActivity::class.java)
            starter.putExtra(recordKey, followUpRecordBean as Serializable)
            context.startActivity(starter)
        }
    }
}
