/*
 * Maps contact-management status codes, registered under key 16, to string resources, on top of
 * the common codes from `StatusCodeTable`. Several keys here are also used in other tables, where
 * they map to different strings.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.mcloud_framework.R;

@Deprecated
class ContactCodeTable extends StatusCodeTable {

	public ContactCodeTable() {

	}
	
	@Override
	protected void populate() {
		super.populate();
		
		// Key 12304 is also put by `GroupCodeTable`, which maps it to a group string instead.
		values.put(12304, R.string.CONTACT_CODE_12304); // 无法删除这个联系人，有2个或多个#人#在组网列表中
		// Keys 10045 and 10046 are also put by `LoginCodeTable`, which maps them to login strings.
		values.put(10045, R.string.CONTACT_CODE_ACCOUNT_EMPTY); //  账号不能为空
		values.put(10046, R.string.CONTACT_CODE_ACCOUNT_ILLAGE); //账号格式错误
		values.put(10070, R.string.CONTACT_CODE_NICKNAME_EMPTY); // 昵称不能为空
		values.put(10072, R.string.CONTACT_CODE_NICKNAME_TOO_LONG); // 昵称超过20位
		values.put(10071, R.string.CONTACT_CODE_NICKNAME_ILLAGE);  // 昵称包含非法字符
		values.put(21000, R.string.CONTACT_CODE_CONTACT_LIMIT);		// 所存人员超过限额
		values.put(21001, R.string.CONTACT_CODE_CONTACT_PHONE_IS_TIED);		// 此手机号已被绑定，不能重复添加
		values.put(10069, R.string.CONTACT_CODE_REMARK_TOO_LONG);		// 备注字数在0~20字范围
		values.put(10070, R.string.CONTACT_CODE_REMARK_ILLEGAL);		// 备注中包括非法字符
		
	}

}
