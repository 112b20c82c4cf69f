package com.sellarel.cloud.measure.bloodpressure;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.proxy.BloodPressureMeasureProxy;
import com.sellarel.doctor.kidney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Blood pressure typed in by hand for a patient: an empty field is refused, the values open the
 * result page, whose 重新录入 leads back to the input, and "complete" sends the record to the API server stand-in (its reply, should
 * the screen be gone by then, is let go); the history page lists
 * the records the server holds, each once, dated as measured.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobsTest {

    @Test
    public void typedBloodPressureIsCheckedShownAndSent() throws Exception {
        int doctorId = signIn();
        BloodPressureMeasureProxy proxy = new BloodPressureMeasureProxy(DeviceType2.BP);
        proxy.putExtra("key_measuretype", "input");
        MeasureActivity screen = open(proxy);

        screen.findViewById(R.id.bp_input_submit).performClick();
        assertEquals("收缩压不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("80");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("120");
        ((EditText) screen.findViewById(R.id.bp_input_rate)).setText("72");
        screen.findViewById(R.id.bp_input_submit).performClick();
        assertEquals("收缩压小于舒张压", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("130");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("85");
        screen.findViewById(R.id.bp_input_submit).performClick();
        idle();
        screen.findViewById(R.id.measure_bottom_againLL).performClick(); // 重新录入: back to the empty input page
        idle();
        assertEquals("", ((EditText) screen.findViewById(R.id.bp_input_high)).getText().toString());
        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("135");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("85");
        ((EditText) screen.findViewById(R.id.bp_input_rate)).setText("72");
        screen.findViewById(R.id.bp_input_submit).performClick();
        idle();
        assertEquals("135", ((TextView) screen.findViewById(R.id.pressure_result_highTV)).getText().toString());
        assertEquals("85", ((TextView) screen.findViewById(R.id.pressure_result_lowTV)).getText().toString());

        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "bp");
        assertTrue("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent != null);
        assertEquals(7, sent.get("syncid").getAsInt());
        assertEquals(135, sent.get("value1").getAsInt());
        assertEquals(85, sent.get("value2").getAsInt());
        assertEquals(72, sent.get("value3").getAsInt());
    }

    /**
     * The doctor leaves the screen while the record is sent and the system ends it: the reply reaches the result page
     * that was left, whose activity is gone, and is let go.
     */
    @Test
    public void replyAfterTheResultPageWasLeftIsLetGo() throws Exception {
        int doctorId = signIn();
        BloodPressureMeasureProxy proxy = new BloodPressureMeasureProxy(DeviceType2.BP);
        proxy.setContactPerson(patient());
        ActivityController<MeasureActivity> flow = typedIn(proxy);
        flow.get().findViewById(R.id.measure_bottom_completeLL).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        flow.pause().stop().destroy();
        assertTrue("the record reached the server", awaitRecord(doctorId, "bp") != null);
        await("the reply", () -> !sending.isShowing());
    }

    /** The phone turned on the result page: the page comes back with the reading. */
    @Test
    public void resultPageComesBackWhenThePhoneIsTurned() throws Exception {
        signIn();
        ActivityController<MeasureActivity> flow = typedIn(new BloodPressureMeasureProxy(DeviceType2.BP));
        flow.recreate();
        idle();
        assertTrue(flow.get().findViewById(R.id.measure_bottom_completeLL).isShown());
    }

    /** The flow opened for a reading typed in, 135/85 and 72 typed and submitted: its result page shows. */
    private static ActivityController<MeasureActivity> typedIn(BloodPressureMeasureProxy proxy) {
        proxy.putExtra("key_measuretype", "input");
        ActivityController<MeasureActivity> flow = Robolectric.buildActivity(MeasureActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MeasureActivity.class).putExtra("key_measure_proxy", proxy)).setup();
        MeasureActivity screen = flow.get();
        idle();
        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("135");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("85");
        ((EditText) screen.findViewById(R.id.bp_input_rate)).setText("72");
        screen.findViewById(R.id.bp_input_submit).performClick();
        idle();
        return flow;
    }

    @Test
    public void historyListsTheRecordsTheServerHolds() throws Exception {
        int doctorId = signIn();
        for (int i = 0; i < 2; i++) {
            JsonObject row = serverRecord("bp", doctorId, 7, i);
            row.addProperty("value1", 120 + i * 20);
            row.addProperty("value2", 80);
            row.addProperty("value3", 70);
        }
        MeasureActivity screen = open(new BloodPressureMeasureProxy(DeviceType2.BP));
        screen.findViewById(R.id.bp_show_history).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.bp_chart) != null);
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.bp_record_list);
        // the loader fetches the records on its own thread; the main thread then shows them
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            shown.append(o == null ? "null" : ((com.sellarel.mcloud.data.bean.dbtable.BloodPressure) o).getMeasureUID() + "/" + ((com.sellarel.mcloud.data.bean.dbtable.BloodPressure) o).getHigh()).append(' ');
        }
        assertEquals(shown.toString(), 2, list.getAdapter().getCount());
        // each row dated as measured: the day and minute its measure UID begins with
        for (int i = 0; i < 2; i++) {
            String uid = ((com.sellarel.mcloud.data.bean.dbtable.BloodPressure) list.getAdapter().getItem(i)).getMeasureUID();
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(uid.substring(0, 4) + "-" + uid.substring(4, 6) + "-" + uid.substring(6, 8) + " " + uid.substring(8, 10)
                    + ":" + uid.substring(10, 12), ((TextView) row.findViewById(R.id.tv_measure_time)).getText().toString());
        }
    }
}
