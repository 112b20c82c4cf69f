/*
 * Holds display strings: a localised version prefix joined to a fixed per-device suffix, plus unit
 * labels. All are read through CloudApplication.getStringRes while the class initialises, so they
 * are fixed once, in whatever locale is active then.
 */
package com.sellarel;

import com.sellarel.doctor.kidney.R;

public final class Constants {


	/**
	 * 血氧仪检测版本号
	 */
	public static final String V_BLOODOXYGEN = CloudApplication.getStringRes(R.string.constans_version) + "V2.0";

	/**
	 * 血压仪检测版本号
	 */
	public static final String V_BLOODPRESSURE = CloudApplication.getStringRes(R.string.constans_version) + "V2.0";
	/**
	 * 血糖仪检测版本号
	 */
	public static final String V_BLOODSUGAR = CloudApplication.getStringRes(R.string.constans_version) + "V2.1";
	/**
	 * 耳温仪检测版本号
	 */
	public static final String V_BLOODEARTEMP = CloudApplication.getStringRes(R.string.constans_version) + "V2.0";
	/**
	 * 胎心仪检测版本号
	 */
	public static final String V_BLOODFETAL = CloudApplication.getStringRes(R.string.constans_version) + "V2.0";
	/**
	 * 尿检仪检测版本号
	 */
	public static final String V_URINALYSIS = CloudApplication.getStringRes(R.string.constans_version) + "AE2";
	
	
	public static final String UNIT_ch_CM		= CloudApplication.getStringRes(R.string.cm);
	public static final String UNIT_ch_KG		= CloudApplication.getStringRes(R.string.kg);
	public static final String UNIT_ch_DAY		= CloudApplication.getStringRes(R.string.with_child_day);

}
