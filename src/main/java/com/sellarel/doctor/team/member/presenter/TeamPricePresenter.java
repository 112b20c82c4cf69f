/*
 * Converts between a weekday-by-day-part price grid and the server's list of week rules.
 * submitPrices turns the grid into WeekRule entries, sends them with the remark as JSON, and
 * detaches the view when the request completes. showTeamRefer does the reverse: it fills a 7 by 3
 * matrix from a referral's extra schedule and gives it to the view through setView.
 */
package com.sellarel.doctor.team.member.presenter;

import android.content.Context;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.WeekRule;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.presenter.view.TeamPriceContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class TeamPricePresenter extends RxPresenter<TeamPriceContract.PricePresenter>
        implements TeamPriceContract.PriceView {
    @Override
    public void submitPrices(final Integer[][] needSubmitPrice, final int[] weeks, String token, int serviceId, String remark, final Context context) {
        // A capacity of 21 is 7 weekdays times 3 day parts.
        List<WeekRule> weekRules = new ArrayList<WeekRule>(3 * 7);
        // Each row is a weekday and each column a day part. A row index must not reach past the
        // end of weeks.
        for (int row = 0; row < needSubmitPrice.length; row++) {
            for (int col = 0; col < needSubmitPrice[row].length; col++) {
                // Null cells and cells equal to WeekRule.TYPE_NORMAL produce no rule, so only
                // non-normal prices are sent.
                if (needSubmitPrice[row][col] != null && !needSubmitPrice[row][col].equals(WeekRule.TYPE_NORMAL)) {
                    // weeks[row] supplies the server week for that row, and columns 0 to 2 become
                    // durations 1 to 3. For example, row 0, column 2 gives weeks[0], duration 3.
                    weekRules.add(new WeekRule(weeks[row], col + 1, needSubmitPrice[row][col]));
                }
            }
        }
        addSubscription(
                TeamServiceApi.updateServiceSchedule2(token, serviceId, remark, WeekRule.toJson(weekRules))
                        .filter(
                                new rx.functions.Func1<TaskResult, Boolean>() {
                                    @Override
                                    public Boolean call(TaskResult taskResult) {
                                        // Only a non-null result with error code 0 passes on to
                                        // the subscriber.
                                        return taskResult != null && taskResult.getErrorCode() == 0;
                                    }
                                }).subscribe(new ProgressDispatchSubscribe<TaskResult>(context, "") {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The view is detached from onCompleted, once the stream has finished.
                        attachedView.detachView();
                    }
                }
                )
        );
    }

    @Override
    public void showTeamRefer(TeamReferBean teamRefer) {
        List<WeekRule> extraSchedule = teamRefer.extraSchedule;
        // The matrix starts at 0.0 everywhere, so a cell with no rule reads as 0. Rows 0 to 6 are
        // Sunday to Saturday, and columns 0 to 2 are the day parts.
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
            // If two rules share a week and a duration, the later one in the list wins.
            dataProvider.set(week, time, type);
        }
        attachedView.setView(dataProvider);
    }
}
