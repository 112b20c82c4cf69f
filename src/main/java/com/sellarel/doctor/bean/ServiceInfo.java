/*
 * Gson-mapped team-service summary with counts, income, links, honor and coupon settings, plus a
 * list of ServiceItem entries. Yes/no values arrive as strings, and the is methods turn them into
 * booleans, each with its own rule. isDigest wants exactly "1", while isNewHonor and
 * isAdminOfService want exactly "Y". isCouponOpen accepts "Y" in any case, so "y" counts only for
 * coupons. A null string makes each of these false.
 */
package com.sellarel.doctor.bean;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 团队服务
 */
public class ServiceInfo extends BaseObservable implements Serializable {
	public static final String TAG = ServiceInfo.class.getSimpleName();
	@SerializedName(value = "serviceid")
	public int serviceId;
	@SerializedName("title")
	public String title;
    @SerializedName("doctornum")
    public int doctorNum;
    @SerializedName("isadmin")
    public String isAdmin;
    @SerializedName("month_income")
    public String monthIncome;
    @SerializedName("enabled_num")
    public int enabledNum;
    @SerializedName("service_list")
    public List<ServiceItem> serviceList;
    // 交易信息
    @SerializedName("bill_url")
    public String billUrl;
    @SerializedName("bill_explain_url")
    public String billExplainUrl;
    // 团队资料
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("isdigest")
    public String isDigest;
    @SerializedName("flowernum")
    private int flowerNum;
    @SerializedName("commentnum")
    private int commentNum;
    @SerializedName("honor_url")
    private String honorUrl;
    @SerializedName("newhonor")
    private String newHonor;
    /**
     * Keeps 0 when the JSON has no join_verification key, because Gson leaves the value set by the
     * initializer in place.
     */
    @SerializedName("join_verification")
    public int joinVerification = 0;
    @SerializedName("coupon_open")
    private String couponOpen;

    public boolean isDigest() {
        return TextUtils.equals("1", isDigest);
    }

    public String getCouponOpen() {
        return couponOpen;
    }

    public boolean isCouponOpen() {
        return "Y".equalsIgnoreCase(getCouponOpen());
    }

    public String getNewHonor() {
        return newHonor;
    }

    public boolean isNewHonor() {
        return TextUtils.equals("Y", getNewHonor());
    }

    public String getHonorUrl() {
        return honorUrl;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isAdminOfService() {
        return TextUtils.equals("Y", isAdmin);
    }
    /**
     * 服务
     */
    public static class ServiceItem implements Serializable
    {
        @SerializedName("item")
        public String item;
    	@SerializedName("name")
		public String name;
    	@SerializedName("enabled")
		public String enabled;
    	@SerializedName("price")
		public String price;
    	/**
    	 * checked and serviceId carry no SerializedName. ServiceItemDes.fromServiceItem copies
    	 * them together with item, name, enabled and price.
    	 */
    	public boolean checked;
        @SerializedName("img_url")
        public String imgUrl;
        public int serviceId;

        /**
         * True only for exactly "Y". null, "N" and lowercase "y" all give false.
         */
        public boolean isEnabled()
        {
        	return TextUtils.equals("Y", enabled);
        }
    }
}
