package com.sellarel.cloud.measure.bloodpressure;

import android.bluetooth.BluetoothSocket;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.proxy.BloodPressureMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.stub.device.BluetoothFrameDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blood pressure measured by the Bluetooth meter from its page, through the measure service's worker, in a class
 * of its own: the pages' double-tap guard keeps the clock of an earlier test's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureDeviceJobTest {

    /** The meter paired before: its page opens it, it measures, and the result page shows and sends its reading. */
    @Test
    public void measuredByTheBluetoothMeterFromItsPage() throws Exception {
        int doctorId = signIn();
        BloodPressureMeasureProxy proxy = new BloodPressureMeasureProxy(DeviceType2.BP);
        proxy.getCloudDevice().savePreferencesDeviceAddress(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55");
        MeasureActivity screen = open(proxy);
        screen.findViewById(R.id.bp_start_measure).performClick();
        // the line the worker opened: the meter stand-in sits at its other end
        Field f = Class.forName("com.sellarel.mcloud.background.bt.Bluetooth2Helper").getDeclaredField("socket");
        f.setAccessible(true);
        BluetoothSocket[] socket = new BluetoothSocket[1];
        await("the meter's line", () -> (socket[0] = (BluetoothSocket) f.get(BFactory.getDiscovery(DeviceType.BLOOD_PRESSURE))) != null);
        ShadowBluetoothSocket line = shadowOf(socket[0]);
        BluetoothFrameDevice meter = new BluetoothFrameDevice(line.getOutputStreamSink(), line.getInputStreamFeeder())
                .answer(1, 1, 0, 16, 3, 8, 2, 0, 17)
                .answer(2, 10, 0)
                .answer(2, 8, 0, 0, 90)
                .answer(2, 9, 0x00, 0, 120, 0, 80, 0, 72);
        meter.start();
        await("the result page", () -> screen.findViewById(R.id.pressure_result_highTV) != null);
        assertEquals("120", ((TextView) screen.findViewById(R.id.pressure_result_highTV)).getText().toString());
        assertEquals("80", ((TextView) screen.findViewById(R.id.pressure_result_lowTV)).getText().toString());
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "bp");
        meter.stop();
        assertTrue("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent != null);
        assertEquals(120, sent.get("value1").getAsInt());
        assertEquals(72, sent.get("value3").getAsInt());
    }
}
