/*
 * Base class for the feature tables. Each table maps integer status codes to Android string
 * resource ids. Construction runs `initValues`, which calls `populate`. Each shown subclass calls
 * `super.populate()` before adding its own codes, so every table holds the common codes plus its
 * feature codes. `accepts` does not look at a table's own values: it asks the shared
 * `CodeTableRegistry` cache whether a key is registered there.
 */
package com.sellarel.mcloud.statuscode;

import android.util.SparseArray;

import com.sellarel.framework.data.sparse.IntegerLookup;
import com.sellarel.framework.data.sparse.Lookup;
import com.sellarel.mcloud_framework.R;

public abstract class StatusCodeTable extends IntegerLookup{

	/** The lookup fills its values through initValues when it is constructed. */
	@Override
	protected void initValues() {
		// Subclasses override `populate` rather than `initValues`, so the common codes are present
		// only when an override calls `super.populate()`.
		populate();
	}

	protected void populate() {
		
		//公共错误代码
		values.put(-3, R.string.STATUS_CODE_UNDEFINED);
		// Negative keys are client-side results (undefined status and failed request). The 10000
		// to 10005 keys are common server errors.
		values.put(-1, R.string.STATUS_CODE_REQUEST_FAILED);
		values.put(10000, R.string.STATUS_CODE_10000);// 写入数据库失败
		values.put(10001, R.string.STATUS_CODE_10001);// 传入内容不能为空
		values.put(10002, R.string.STATUS_CODE_10002);// 请求参数错误
		values.put(10003, R.string.STATUS_CODE_10003);// 更新版本失败
		values.put(10004, R.string.STATUS_CODE_10004);// 访问不存在,更新操作失败
		values.put(10005, R.string.STATUS_CODE_10005);// 时间参数不合法或者超出限制
		
		//分享错误提示码
		values.put(40000, R.string.SHARE_CODE_40000);// 没有指定第三方分享平台
		// Keys 40000 to 50001 cover share and favourite failures. Keys 19101 to 19105 and 20101 to
		// 20105 cover mail and third-party share results.
		values.put(40001, R.string.SHARE_CODE_40001);// 生成分享视频失败
		values.put(40002, R.string.SHARE_CODE_40002);// 没有网络，无法分享
		values.put(50000, R.string.SHARE_CODE_50000);// 不能生成收藏
		values.put(50001, R.string.SHARE_CODE_50001);// 下载失败
		
		values.put(20104, R.string.SHARE_CODE_SHARE_COMPLETE); // 分享成功
		values.put(20103, R.string.SHARE_CODE_SHARE_CANCEL); // 分享取消
		values.put(20102, R.string.SHARE_CODE_SHARE_FAIL); // 分享失败
		values.put(20101, R.string.SHARE_CODE_WECHAT_CLIENT_INVALID); // 微信客户端无效
		values.put(20105, R.string.SHARE_CODE_WECHAT_CLIENT_NOT_SUPPORTED);// 微信客户端不支持
		values.put(19103, R.string.SHARE_CODE_MAIL_DATA_MISSING); 	//分享邮件数据缺失
		values.put(19104, R.string.SHARE_CODE_SHARE_DATA_MISSING); //分享内容数据缺失
		values.put(19102, R.string.SHARE_CODE_SEND_MAIL_SUCCESS); //邮件发送成功
		values.put(19101, R.string.SHARE_CODE_ADDRESS_ERROR); 	//地址不正确
		values.put(19105, R.string.SHARE_CODE_ADDRESS_NULL);	//地址未填写
		
		//短信发送错误提示码
		values.put(20105, R.string.SHARE_CODE_SIM_INVALIABLE); // SIM卡不可用
		
	}

	@Override
	protected boolean accepts(int key) {
		
		// The cast holds because `getInstance` only ever assigns a `CodeTableRegistry`. The
		// registry is created here if no code has created it yet.
		SparseArray<Lookup<Integer>> cache = ((CodeTableRegistry)CodeTableRegistry.getInstance()).getCache();
		if(cache!=null) {
			
			// True only when the registry cache holds an entry under this key, such as a table key
			// 10 to 16 that has already been accepted. The call never checks the codes this table
			// put.
			return cache.indexOfKey(key)>=0;
		}
		
		// A null cache means nothing is registered, so no key is accepted.
		return false;
	}
}
