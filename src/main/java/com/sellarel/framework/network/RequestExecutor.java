package com.sellarel.framework.network;

import com.sellarel.framework.exception.FrameworkException;

/**
 * Executes a request against a URL. The type parameters are not used in the signature, which takes
 * a RequestBuilder and returns O.
 */
public interface RequestExecutor<I, O> {
	
	/**
	 * Execute a request.
	 * 
	 * @throws FrameworkException
	 *             Exception occured during the execution.
	 */
	public O execute(String url, RequestBuilder input) throws FrameworkException;
}
