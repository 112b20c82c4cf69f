/*
 * Shows a screen of past follow-up plans with a back button and a vertical list. The screen is
 * opened through the static Launcher. Its views are found through findView, which caches each
 * lookup by id in a map.
 */
package com.sellarel.doctor.team.patient.followup;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.widget.ListDividerDecoration;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.adapter.FollowUpPlanAdapter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.FollowUpView;

import java.util.HashMap;

/**
 * 历史随访计划
 */
public final class FollowUpPlanHistory extends BaseDaggerActivity<com.sellarel.framework.presenter.Presenter> implements View.OnClickListener, FollowUpView {
    /**
     * Holds a single Launcher created in the static block; the private constructor keeps it the
     * only instance.
     */
    public static final Launcher launcher;

    static {
        launcher = new Launcher();
    }

    public static final class Launcher {

        private Launcher() {
        }

        public final void launch(Context context) {
            final Intent intent = new Intent(context, FollowUpPlanHistory.class);
            // NEW_TASK lets launch start the screen from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private FollowUpPlanAdapter followUpPlanHistoryAdapter;
    private HashMap viewCache;

    @Override
    protected void initUI() {
        super.initUI();
        this.setContentView(R.layout.activity_follow_up_plan_history);
        ImageButton actionbar_left = (ImageButton) this.findView(R.id.actionbar_left);
        actionbar_left.setImageResource(R.drawable.public_ic_back);
        actionbar_left.setOnClickListener(this);
        TextView actionbar_title = (TextView) this.findView(R.id.actionbar_title);
        actionbar_title.setText("历史随访计划");
        TextView actionbar_right = (TextView) this.findView(R.id.actionbar_right);
        actionbar_right.setVisibility(View.GONE);
        followUpPlanHistoryAdapter = new FollowUpPlanAdapter();
        RecyclerView recyclerView = (RecyclerView) this.findView(R.id.rv_follow_plan_history);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setAdapter(followUpPlanHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id and is ignored.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId == R.id.actionbar_left) {
            this.finish();
        }
    }

    /**
     * Looks up each id once and then serves it from viewCache. A null lookup is stored too, but it
     * reads back the same as a miss, so it is searched again on the next call.
     */
    public View findView(int id) {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
