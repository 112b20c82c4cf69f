/*
 * Renders a measurement message in a follow-up report with four parts: an underlined title that
 * opens the questionnaire editor, a list of recent measurements, a list of core scores, and
 * questionnaire answers fetched over the network on each bind. The fetched answers pass through an
 * Rx pipeline. It drops empty results, marks each answer visible or hidden from its showon
 * conditions, removes hidden ones, and groups consecutive answers by rule before the groups reach
 * the adapter. The three adapters are made once per holder and reused. questionnaireSubscription
 * ties the holder to its latest request.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireApi;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.databinding.FollowUpReportDataItemBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.adapter.CoreDataAdapter;
import com.sellarel.doctor.team.msg.adapter.QuestionnaireGroupAdapter;
import com.sellarel.doctor.team.msg.adapter.RecentDataAdapter;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public class ReportDataViewHolder extends MessageViewHolder {

    private FollowUpReportDataItemBinding binding;
    private RecentDataAdapter summaryAdapter;
    private CoreDataAdapter coreDataAdapter;
    private QuestionnaireGroupAdapter questionnaireAdapter;
    /**
     * Null until the first bind of a MeasureMessage; afterwards it holds the request started by
     * the latest such bind.
     */
    private Subscription questionnaireSubscription;

    public ReportDataViewHolder(View view) {
        super(view);
        binding = (FollowUpReportDataItemBinding) DataBindingUtil.bind(view);
        summaryAdapter = new RecentDataAdapter();
        coreDataAdapter = new CoreDataAdapter();
        questionnaireAdapter = new QuestionnaireGroupAdapter();

        // Each nested list grows with its content, so fixed size is off, and all three use
        // vertical LinearLayoutManagers.
        binding.recentMeasureList.setHasFixedSize(false);
        binding.recentMeasureList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recentMeasureList.setAdapter(summaryAdapter);

        binding.coreScoreList.setHasFixedSize(false);
        binding.coreScoreList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        binding.coreScoreList.setAdapter(coreDataAdapter);

        binding.questionnaireList.setHasFixedSize(false);
        // Only the questionnaire list gets a divider decoration, and it is added once here rather
        // than on each bind.
        binding.questionnaireList.addItemDecoration(new SimpleItemDecoration(view.getContext()));
        binding.questionnaireList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        binding.questionnaireList.setAdapter(questionnaireAdapter);
    }


    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);


        // Items of any other type return here, leaving earlier content, listeners and the running
        // request untouched.
        if (!(item instanceof TeamMessageContainer.MeasureMessage))
            return;
        final TeamMessageContainer.MeasureMessage measure = (TeamMessageContainer.MeasureMessage) item;
        binding.originText.getPaint().setAntiAlias(true);
        binding.originText.getPaint().setUnderlineText(true);
        // The title is underlined to mark it as a link; its tap is handled on originLayout further
        // down.
        binding.originText.setText(measure.askTitle);


        // An empty measureData hides the recent-data section; otherwise the adapter gets the list
        // before the section is shown.
        if (CollectionUtils.isEmpty(measure.measureData)) {
            binding.recentDataLayout.setVisibility(View.GONE);
        } else {
            summaryAdapter.setItems(measure.measureData);
            binding.recentDataLayout.setVisibility(View.VISIBLE);
        }

        // Core data follows the same rule: empty hides the section, otherwise the adapter gets the
        // content and the section shows.
        if (CollectionUtils.isEmpty(measure.coreData)) {
            binding.coreStoreLayout.setVisibility(View.GONE);
        } else {
            binding.coreStoreLayout.setVisibility(View.VISIBLE);
            coreDataAdapter.setContent(measure.coreData);
        }

        // A new request starts on every bind. Its result reaches questionnaireAdapter unless the
        // holder is bound again before it completes.
        if (questionnaireSubscription != null) {
            questionnaireSubscription.unsubscribe();
        }
        // The request sends the current account's access token, the questionnaire id as text, the
        // ask type and the second message id; the "Y" and null arguments are the same for every
        // message.
        questionnaireSubscription = QuestionnaireApi.getQuestionnaires(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                String.valueOf(measure.questionnaireId),
                measure.askType,
                null,
                "Y",
                null,
                measure.messageId2)
                .filter(new Func1<List<Questionnaire>, Boolean>() {
                    @Override
                    public Boolean call(List<Questionnaire> questionnaires) {
                        // An empty answer list emits nothing further, so onNext does not run and
                        // the adapter keeps whatever groups it held.
                        return !CollectionUtils.isEmpty(questionnaires);
                    }
                })
                .map(new Func1<List<Questionnaire>, List<Questionnaire>>() {
                    @Override
                    public List<Questionnaire> call(List<Questionnaire> questionnaires) {
                        // Example: showon [{p1:"1", p2:"2"}, {p3:"x"}] makes an answer visible if
                        // p1 matches "1" and p2 matches "2", or if p3 matches "x". A key naming no
                        // answer's profileId fails its map.
                        for (Questionnaire questionnaire : questionnaires) {
                            List<Map<String, String>> showon = questionnaire.showon;
                            if (showon == null || showon.isEmpty()) {
                                questionnaire.visible = true;
                            } else {
                                // visible when every entry of at least one condition map matches
                                boolean matched = false;
                                for (Map<String, String> sinMap : showon) {
                                    // matched restarts as true for each condition map, and a true
                                    // result breaks out; otherwise it ends holding the last map's
                                    // false.
                                    matched = true;
                                    for (Map.Entry<String, String> entry : sinMap.entrySet()) {
                                        boolean found = false;
                                        // Every answer sharing the key's profileId must match; the
                                        // inner break stops at the first mismatch.
                                        for (Questionnaire questionnaire2 : questionnaires) {
                                            if (TextUtils.equals(questionnaire2.profileId,
                                                    entry.getKey())) {
                                                found = true;
                                                if (!questionnaire2.valueMatch(entry.getValue())) {
                                                    matched = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!found) {
                                            matched = false;
                                        }
                                    }
                                    if (matched) {
                                        break;
                                    }

                                }
                                // Conditions read only valueMatch results, never the visible
                                // flags, so the order in which answers are marked does not change
                                // the outcome.
                                questionnaire.visible = matched;
                            }
                        }

                        return questionnaires;
                    }
                }).map(new Func1<List<Questionnaire>, List<Questionnaire>>() {
            @Override
            public List<Questionnaire> call(List<Questionnaire> questionnaires) {
                // Removal runs as its own step after every flag is set, so hidden answers could
                // still act as condition sources above. The list the API emits must support
                // removal through its iterator.
                for (ListIterator<Questionnaire> iter = questionnaires.listIterator(); iter.hasNext(); ) {
                    Questionnaire questionnaire = iter.next();
                    if (!questionnaire.visible) {
                        iter.remove();
                    }
                }
                return questionnaires;
            }
        }).map(new Func1<List<Questionnaire>, List<List<Questionnaire>>>() {
            @Override
            /**
             * 目前按照rule分组
             */
            public List<List<Questionnaire>> call(List<Questionnaire> questionnaires) {
                // Items are grouped when consecutive items have equal rules, and order is kept.
                // For example, rules [a, a, b, a] give [[a, a], [b], [a]], and an empty list gives
                // an empty result. Consecutive items without a rule form one group.
                String preRule = null;
                List<List<Questionnaire>> result = new ArrayList<>();
                List<Questionnaire> temp = new ArrayList<>();
                for (int i = 0; i < questionnaires.size(); i++) {
                    Questionnaire questionnaire = questionnaires.get(i);
                    String rule = questionnaire.rule;


                    if (i == 0) {
                        temp.add(questionnaire);
                    } else if (TextUtils.equals(rule, preRule)) {
                        temp.add(questionnaire);
                    } else {
                        // A change of rule closes the current group and starts a new one with this
                        // item.
                        result.add(temp);
                        temp = new ArrayList<>();
                        temp.add(questionnaire);

                    }
                    preRule = rule;
                    // The last item adds the still-open group, so the final run is kept.
                    if (i == questionnaires.size() - 1) {
                        result.add(temp);
                    }
                }
                return result;

            }
        }).subscribe(new DispatchSubscribe<List<List<Questionnaire>>>(itemView.getContext()) {

            @Override
            public void onNext(List<List<Questionnaire>> lists) {
                super.onNext(lists);
                // The adapter receives its own ArrayList holding the same group lists, not the
                // list built by the grouping step.
                ArrayList<List<Questionnaire>> copyOfList = new ArrayList(lists.size());
                copyOfList.addAll(lists);
                questionnaireAdapter.setGroups(copyOfList);
                binding.questionnaireList.setVisibility(View.VISIBLE);
            }
        });
        // The list is hidden on every bind until the request returns answers to show.
        binding.questionnaireList.setVisibility(View.GONE);
        // The listener is replaced on every bind and captures this bind's measure, so a tap opens
        // the editor for the message now shown; the null and boolean arguments are fixed.
        binding.originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireEditActivity.startWithMessage(itemView.getContext(), String.valueOf(measure.questionnaireId), measure.askType, measure.askTitle, null, false, measure.messageId2, true);
            }
        });
    }
}
