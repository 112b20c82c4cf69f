/*
 * Base fragment for measurement screens that passes device connection events and measure-view
 * visibility changes to its host, which it casts to MeasureActivity. Hosting it in any other
 * activity makes these helpers throw ClassCastException.
 */
package com.sellarel.cloud.base;

import android.os.Message;

import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

public abstract class MeasureFragment extends BaseFragment {

    protected void onDeviceConnected(CloudDevice model) {
        ((MeasureActivity) getActivity()).onDeviceConnected();
    }

    /**
     * On disconnect the host is told first and only then asked to refresh its device state.
     */
    protected void onDeviceDisconnected(CloudDevice model) {
        ((MeasureActivity) getActivity()).onDeviceDisconnected();
        ((MeasureActivity) getActivity()).updateDeviceState();
    }

    public abstract void handleMessage(Message msg);

    public abstract void goBack();

    protected void showMeasureView() {
        ((MeasureActivity) getActivity()).showMeasureView();
    }

    protected void hideMeasureView() {
        ((MeasureActivity) getActivity()).hideMeasureView();
    }

    public void discardMeasurement() {

    }
}
