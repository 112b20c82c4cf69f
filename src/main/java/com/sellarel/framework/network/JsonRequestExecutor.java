/*
 * Runs each request by handing its URL and builder to a delegate that is created once from the
 * constructor's base URL, and returns the delegate's result as is.
 */
package com.sellarel.framework.network;

import com.sellarel.framework.network.client.RequestDelegate;
import com.sellarel.framework.exception.FrameworkException;

import org.json.JSONObject;

public class JsonRequestExecutor implements RequestExecutor<JSONObject, Object> {

	private RequestDelegate delegate;

	public JsonRequestExecutor(String baseUrl) {
		delegate = new RequestDelegate(baseUrl);
	}


	@Override
	public Object execute(String url, RequestBuilder param) throws FrameworkException {
		// Nothing is caught or wrapped here, so any exception from the delegate reaches the caller
		// unchanged.
		return delegate.execute(url, param);
	}
}
