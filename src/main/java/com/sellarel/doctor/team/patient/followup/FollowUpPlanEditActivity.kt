/*
 * Screen for editing a patient's follow-up plan. It shows the plan's start time and items, lets
 * the user pick a new start date, change an item's frequency or open a questionnaire editor, and
 * submits the result through the presenter. Launcher.start puts the plan, the patient and an
 * optional follow id into the Intent, and parseIntent must restore them before initView and
 * initData read the lateinit fields. The date and frequency pickers report back through EventBus
 * events, so the activity registers in preInit and unregisters in onDestroy. The adapter's item
 * list is the working copy: frequency events change it in place, and Save serializes it to JSON.
 */
package com.sellarel.doctor.team.patient.followup

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.GsonBuilder
import com.sellarel.cloud.base.account.AccountProxy
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity
import com.sellarel.cloud.widget.DividerItemDecoration
import com.sellarel.doctor.di.BaseDaggerActivity
import com.sellarel.doctor.kidney.R
import com.sellarel.doctor.kidney.databinding.FollowUpPlanEditBinding
import com.sellarel.doctor.team.patient.followup.adapter.QuestionnaireEditAdapter
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean
import com.sellarel.doctor.team.patient.followup.event.DateChangedEvent
import com.sellarel.doctor.team.patient.followup.event.FrequencyChangedEvent
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListenerWithView
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanSubmitPresenter
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanStatusContract
import com.sellarel.doctor.team.patient.followup.widget.DatePickerFragment
import com.sellarel.doctor.team.patient.followup.widget.FollowUpFrequencyPicker
import com.sellarel.framework.Logger
import com.sellarel.framework.util.DateUtil
import com.sellarel.mcloud.AppConfig
import com.sellarel.mcloud.data.bean.java.Patient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class FollowUpPlanEditActivity : BaseDaggerActivity<FollowUpPlanSubmitPresenter>(),
    View.OnClickListener,
    OnItemClickListener<FollowUpItemBean>, OnItemClickListenerWithView<FollowUpItemBean>,
    PlanStatusContract.View2 {
    companion object Launcher {
        /**
         * Private, so start is the only writer of this extra and parseIntent the only reader.
         */
        private var followIdKey = "key:follow_id"

        /**
         * followId defaults to -1, which the Save click turns into null before submitting.
         */
        fun start(context: Context,followUpPlanBean: FollowUpPlanBean,patient: Patient,followId:Int = -1){
            val starter = Intent(context, FollowUpPlanEditActivity::class.java)
            starter.putExtra(FollowUpPlanBean.TAG, followUpPlanBean)
            starter.putExtra(Patient.TAG, patient)
            starter.putExtra(getFollowIdKey(), followId)
            context.startActivity(starter)
        }

        private fun getFollowIdKey() = FollowUpPlanEditActivity.followIdKey
    }

    private lateinit var followUpPlanBean: FollowUpPlanBean
    private lateinit var patient: Patient
    private var followId: Int = -1

    /**
     * Callers must launch through start: a missing extra makes the cast of null throw, because let
     * does not skip null.
     */
    override fun parseIntent(bundle: Bundle?) {
        super.parseIntent(bundle)
        intent.getSerializableExtra(FollowUpPlanBean.TAG).let {
            followUpPlanBean = it as FollowUpPlanBean
        }
        intent.getSerializableExtra(Patient.TAG).let {
            patient = it as Patient
        }
        followId = intent.getIntExtra(getFollowIdKey(), -1)

    }

    private lateinit var binding: FollowUpPlanEditBinding
    private lateinit var followUpPlanEditAdapter: QuestionnaireEditAdapter

    override fun preInit() {
        super.preInit()
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView(this@FollowUpPlanEditActivity, R.layout.activity_follow_up_plan_edit)
        binding.toolBar?.let {
            it.leftButton.apply {
                setImageResource(R.drawable.public_ic_back)
                setOnClickListener(this@FollowUpPlanEditActivity)
            }
            it.titleText.apply {
                text = followUpPlanBean.title
            }
            it.rightText.apply {
                setText(R.string.save)
                setOnClickListener(this@FollowUpPlanEditActivity)
            }
        }
        with(binding) {
            // From here on this text view holds the current start date: Save submits it, the date
            // picker gets it as its default and refresh passes it on.
            startTimeText.text = followUpPlanBean.startTime

            followUpPlanEditAdapter = QuestionnaireEditAdapter()
            followUpPlanEditAdapter.setOnClickListener(this@FollowUpPlanEditActivity)
            followUpPlanEditAdapter.setOnClickListenerWithView(this@FollowUpPlanEditActivity)
            with(recyclerView) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@FollowUpPlanEditActivity, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(DividerItemDecoration(this@FollowUpPlanEditActivity))
                adapter = followUpPlanEditAdapter
            }
        }
    }

    override fun initData() {
        super.initData()
        with(binding) {
            startTimeLayout.setOnClickListener(this@FollowUpPlanEditActivity)
            // The adapter gets its own list object, but the item beans are the plan's beans, so a
            // frequency change also changes followUpPlanBean.items.
            followUpPlanEditAdapter.items = ArrayList<FollowUpItemBean>(followUpPlanBean.items.size).apply {
                for (item in followUpPlanBean.items) {
                    add(item)
                }
            }
        }
        // Injection and attaching the presenter come after the views and data are set up; the
        // presenter is first needed by the Save click.
        createComponent().inject(this)
        attachPresenter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.toolbar_left -> {
                finish()
            }
            R.id.toolbar_right -> {
                // Only FollowUpItemBean fields marked @Expose get into the JSON sent with the
                // plan.
                val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation().create()
                // A followId of -1 is sent as null; any other value is sent as it is.
                presenter.submitFollowUpPlan(
                    this@FollowUpPlanEditActivity,
                    AccountProxy.getInstance().currentAccount.accessToken,
                    patient.serviceId, followUpPlanBean.planId, patient.id, if (followId == -1) null else followId,
                    binding.startTimeText.text.toString(), gson.toJson(followUpPlanEditAdapter.items)
                )
            }
            R.id.rl_edit_start_time -> {
                val datePickerFragment = DatePickerFragment()
                //设置默认日期，格式：yyyy-MM-dd
                val bundle = Bundle(1)
                // The picker reads its default date under "key:date"; the picked date comes back
                // as a DateChangedEvent, not as a return value.
                bundle.putString("key:date", binding.startTimeText.text.toString())
                datePickerFragment.arguments = bundle
                datePickerFragment.show(fragmentManager, "datePicker")
            }
        }
    }

    override fun refresh() {
        // A plan without an id opens the plan list. Otherwise the plan's questionnaire list opens
        // with the title, id and the start date on screen.
        if (followUpPlanBean.planId == null) {
            FollowUpPlanListActivity.start(this@FollowUpPlanEditActivity, patient, true)
        } else {
            FollowUpQuestionnaireListActivity.start(this@FollowUpPlanEditActivity, followUpPlanBean.title, patient, followUpPlanBean.planId, binding.startTimeText.text.toString(), 0, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDateChanged(dateChangedEvent: DateChangedEvent) {
        // Adds 1 to the month, so month is zero-based and the day is zero-padded: year Y, month 0,
        // day 5 gives "Y-01-05".
        binding.startTimeText.text = "${dateChangedEvent.year}-${"%02d".format(dateChangedEvent.month + 1)}-${"%02d".format(dateChangedEvent.day)}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFrequencyChanged(frequencyChangedEvent: FrequencyChangedEvent) {
        // The event's position indexes the adapter list; the bean changes in place and only that
        // row is redrawn.
        followUpPlanEditAdapter.items[frequencyChangedEvent.position].apply {
            times = frequencyChangedEvent.times
            freq = frequencyChangedEvent.frequency
        }.also { followUpPlanEditAdapter.notifyItemChanged(frequencyChangedEvent.position) }
    }

    override fun onItemClick(item: FollowUpItemBean?) {
        // The picker gets the plan's range and the item's order, times and freq; a null item
        // passes null for all three.
        val framePicker = FollowUpFrequencyPicker.newInstance(followUpPlanBean.range, item?.order, item?.times, item?.freq?:null)
        framePicker.show(supportFragmentManager, "followUpFrequencyPicker")
    }

    override fun onItemClick(view: View?, item: FollowUpItemBean?) {
        // Logging runs only in debug builds and does not change what is opened.
        if (AppConfig.DEBUG) {
            Logger.debug("<<<dev<<<", "${item?.itemId}->${item?.askType}")
            followUpPlanBean.tips?.apply {
                for (tip in this) {
                    Logger.debug("<<<dev<<<", "title:${tip.title}")
                    Logger.debug("<<<dev<<<", "content:${tip.content}")
                }
            }
        }
        // Opens the questionnaire editor with the patient id as a string, the item's ask type and
        // title, and the plan's tips.
        QuestionnaireEditActivity.startWithTips(this@FollowUpPlanEditActivity, patient.id.toString(), item?.askType, item?.askTitle, followUpPlanBean.tips)
    }

}
