/*
 * Gson-mapped team record with members, schedules, payout account, suspension state and custom
 * links, plus a process-wide cache of member counts. cacheMemberNums rebuilds the static
 * memberNumMap from a team list, and the is methods turn string flags into booleans.
 * getCollectionTypeName maps the collection type code to a fixed display label.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.task.TaskResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队信息
 */
public class TeamReferBean implements Serializable {
	public static final String TAG = TeamReferBean.class.getSimpleName();

	/**
	 * Static and shared by all callers, keyed by serviceId as text with memberNum as text. It
	 * holds whatever the last cacheMemberNums call stored.
	 */
	public static Map<String, String> memberNumMap = new HashMap<>();

	/**
	 * Task result that carries a parsed team list.
	 */
	public static class TeamListTask extends TaskResult {
		public List<TeamReferBean> teamList;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing TeamReferBean.
	 */
	public class CustomLink implements Serializable {
		@SerializedName("image")
		public String imageUrl;
		@SerializedName("title")
		public String title;
		@SerializedName("url")
		public String url;
	}

	@SerializedName("serviceid")
	public int serviceId;
	@SerializedName("avatar")
	public String avatar;
	@SerializedName("title")
	public String title;
	@SerializedName("j_untreated")
	public String untreated;
	@SerializedName("description")
	public String description;
	@SerializedName("collectiontype")
	public String collectionType;
	@SerializedName("collectioninfo")
	public PayAccount collectionInfo;
	@SerializedName("isadmin")
	public String isAdmin;
	@SerializedName("face_doctor")
	public String faceDoctor;
	@SerializedName("type")
	public String type;
	@SerializedName("createtime")
	public String createTime;
	@SerializedName("doctor")
	public List<Doctor> doctors;
	/**
	 * Stays 0 when the JSON has no member_num key.
	 */
	@SerializedName("member_num")
	public int memberNum = 0;
	@SerializedName("schedule")
	public List<TimeSlot> schedule;
	@SerializedName("suspend")
	public String suspend;
	@SerializedName("suspend_desc")
	public String suspendDesc;
	@SerializedName("suspend_time")
	public Long suspendTime;
	@SerializedName("isdigest")
	public String isDigest;
	@SerializedName("comment_like_num")
	public Integer commentLikeNum;
	@SerializedName("schedule2")
	public List<WeekRule> extraSchedule;
	@SerializedName("schedule2_remark")
	public String scheduleRemark;
	@SerializedName("permit")
	public Integer permit;

	@SerializedName("custom")
	public List<CustomLink> customLinks;

	/**
	 * Each flag check needs an exact match: "1" for digest, and "Y" for suspended and for admin. A
	 * null value gives false.
	 */
	public boolean isDigestTeam() {
		return TextUtils.equals("1", isDigest);
	}

	public boolean isSuspended() {
		return TextUtils.equals("Y", suspend);
	}

	public boolean isAdminOfTeam() {
		return TextUtils.equals(isAdmin, "Y");
	}

	public Integer getPermit() {
		return permit;
	}

	public static void cacheMemberNums(List<TeamReferBean> list) {
		// Clears the cache first, so a null or empty list leaves it empty rather than holding
		// stale counts. If two teams share a serviceId, the later one's count wins. For example,
		// serviceId 7 with 3 members is stored as "7" -> "3".
		memberNumMap.clear();
		if (list == null || list.isEmpty()) {
			return;
		}

		for (TeamReferBean team : list) {
            memberNumMap.put(team.serviceId + "", team.memberNum + "");
		}
	}

	public String getCollectionTypeName() {
		// Returns an empty string for null before the switch, because a switch on a null string
		// throws. Codes "0", "1" and "2" give their labels, and any other code also gives "".
		if (collectionType == null) {
			return "";
		}
		switch (collectionType) {
		case "0":
			return "银行卡";
		case "1":
			return "支付宝";
		case "2":
			return "微信账户";
		default:
			return "";
		}
	}
}
