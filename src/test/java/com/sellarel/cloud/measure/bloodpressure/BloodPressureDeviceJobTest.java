package com.sellarel.cloud.measure.bloodpressure;


import android.app.Dialog;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.util.SpeechPromptBuilder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodoxygen.proxy.BloodOxygenMeasureProxy;
import com.sellarel.cloud.measure.bloodpressure.proxy.BloodPressureMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.host.Devices;
import com.sellarel.host.Start;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Blood pressure measured by the Bluetooth meter from its page, through the measure service's worker, in a class
 * of its own: the pages' double-tap guard keeps the clock of an earlier test's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureDeviceJobTest {

    /**
     * The meter paired: its page opens it, it measures, and the result page says its reading (语音播报: the prompt's
     * sounds in order, to the end), shows and sends it, measured now, 完成 stopping the prompt; the page opened again measures the next reading over the line the measure service still holds; the
     * oximeter paired next answers on a line of its own, and its page stores its own reading.
     */
    @Test
    public void measuredByTheBluetoothMeterFromItsPage() throws Exception {
        int doctorId = signIn();
        Devices.bloodPressureMeter(120, 80, 72);
        MeasureActivity result = measured();
        List<String> prompt = new ArrayList<>();
        // The expected prompt is built from the same reading and turned into resource entry names,
        // the form Start.sounds is compared in.
        for (int sound : SpeechPromptBuilder.buildBloodPressurePrompt(120, 80, false)) {
            prompt.add(result.getResources().getResourceEntryName(sound));
        }
        // Cleared so only the sounds of this prompt are counted.
        Start.sounds.clear();
        result.findViewById(R.id.btn_right).performClick();
        // Waits for at least as many sounds; the equality below then rules out extra, missing or
        // reordered ones.
        await("the prompt played", () -> Start.sounds.size() >= prompt.size());
        assertEquals(prompt, Start.sounds);
        result.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "bp");
        assertTrue("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent != null);
        assertEquals(120, sent.get("value1").getAsInt());
        assertEquals(72, sent.get("value3").getAsInt());
        // Measured now: the record's uid shares its first eight characters with a uid made at this
        // moment.
        assertEquals(MeasureUidUtil.createUid().substring(0, 8), sent.get("measureuid").getAsString().substring(0, 8));
        // No sound was added after 完成 was clicked.
        assertEquals("the sounds heard once 完成 stopped the prompt", prompt, Start.sounds);

        Devices.bloodPressureMeter(131, 84, 70);
        measure();
        Store.Table records = ApiServer.get().store.table("records");
        await("the second record", () -> records.where("type", "bp").size() == 2);
        // The second bp record holds the new reading, 131, and not a resend of 120.
        assertEquals(131, records.where("type", "bp").get(1).getAsJsonObject().get("value1").getAsInt());

        Devices.oximeter(96, 71);
        MeasureActivity oximeter = open(new BloodOxygenMeasureProxy(DeviceType2.OXY));
        await("the oximeter connected", () -> oximeter.connectState == 2);
        oximeter.findViewById(R.id.oxygen_connect_start_btn).performClick();
        long readings = System.currentTimeMillis() + 5000; // the oximeter sends its reading every second
        await("five seconds of readings", () -> System.currentTimeMillis() > readings);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The low battery dialog must not cover the oximeter's readings.
        assertFalse("a dialog (电量低) over the oximeter's readings", dialog != null && dialog.isShowing());
        // The oximeter's complete button leads to the result page, and its bottom complete sends
        // the record.
        oximeter.findViewById(R.id.oxygen_measure_complete).performClick();
        idle();
        oximeter.findViewById(R.id.measure_bottom_completeLL).performClick();
        await("the oxygen record", () -> records.where("type", "oxy").size() == 1);
        JsonObject oxygen = records.where("type", "oxy").get(0).getAsJsonObject();
        assertEquals(96, oxygen.get("value1").getAsInt());
        assertEquals(71, oxygen.get("value2").getAsInt());
    }

    /** Opens the meter's page, measures and completes. */
    private static void measure() throws Exception {
        measured().findViewById(R.id.measure_bottom_completeLL).performClick();
    }

    /** Opens the meter's page and measures; the page then shows the result. */
    private static MeasureActivity measured() throws Exception {
        MeasureActivity screen = open(new BloodPressureMeasureProxy(DeviceType2.BP));
        screen.findViewById(R.id.bp_start_measure).performClick();
        await("the result page", () -> screen.findViewById(R.id.pressure_result_highTV) != null);
        return screen;
    }
}
