package com.sellarel.mcloud.data.bean.java;

public class ReportEntity {
 
	public int abnormalCounts;//异常数值数量
	public long shareDate;//分享时间 标准时间戳
	public String startShareYYYYMMDD;//分享开始时间
	public  long startDate;//分享开始时间 标准时间戳
	public String curYearMonth;//当前年份月份
	public int monthTotalCounts;//数据总量
	public int recentDay;//最近几天数据 统计时间位置
	public int totalCounts;//数据总量
	public int monthAbnormalCounts;//异常总量
	public String measureUID;
	public int period;//报告分享周期类型
}
