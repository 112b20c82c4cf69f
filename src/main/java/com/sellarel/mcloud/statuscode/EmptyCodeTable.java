/*
 * Status-code table holding only the common codes, registered under key 11.
 */
package com.sellarel.mcloud.statuscode;

class EmptyCodeTable extends StatusCodeTable {

	public EmptyCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();
	}
}
