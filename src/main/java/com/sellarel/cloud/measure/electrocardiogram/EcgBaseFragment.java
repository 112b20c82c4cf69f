package com.sellarel.cloud.measure.electrocardiogram;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgRecordController;

/**
 * Base class for ECG fragments. While its view exists, it is registered with the shared measure
 * controller and forwards messages to the record controller.
 */
public abstract class EcgBaseFragment extends MeasureFragment {

    protected EcgRecordController recordController;
    protected EcgMeasureController messageController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both controllers are fetched again on each view creation.
        recordController = (EcgRecordController) ModuleManager.getInstance()
                .getModule(DeviceType2.ECG).getCacheController();
        messageController = EcgMeasureController.getInstance();
        // Paired with removeListener in onDestroyView; without the removal, the singleton would
        // keep referring to this fragment.
        messageController.addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageController.removeListener(this);
        // Clearing the references makes messages that arrive after view destruction be ignored by
        // the null check in handleMessage.
        messageController = null;
        recordController = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (recordController != null) {
            recordController.onMessageReceived(msg);
        }
    }
}
