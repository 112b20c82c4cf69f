/*
 * Shows the questions of one follow-up plan for a patient and lets the doctor edit the plan, fill
 * in a questionnaire or stop the plan. The plan header (title, id, start time, state) comes from
 * intent extras in preInit, and the patient comes from parseIntent. initView builds the toolbar
 * and list, and initData binds the plan and attaches the injected presenter. Every onStart asks
 * the presenter for the plan detail, and the presenter answers through showPlan. showPlan fills in
 * range, items and tips and adds a closing row. Tapping that closing row stops the plan, while
 * tapping any other row opens the questionnaire with the plan's tips.
 */
package com.sellarel.doctor.team.patient.followup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.sellarel.cloud.base.account.AccountProxy
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity
import com.sellarel.cloud.widget.SimpleItemDecoration
import com.sellarel.doctor.di.BaseDaggerActivity
import com.sellarel.doctor.kidney.R
import com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireListBinding
import com.sellarel.doctor.team.patient.followup.adapter.QuestionnaireRecordAdapter
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanDetailPresenter
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanDetailContract
import com.sellarel.framework.Logger
import com.sellarel.framework.util.CollectionUtils
import com.sellarel.framework.util.ToastUtil
import com.sellarel.mcloud.AppConfig
import com.sellarel.mcloud.data.bean.java.Patient
import com.sellarel.widget.FullyLinearLayoutManager
import java.io.Serializable
import java.util.ArrayList

class FollowUpQuestionnaireListActivity : BaseDaggerActivity<FollowUpPlanDetailPresenter>(), View.OnClickListener, OnItemClickListener<FollowUpItemBean>, PlanDetailContract.View2 {

    /**
     * lateinit fields are set in the lifecycle order preInit, initView, parseIntent, initData;
     * using any of them before its setter throws.
     */
    private lateinit var binding: FollowUpQuestionnaireListBinding
    private lateinit var followUpQuestionnaireAdapter: QuestionnaireRecordAdapter
    private lateinit var followUpPlanBean: FollowUpPlanBean
    private lateinit var patient: Patient

    override fun preInit() {
        super.preInit()
        val title = intent.getStringExtra(QuestionnaireListLauncher.titleKey)
        // A missing plan id reads as -1 and a missing state reads as 0, which counts as a running
        // plan in onClick and onItemClick.
        val planId = intent.getIntExtra(QuestionnaireListLauncher.planIdKey, -1)
        val startTime = intent.getStringExtra(QuestionnaireListLauncher.startTimeKey)
        val state = intent.getIntExtra(QuestionnaireListLauncher.stateKey, 0)
        followUpPlanBean = FollowUpPlanBean(planId, title, startTime, state)
    }

    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_questionnaire_list)
        // Toolbar views are looked up by id rather than through the binding, and only when the
        // layout includes the toolbar.
        if (binding.toolBar != null) {
            findViewById<ImageButton>(R.id.toolbar_left)!!.setImageResource(R.drawable.public_ic_back)
            findViewById<ImageButton>(R.id.toolbar_left)!!.setOnClickListener(this)
            findViewById<TextView>(R.id.toolbar_right)!!.text = "编辑"
            findViewById<TextView>(R.id.toolbar_right)!!.setOnClickListener(this)
            findViewById<TextView>(R.id.toolbar_title)!!.text = followUpPlanBean.title
        }

        followUpQuestionnaireAdapter = QuestionnaireRecordAdapter()
        binding.questionnaireList.apply {
            setHasFixedSize(true)
            layoutManager = FullyLinearLayoutManager(this@FollowUpQuestionnaireListActivity)
            addItemDecoration(SimpleItemDecoration(this@FollowUpQuestionnaireListActivity))
            setAdapter(followUpQuestionnaireAdapter)
        }
    }

    override fun parseIntent(savedInstanceState: Bundle?) {
        super.parseIntent(savedInstanceState)
        // The cast fails with an exception if the patient extra is absent, and onStart and onClick
        // need this value.
        patient = intent.getSerializableExtra(Patient.TAG) as Patient
    }

    override fun initData() {
        super.initData()
        binding.setPlan(followUpPlanBean)
        followUpQuestionnaireAdapter.setOnClickListener(this)
        // Injection sets presenter, so the presenter must not be used before this line; onStart
        // relies on it having run.
        createComponent().inject(this)
        attachPresenter()
    }

    override fun onStart() {
        super.onStart()
        val account = AccountProxy.getInstance().currentAccount
        // The request runs on each return to the screen, so changes made in the edit or
        // questionnaire screens show up again through showPlan.
        presenter.loadFollowUpPlanDetail(this, account.accessToken, patient.serviceId, followUpPlanBean.planId, patient.id, null, "N")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.toolbar_left -> FollowUpPlanListActivity.start(this, patient, true)
            R.id.toolbar_right ->
                if (followUpPlanBean.state == null || followUpPlanBean.state!! != 0) {
                    ToastUtil.showFormattedToast(this, "本随访计划已终止，不可编辑")
                } else if (CollectionUtils.isEmpty(followUpPlanBean.items)) {
                    ToastUtil.showFormattedToast(this, "暂无数据")
                } else {
                    FollowUpPlanEditActivity.start(this, followUpPlanBean, patient)
                }
        }
    }

    override fun showPlan(bean: FollowUpPlanBean?) {
        // The loaded values are merged into the existing bean so that title, id, start time and
        // state from the intent are kept. A null bean clears all three fields.
        followUpPlanBean.range = bean?.range
        followUpPlanBean.items = bean?.items
        followUpPlanBean.tips = bean?.tips
        binding.setPlan(followUpPlanBean)

        val items = ArrayList<FollowUpItemBean>(10)
        bean?.items?.forEach { items.add(it) }

        // A blank item is added as the final row, with done set to the plan state. With three plan
        // items, the adapter gets four rows.
        val endItem = FollowUpItemBean()
        endItem.done = followUpPlanBean.state
        items.add(endItem)

        followUpQuestionnaireAdapter.setItems(items)
    }

    override fun onItemClick(item: FollowUpItemBean?) {
        if (AppConfig.debug) {
            Logger.d("<<<hsc<<<", "${item?.itemId}->${item?.askType}")
            followUpPlanBean.tips?.forEach {
                Logger.d("<<<hsc<<<", "title:${it.title}")
                Logger.d("<<<hsc<<<", "content:${it.content}")
            }
        }

        // A row whose order equals the last adapter position is treated as the stop row. If the
        // plan is not running (state other than 0), the tap does nothing.
        if (item?.order == followUpQuestionnaireAdapter.itemCount - 1) {
            if (followUpPlanBean.state != 0) {
                return
            }

            AlertDialog.Builder(this).setMessage("确认结束本随访计划").setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
                val account = AccountProxy.getInstance().currentAccount
                // After confirmation the plan is stopped with isStop "Y"; onStart's detail
                // request sends "N".
                presenter.stopPlan(this, account.accessToken, patient.serviceId, followUpPlanBean.planId, patient.id, "Y")
            }.setNegativeButton(android.R.string.cancel, null).create().show()
        } else QuestionnaireEditActivity.startWithTips(this, patient.id.toString(), item?.askType, item?.askTitle, followUpPlanBean.tips)
    }

    /**
     * Presenter callback after the plan changes, which goes back to the plan list the same way as
     * the toolbar back button.
     */
    override fun refresh() {
        FollowUpPlanListActivity.start(this, patient, true)
    }

    /**
     * The keys are private, so start is the only way to build an intent that preInit can read. The
     * patient travels under Patient.TAG, which parseIntent reads.
     */
    companion object QuestionnaireListLauncher {
        private const val titleKey = "key:title"
        private const val planIdKey: String = "key:plan_id"
        private const val startTimeKey = "key:start_time"
        private const val stateKey = "key:state"

        fun start(context: Context, title: String, patient: Patient, planId: Int, startTime: String, state: Int, isNewTask: Boolean) {
            val starter = Intent(context, FollowUpQuestionnaireListActivity::class.java)
            starter.putExtra(titleKey, title)
            starter.putExtra(planIdKey, planId)
            starter.putExtra(Patient.TAG, patient as Serializable)
            starter.putExtra(startTimeKey, startTime)
            starter.putExtra(stateKey, state)
            if (isNewTask) {
                // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing instance of this
                // screen rather than stacking a new one on top.
                starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(starter)
        }
    }
}
