/*
 * Status-code table holding only the common codes, registered under key 14.
 */
package com.sellarel.mcloud.statuscode;

@Deprecated
class ReservedCodeTable extends StatusCodeTable {

	public ReservedCodeTable() {

	}

	@Override
	protected void populate() {
		super.populate();
	}
}
