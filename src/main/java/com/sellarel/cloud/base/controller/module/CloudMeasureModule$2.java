/*
 * A BaseMeasureModule specialised for MeasureController that does nothing. Every method returns
 * null, returns 0 for resource ids, or has an empty body, and this covers the navigation,
 * initialisation and query callbacks. Callers that use its results must handle null and 0
 * themselves.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.controller.MeasureController;
import com.sellarel.cloud.base.controller.module.ModuleFragmentHolder.MeasureFragmentProxy;
import com.sellarel.framework.data.controller.module.DataSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

final class CloudMeasureModule$2 extends BaseMeasureModule<MeasureController<?, ?, ?>> {

	@Override
	protected final MeasureFragmentProxy<?> setupMeasureFragmentProxy() {
		return null;
	}

	@Override
	protected final MeasureController<?, ?, ?> createCacheController() {
		return null;
	}

	@Override
	public final void onMCloudInfoInited() {
	}

	public final void toDataCenter(final Context context) {
	}

	@Override
	public final Fragment obtainDataCenter() {
		return null;
	}

	@Override
	public final void toSingleDetail(final Context context, final String recordUid) {
	}

	@Override
	public final Fragment obtainSingleDetail(final String recordUid) {
		return null;
	}

	@Override
	public final int getRecordStateResourceId(final int state) {
		return 0;
	}

	@Override
	public final String getRecordStateResourceUri(final int state) {
		return null;
	}

	/**
	 * Overload that takes a whole record instead of a state code; like the int version it yields 0
	 * for any input, including null.
	 */
	public final int getRecordStateResourceId(final BaseMeasureData data) {
		return 0;
	}

	@Override
	public final Class<?> makeDataProviderClass() {
		return null;
	}

	public final String makeDataProviderTag() {
		return null;
	}

	@Override
	public final DataSpecification onMCloudDefSpecificationInited() {
		return null;
	}

	@Override
	public final BaseMeasureData queryRecord(final long recordId) {
		return null;
	}

	/**
	 * Looks a record up by its UID string, as queryRecord does by numeric id; both return null
	 * whatever the key.
	 */
	@Override
	public final BaseMeasureData queryRerord(final String recordUid) {

		return null;
	}

}
