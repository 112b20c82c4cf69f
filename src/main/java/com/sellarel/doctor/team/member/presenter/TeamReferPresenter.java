/*
 * Loads a team referral for a service and turns its extra schedule into a 7 by 3 matrix for
 * display. loadTeamRefer fetches the referral and hands a non-null result to the view's
 * showTeamRefer. The presenter's own showTeamRefer builds the matrix the same way
 * TeamPricePresenter does and passes it to setView.
 */
package com.sellarel.doctor.team.member.presenter;

import android.content.Context;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.WeekRule;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.presenter.view.TeamReferContract;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

public class TeamReferPresenter extends RxPresenter<TeamReferContract.ReferPresenter>
        implements TeamReferContract.ReferView {
    @Override
    public void loadTeamRefer(Context context, String token, int serviceId) {
        // A null referral is filtered out, so the view is never called with null.
        addSubscription(TeamServiceApi.getTeamRefer(token, serviceId).filter(new rx.functions.Func1<TeamReferBean, Boolean>() {
            @Override
            public Boolean call(TeamReferBean teamRefer) {
                return teamRefer != null;
            }
        }).subscribe(new ProgressDispatchSubscribe<TeamReferBean>(context, "") {
            @Override
            public void onNext(TeamReferBean teamRefer) {
                super.onNext(teamRefer);
                attachedView.showTeamRefer(teamRefer);
            }
        }));
    }

    @Override
    public void showTeamRefer(TeamReferBean teamRefer) {
        List<WeekRule> extraSchedule = teamRefer.extraSchedule;
        // Rows 0 to 6 are Sunday to Saturday and columns 0 to 2 are the day parts; cells without a
        // rule stay 0.0.
        Jama.Matrix dataProvider = new Jama.Matrix(7, 3, 0.0);

        int week = 0;
        int time = 0;
        int type = 0;
        for (WeekRule rule : extraSchedule) {
            // 服务器 week 周一至周日 1-7，转换为 星期天-星期六 0-6
            switch (rule.getWeek()) {
                case 1: // 周一
                    week = 1;
                    break;
                case 2: // 周二
                    week = 2;
                    break;
                case 3: // 周三
                    week = 3;
                    break;
                case 4: // 周四
                    week = 4;
                    break;
                case 5: // 周五
                    week = 5;
                    break;
                case 6: // 周六
                    week = 6;
                    break;
                case 7: // 周日
                    week = 0;
                    break;
                default:
                    week = 0;
                    break;
            }
            // 服务器 天上、中、下 1-3
            time = rule.getDuration() - 1;
            type = rule.getType();
            // The rule's type is stored as a double, and a later rule for the same cell overwrites
            // an earlier one.
            dataProvider.set(week, time, type);
        }
        attachedView.setView(dataProvider);
    }
}
