/*
 * Maps measurement status codes, registered under key 13, to string resources on top of the common
 * codes. It covers QR-code input, vital-sign fields, data upload and advice display. Some keys,
 * such as 11611 and 11612, are success outcomes rather than errors.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.mcloud_framework.R;

@Deprecated
class MeasureCodeTable extends StatusCodeTable {

	public MeasureCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();

		// Keys 11401 to 11405 cover missing or mismatched QR-code data, and the measure and QR
		// types.
		values.put(11401, R.string.MEASURE_CODE_11401); // 二维码数据不能为空
		values.put(11403, R.string.MEASURE_CODE_11403); // measureType不能为空
		values.put(11404, R.string.MEASURE_CODE_11404);// qrType不能为空
		values.put(11405, R.string.MEASURE_CODE_11405);// 二维码信息有误，设备不符
		values.put(11451, R.string.MEASURE_CODE_DATA_UPLOAD_FAILURE); // 无法上传这个数据
		values.put(11455, R.string.MEASURE_CODE_CANNOT_DISPLAY_SUGGEST); //无法显示建议
		// Keys 11410 to 11418 cover empty or inconsistent vital-sign fields: blood oxygen, heart
		// rate, both blood pressures, temperature and blood sugar.
		values.put(11411, R.string.MEASURE_CODE_HEART_RATE_EMPTY); //心率不能为空
		values.put(11412, R.string.MEASURE_CODE_SYSTOLIC_PRESSURE_EMPTY); //收缩压不能为空
		values.put(11413, R.string.MEASURE_CODE_DIASTOLIC_PRESSURE_EMPTY); //舒张压不能为空
		values.put(11410, R.string.MEASURE_CODE_BLOOD_OXYGEN_EMPTY); //血氧不能为空
		values.put(11414, R.string.MEASURE_CODE_TEMPERATURE_EMPTY); //体温不能为空
		values.put(11415, R.string.MEASURE_CODE_SYSTOLIC_LESS_THAN_DIASTOLIC); //收缩压小于舒张压
		// Keys 18100 and 18101 cover limits during blood-pressure measurement.
		values.put(18100, R.string.MEASURE_CODE_18100); // 抱歉，血压测量过程中最多允许添加一个备注
		values.put(11450, R.string.MEASURE_CODE_SOMEONT_ELSE_IS_FINISED); //抱歉，有另外的成员已经完成血压测量
		values.put(11456, R.string.MEASURE_CODE_MEASUREMENT_FOR_OTHERS); //无法显示建议（原因为当前测量者不是您）
		values.put(18101, R.string.MEASURE_CODE_18101); // 请先插入一组血压数据
		// Keys 11611 and 11612 report a successful upload of the user's own data or of someone
		// else's data.
		values.put(11612, R.string.MEASURE_CODE_UPLOAD_OTHER_SUCCESS);//上传别人的测量数据成功
		values.put(11611, R.string.MEASURE_CODE_UPLOAD_SELF_SUCCESS);//上传自己的测量数据成功
		values.put(11418, R.string.MEASURE_CODE_BLOOD_SUGAR_EMPTY);//血糖为空
		values.put(11305,R.string.MEASURE_CODE_CORRUPT_MEDIA); //血糖仪二维码格式错误，不存在
	}
}
