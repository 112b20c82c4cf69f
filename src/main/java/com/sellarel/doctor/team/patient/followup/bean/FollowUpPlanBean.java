/*
 * Models a follow-up plan as returned by the plan endpoints. Gson fills the fields by their JSON
 * keys, while the constructor lets code build a header-only plan with id, title, start time and
 * state. Items, range and tips stay null until the response or a setter supplies them. Setters for
 * range, title and items notify data-binding observers; setTips does not, so a bound view sees new
 * tips only after a rebind.
 */
package com.sellarel.doctor.team.patient.followup.bean;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FollowUpPlanBean extends BaseObservable implements Serializable {

    /**
     * Evaluates to the simple class name, "FollowUpPlanBean".
     */
    public static final String TAG = FollowUpPlanBean.class.getSimpleName();

    @SerializedName("planid")
    private Integer planId;
    @SerializedName("title")
    private String title;
    @SerializedName("state")
    private Integer state;
    /**
     * Filled from the JSON key data, the same key name under which uploadPlan sends its string
     * payload.
     */
    @SerializedName("data")
    private List<FollowUpItemBean> items;

    @SerializedName("starttime")
    private String startTime;

    @SerializedName("range")
    private String range;

    @SerializedName("tip")
    private List<FollowUpTip> tips;

    public FollowUpPlanBean(Integer planId, String title, String startTime, Integer state) {
        this.planId = planId;
        this.title = title;
        this.startTime = startTime;
        this.state = state;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
        notifyPropertyChanged(54);
    }

    public Integer getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(66);
    }

    public Integer getState() {
        return state;
    }

    public List<FollowUpItemBean> getItems() {
        return items;
    }

    public void setItems(List<FollowUpItemBean> items) {
        this.items = items;
        notifyPropertyChanged(18);
    }

    public String getStartTime() {
        return startTime;
    }

    public List<FollowUpPlanBean.FollowUpTip> getTips() {
        return tips;
    }

    public void setTips(List<FollowUpPlanBean.FollowUpTip> tips) {
        this.tips = tips;
    }

    /**
     * A title and content pair mapped from each entry of the tip array. It is plain Serializable,
     * with no change notification.
     */
    public static class FollowUpTip implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;

        public FollowUpTip(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
