/*
 * Maps the ECG measurement flow to its fragments: the overview stage opens the device connection
 * fragment, followed by the measuring and result fragments. Each fragment receives the caller's
 * Bundle as its arguments. The default fragment is the overview one, createHistory supplies no
 * fragment, and the help title path points at the ECG help page.
 */
package com.sellarel.cloud.measure.electrocardiogram.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.electrocardiogram.EcgMeasureFragment;
import com.sellarel.cloud.measure.electrocardiogram.EcgResultFragment;
import com.sellarel.cloud.measure.electrocardiogram.ElectroCardioConnectFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class EcgMeasureFragmentProxy extends MeasureProxy<BloodOxygen> {

    public EcgMeasureFragmentProxy(DeviceType2 type2) {
        super(type2);
    }

    @Override
    public MeasureFragment createOverview(Bundle bundle) {
        MeasureFragment mEcgBase = new ElectroCardioConnectFragment();
        mEcgBase.setArguments(bundle);
        return mEcgBase;
    }

    @Override
    public MeasureFragment createMeasure(Bundle bundle) {
        MeasureFragment mEcgResult = new EcgMeasureFragment();
        mEcgResult.setArguments(bundle);
        return mEcgResult;
    }

    @Override
    public MeasureFragment createResult(Bundle bundle) {
        MeasureFragment mEcgResult = new EcgResultFragment();
        mEcgResult.setArguments(bundle);
        return mEcgResult;
    }

    @Override
    public MeasureFragment createHistory(Bundle bundle) {
        return null;
    }

    @Override
    public MeasureFragment createFragment(Bundle bundle) {
        // The default entry is the connection screen, built exactly as in createOverview.
        return createOverview(bundle);
    }

    @Override
    protected String getTitleFormat() {
        // Returns a relative path to the ECG help page, used by MeasureProxy as the title format.
        return "/help/ecg/index.html";
    }
}
