/*
 * Maps group-management status codes, registered under key 12, to string resources after the
 * common codes from `StatusCodeTable` are filled in. The codes cover creating, editing, dissolving
 * and viewing groups, and managing group members.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.mcloud_framework.R;

/**
 * 组管理相关的状态码，网络请求错误码(通用的错误码由父类继承拥有) 
 * 
 * 
 */
@Deprecated
class GroupCodeTable extends StatusCodeTable {

	public GroupCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();

		// Keys 12101 to 12103 cover group creation: a peak limit, too many groups created, and a
		// review error.
		values.put(12101, R.string.GROUP_CODE_12101); // 创建群组峰值上限错误
		values.put(12102, R.string.GROUP_CODE_12102); // 创建群组数量峰值超出上限
		values.put(12103, R.string.GROUP_CODE_12103); // 创建群组认证审核出错
		values.put(12150, R.string.GROUP_CODE_GROUP_INTRODUCE_ILLAGE); // 群简介过长
		// The 122xx keys cover dissolving a group and editing its ID, name and introduction. The
		// puts are not in numeric order, which does not change what is stored.
		values.put(12201, R.string.GROUP_CODE_12201); // 无法解散群组，在组网列表中还有成员
		values.put(12202, R.string.GROUP_CODE_12202); // 群ID不能为空
		values.put(12303, R.string.GROUP_CODE_12303); // 无法删除这个联系人，已不在组网列表中或有2人及以上的#人#人员存在于组网列表中
		values.put(12401, R.string.GROUP_CODE_12401); // 查看的组网群组未认证审核(单个群组查询)
		values.put(12402, R.string.GROUP_CODE_12402); // 查看的组网群组不存在
		values.put(12403, R.string.GROUP_CODE_12403); // 查看的组网群组信息不完善
		values.put(12404, R.string.GROUP_CODE_12404); // 暂时对密码认证审核状态未知
		values.put(12203, R.string.GROUP_CODE_12203); //修改群名称超过范围，不能为空、十字或者空格开头、长度在1~20字
		values.put(12204, R.string.GROUP_CODE_12204);// 群组简介超过15个字
		// The 123xx keys cover group members: the member limit, an existing member, and deleting
		// contacts.
		values.put(12301, R.string.GROUP_CODE_12301);// 成员数量已超过上限
		values.put(12205, R.string.GROUP_CODE_12205); // 修改群名称全是空格
		values.put(12206, R.string.GROUP_CODE_12206); //修改群名称是敏感词
		values.put(12302, R.string.GROUP_CODE_12302); //成员已经存在该群组
		// The same key is put by `ContactCodeTable` with its own string, so the text shown depends
		// on which table is consulted.
		values.put(12304, R.string.GROUP_CODE_12304); // 无法删除这个联系人，有2个或多个#人#在组网列表中
		values.put(12416, R.string.GROUP_CODE_12416); //群组备注超过15个字
		values.put(12501, R.string.GROUP_CODE_12501); //无法选取该群组作为管理群组，因为该群组没有设置管理员！请设置管理员
	}

}
