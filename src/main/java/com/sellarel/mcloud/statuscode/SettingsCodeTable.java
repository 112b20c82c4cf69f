/*
 * Maps settings-screen status codes, registered under key 15, to string resources on top of the
 * common codes. The comments group them into three parts: personal info, phone and ID binding, and
 * password reset.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.mcloud_framework.R;

// 设置功能-网络错误码 
@Deprecated
class SettingsCodeTable extends StatusCodeTable {

	public SettingsCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();
		// 个人设置模块
		values.put(10070, R.string.SET_CODE_NICKNAME_EMPTY); // 注册昵称为空
		// Keys 10070 to 10072 are also put by `LoginCodeTable` and `ContactCodeTable`. This table
		// maps them to its own strings.
		values.put(10071, R.string.SET_CODE_NICKNAME_ILLAGE); // 注册昵称非法
		values.put(10072, R.string.SET_CODE_NICKNAME_TOO_LONG);// 注册昵称太长
		values.put(10066, R.string.SET_CODE_REALNAME_EMPTY); // 真实昵称
		values.put(10068, R.string.SET_CODE_REALNAME_TOO_LONG);
		values.put(10067, R.string.SET_CODE_REALNAME_ILLAGE);

		// 绑定手机模块
		values.put(13105, R.string.SET_CODE_13105); // 绑定手机号不能为空格
		// The 131xx keys cover binding a phone number or ID card: empty, illegal or wrong-length
		// input, the verification code, and the SMS limit.
		values.put(13106, R.string.SET_CODE_13106); // 绑定手机号非法
		values.put(13127, R.string.SET_CODE_INFO_BIND_PHONE_NULL); // 验证码不能为空
		values.put(13107, R.string.SET_CODE_13107); // 手机发送验证码接口超过短信容量
		values.put(13128, R.string.SET_CODE_INFO_BIND_IDCRAD_NULL); // 绑定采集卡时身份证号码为空
		values.put(13108, R.string.SET_CODE_INFO_BIND_IDCRAD_ILLAGE); // 绑定采集卡时身份证非法
		values.put(13109, R.string.SET_CODE_13109); // 绑定手机手机号为空
		values.put(13110, R.string.SET_CODE_13110); // 身份证号为空
		values.put(13111, R.string.SET_CODE_13111); // 身份证长度不对
		values.put(13112, R.string.SET_CODE_13112); // 验证码为空

		// 重置账户密码模块
		values.put(13201, R.string.SET_CODE_13201); // 旧密码不能为空
		// The 132xx keys cover password reset, including a success code (13223) and length limits
		// of 4 to 16 characters.
		values.put(13221, R.string.SET_CODE_RESET_NEW_PASSWORD_NULL); // 新密码不能为空
		values.put(13202, R.string.SET_CODE_13202); // 新密码不能全是空格
		values.put(13223, R.string.SET_CODE_RESET_NEW_PASSWORD_SUCCESS); // 修改密码成功
		// Key 10061 is shared with `LoginCodeTable`, which maps it to its own string.
		values.put(10061, R.string.SET_CODE_PASSWORD_ILLAGE); // 登录密码非法
		values.put(13204, R.string.SET_CODE_13204); // 新密码不能少于4个字符
		values.put(13205, R.string.SET_CODE_13205); // 新密码不能多于16个字符

	}
}
