/*
 * Maps login, registration and account-binding status codes, registered under key 10, to string
 * resources on top of the common codes. The 401xx and 402xx keys are login and registration
 * results. The 10xxx, 102xx and 103xx keys are input checks on account, password, nickname, phone,
 * email and verification code.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.mcloud_framework.R;

@Deprecated
class LoginCodeTable extends StatusCodeTable {

	public LoginCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();
		// Keys 40100 to 40103 cover login failures, and keys 40200 to 40203 cover registration
		// failures. Keys 40000 to 40002 in the common table are share codes, so they do not
		// collide with these.
		values.put(40100, R.string.CODE_40100); 
		values.put(40101, R.string.CODE_40101);    
		values.put(40102, R.string.CODE_40102);	//帐号验证失败	
		values.put(40103, R.string.CODE_40103);	//密码验证失败			
		values.put(40200, R.string.CODE_40200);	//注册帐号失败
		values.put(40201, R.string.CODE_40201);	//手机已被注册
		values.put(40202, R.string.CODE_40202);	//验证码不正确
		values.put(40203, R.string.CODE_40203);	//手机号码格式不正确

		// Many of the 10xxx keys below are also put by `ContactCodeTable` or `SettingsCodeTable`,
		// for example 10045, 10046, 10061 and 10070 to 10072. Here they resolve to login-specific
		// strings.
		values.put(10047, R.string.CODE_ACCOUNT_ILLAGE_PHONE);
		values.put(10046, R.string.LOG_CODE_ACCOUNT_ILLAGE);       //注册帐号不正确
		values.put(10076, R.string.LOG_CODE_10076);         //注册客户端类型错误
		values.put(10203, R.string.LOG_CODE_10203);				//注册密码为空
		values.put(10072, R.string.LOG_CODE_NICKNAME_TOO_LONG); //注册昵称太长
		values.put(10071, R.string.LOG_CODE_NICKNAME_ILLAGE);	//注册昵称非法
		values.put(10206, R.string.LOG_CODE_10206);				//注册密码最长为16位
		values.put(10304, R.string.LOG_CODE_10304);				//绑定帐号不正确
		values.put(10305, R.string.LOG_CODE_10305);				//绑定类型不正确
		values.put(10125, R.string.LOG_CODE_PASSWORD_ERROR);			
		values.put(10126, R.string.LOG_CODE_LOGIN_KICKED_ERROR);		//登陆被踢
		values.put(10061, R.string.LOG_CODE_PASSWORD_ILLAGE);			//登录密码非法
		values.put(10307, R.string.LOG_CODE_10307);				//绑定昵称太长
		values.put(10060, R.string.LOG_CODE_PASSWORD_EMPTY);       //注册密码为空
		values.put(10045, R.string.LOG_CODE_ACCOUNT_EMPTY);      //注册帐号为空
		values.put(10056, R.string.LOG_CODE_EMAIL_EMPTY);			//电子邮箱为空
		values.put(10050, R.string.LOG_CODE_PHONE_EMPTY);		//手机号为空
		values.put(10211, R.string.LOG_CODE_10211);				//注册帐号太短
		values.put(10070, R.string.LOG_CODE_NICKNAME_EMPTY);		//注册昵称为空
		values.put(10212, R.string.LOG_CODE_10212);				//电子邮箱格式不正确
		values.put(10213, R.string.LOG_CODE_10213);				//验证码为空
		// Both 10312 here and 40202 above map to a wrong verification code, each to its own
		// string.
		values.put(10312, R.string.LOG_CODE_10312);			//验证码不正确
		values.put(10214, R.string.LOG_CODE_10214);				//验证码最长为15位
		values.put(10051, R.string.LOG_CODE_PHONE_ILLAGE);		//手机号格式不正确
		values.put(10057, R.string.LOG_CODE_EMAIL_ILLAGE);			//电子邮箱格式不正确
		values.put(10073, R.string.CODE_PASSWORD_INCONSISTENT);		//重复密码不一致
		
	}


}
