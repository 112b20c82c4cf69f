package com.sellarel.framework.network;

/**
 * Constants for the HTTP request methods, in declaration order; ordinal values follow this order.
 */
public enum HttpMethod {
	
	/**
	 * HTTP Method: OPTIONS
	 */
	OPTIONS,

	/**
	 * HTTP Method: GET.
	 */
	GET,
	
	/**
	 * HTTP Method: HEAD
	 */
	HEAD,
	 
	/**
	 * HTTP Method: POST
	 */
	POST,
	
	/**
	 * HTTP Method: PUT
	 */
	PUT,
	
	/**
	 * HTTP Method: DELETE
	 */
	DELETE,

	/**
	 * HTTP Method: TRACE
	 */
	TRACE;
}
