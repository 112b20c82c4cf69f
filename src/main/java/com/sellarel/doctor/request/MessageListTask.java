/*
 * Fetches service messages in the background: the constructor maps positional arguments onto named
 * request fields, and executeRequest passes the token and that map to
 * DoctorApi.sendServiceMessage.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class MessageListTask extends BaseAsyncTask {
	/**
	 * @param accessToken 用户 access_token。
	 * @param params 按顺序依次为 serviceid、msgtype、offset、msgstate、filter、end_time、limit。
	 */
	public MessageListTask(String accessToken, Object... params) {
		super(0);
		this.accessToken = accessToken;
		// Keys follow argument position, so fewer arguments leave later keys out and arguments
		// past the seventh are ignored; for example ("t", 5, 2) gives only serviceid=5 and
		// msgtype=2.
		for (int i = 0; i < params.length; i++) {
			if (i == 0) {// 服务 id。
				this.params.put("serviceid", params[0]);
			} else if (i == 1) {// 消息类型。
				this.params.put("msgtype", params[1]);
			} else if (i == 2) {// 偏移量。
				this.params.put("offset", params[2]);
			} else if (i == 3) {// 消息状态。
				this.params.put("msgstate", params[3]);
			} else if (i == 4) {// 过滤条件。
				this.params.put("filter", params[4]);
			} else if (i == 5) {// 截止时间。
				this.params.put("end_time", params[5]);
			} else if (i == 6) {// 请求的条数。
				this.params.put("limit", params[6]);
			}
		}
	}

	private String accessToken;

	@Override
	protected TaskResult executeRequest(Void... params) {
		// The token goes as access_token beside the map's fields.
		return DoctorApi.getInstance().sendServiceMessage(this.accessToken,
				this.params);
	}


	/**
	 * The initializer runs before the constructor body, so the map already exists when the loop
	 * fills it.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

}
