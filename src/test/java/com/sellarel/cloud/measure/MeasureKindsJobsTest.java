package com.sellarel.cloud.measure;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountPreference;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.bloodoxygen.proxy.BloodOxygenMeasureProxy;
import com.sellarel.cloud.measure.bloodsugar.proxy.BloodSugarPageFactory;
import com.sellarel.cloud.measure.eartemperature.factory.EarTemperatureFragmentFactory;
import com.sellarel.cloud.measure.eartemperature.widget.EarTemperatureScalableTrend;
import com.sellarel.cloud.measure.urinaproduction.factory.UrinaryProductionFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.host.Devices;
import com.sellarel.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The record kinds besides blood pressure, each through the screens MeasureActivity opens for it:
 * a value typed in by hand is checked, shown on the result page and sent to the API server stand-in,
 * and a value measured by the kind's device (Devices plugs the stand-ins in) by the doctor himself.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureKindsJobsTest {

    private static String text(MeasureActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a button of the action bar the current page set up, as a finger does (the click check). */
    private static void bar(MeasureActivity screen, int id) {
        click(screen, id);
    }

    @Test
    public void bloodSugarTypedIsCheckedShownAndSent() throws Exception {
        int doctorId = signIn();
        AccountProxy.getInstance().getCurrentAccount().setFlag(AccountPreference.getInstance().getAccountFlag()); // as the login sets it
        MeasureActivity screen = open(new BloodSugarPageFactory(DeviceType2.BS));
        bar(screen, R.id.br_righter); // "input by hand" on the measuring page
        typeAndSubmit(screen, R.id.actionbar_right, new int[]{R.id.bloodsugar_input_etTV}, "6.5");
        assertTrue(text(screen, R.id.bs_result_details_etTV), text(screen, R.id.bs_result_details_etTV).contains("6.5"));
        assertEquals("重新录入", text(screen, R.id.measure_bottom_againTV)); // typed in, not measured: not spoken
        long end = android.os.SystemClock.uptimeMillis() + 2000; // two seconds, in which a measured reading begins to be spoken
        await("two seconds", () -> android.os.SystemClock.uptimeMillis() >= end);
        assertEquals("[]", Start.sounds.toString());
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "bs");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(7, sent.get("syncid").getAsInt());
        assertTrue(sent.toString(), sent.toString().contains("6.5"));
        AccountProxy.getInstance().getCurrentAccount().setFlag(null); // the account outlives the test
    }

    /** Types into the input page: submit empty first (refused with a message), then the values; returns the result. */
    private static void typeAndSubmit(MeasureActivity screen, int submit, int[] fields, String... values) {
        ShadowToast.reset();
        bar(screen, submit);
        assertNotNull("an empty value is refused", ShadowToast.getTextOfLatestToast());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(values[i]);
        }
        bar(screen, submit);
    }

    /** Completes the result page; the record the server got, of the patient syncId (0: the doctor's own). */
    private static JsonObject complete(MeasureActivity screen, int doctorId, String type, int syncId) {
        click(screen, R.id.measure_bottom_completeLL);
        JsonObject sent = awaitRecord(doctorId, type);
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(syncId, sent.get("syncid").getAsInt());
        return sent;
    }

    @Test
    public void bloodOxygenTypedIsCheckedShownAndSent() throws Exception {
        int doctorId = signIn();
        MeasureActivity screen = open(new BloodOxygenMeasureProxy(DeviceType2.OXY));
        bar(screen, R.id.actionbar_add);
        typeAndSubmit(screen, R.id.public_actionbar_right_imgbtn1,
                new int[]{R.id.oxygen_input_oxygenTV, R.id.oxygen_input_rateTV}, "97", "66");
        assertEquals("97", shownText(screen, R.id.oxygen_result_oxygenTV));
        assertEquals("66", text(screen, R.id.oxygen_result_rateTV));
        JsonObject sent = complete(screen, doctorId, "oxy", 7);
        assertTrue(sent.toString(), sent.toString().contains("97") && sent.toString().contains("66"));
    }

    /** The oximeter page's typed-in entry reads 手动输入; a finger on the word opens the typed-in page. */
    @Test
    public void bloodOxygenTypedInEntryIsTappedByItsWord() throws Exception {
        signIn();
        MeasureActivity screen = open(new BloodOxygenMeasureProxy(DeviceType2.OXY));
        android.view.View word = Start.withText(screen.getWindow().getDecorView(), "手动输入");
        assertTrue("手动输入 can be tapped", word != null && Start.reachable(word, "手动输入"));
        Start.click(word);
        idle();
        assertNotNull("the typed-in page", screen.findViewById(R.id.oxygen_input_oxygenTV));
    }

    @Test
    public void earTemperatureTypedIsCheckedShownAndSent() throws Exception {
        int doctorId = signIn();
        MeasureActivity screen = open(new EarTemperatureFragmentFactory(DeviceType2.ET));
        bar(screen, R.id.ib_measure_in_actionbar);
        typeAndSubmit(screen, R.id.right_btn, new int[]{R.id.temperature_input_etTV}, "37.6");
        assertTrue(text(screen, R.id.et_result_temperatureTV), shownText(screen, R.id.et_result_temperatureTV).contains("37.6"));
        JsonObject sent = complete(screen, doctorId, "et", 7);
        assertTrue(sent.toString(), sent.toString().contains("37.6"));
    }

    @Test
    public void urinaryProductionTypedIsCheckedShownAndSent() throws Exception {
        int doctorId = signIn();
        MeasureActivity screen = open(new UrinaryProductionFactory(DeviceType2.UP));
        typeAndSubmit(screen, R.id.actionbar_rightbutton, new int[]{R.id.tv_input_uv}, "1200");
        assertEquals("1200", text(screen, R.id.tv_up_value));
        JsonObject sent = complete(screen, doctorId, "up", 7);
        assertTrue(sent.toString(), sent.toString().contains("1200"));
    }

    /** A minus typed in becomes 0; a value that is no whole number is refused on the input page, not sent on. */
    @Test
    public void urinaryProductionTypedNegativeOrDecimalStaysOnTheInputPage() throws Exception {
        signIn();
        MeasureActivity screen = open(new UrinaryProductionFactory(DeviceType2.UP));
        TextView field = (TextView) screen.findViewById(R.id.tv_input_uv);
        field.setText("-5");
        assertEquals("0", field.getText().toString());
        field.setText("12.5");
        bar(screen, R.id.actionbar_rightbutton);
        assertNotNull("still the input page", screen.findViewById(R.id.tv_input_uv));
        assertEquals(null, screen.findViewById(R.id.tv_up_value));
    }

    /**
     * The doctor measures himself with a device: the oximeter paired, the page connects it and measures; its result
     * page shows with no loading dialog over it.
     */
    @Test
    public void bloodOxygenMeasuredByTheOximeterFromItsPage() throws Exception {
        int doctorId = signIn();
        Devices.oximeter(96, 71);
        MeasureActivity screen = openForSelf(new BloodOxygenMeasureProxy(DeviceType2.OXY));
        await("the oximeter connected", () -> screen.connectState == 2);
        click(screen, R.id.oxygen_connect_start_btn);
        await("the reading", () -> screen.findViewById(R.id.oxygen_measure_complete) != null
                && screen.findViewById(R.id.oxygen_measure_complete).isEnabled());
        click(screen, R.id.oxygen_measure_complete); // 完成, on the screen under the pulse wave
        assertEquals("96", shownText(screen, R.id.oxygen_result_oxygenTV));
        assertEquals("重新测量", shownText(screen, R.id.measure_bottom_againTV));
        assertFalse("加载中 left up", screen.progressDialog != null && screen.progressDialog.isShowing());
        JsonObject sent = complete(screen, doctorId, "oxy", 0);
        assertEquals(71, sent.get("value2").getAsInt());
    }

    /** The oximeter reports no finger in it while measuring: the page asks for the oximeter, not a glucose meter. */
    @Test
    public void bloodOxygenMeasuringPageAsksForTheOximeterWhenItHasNoFinger() throws Exception {
        signIn();
        MeasureActivity screen = openForSelf(new BloodOxygenMeasureProxy(DeviceType2.OXY));
        screen.onMessageReceived(android.os.Message.obtain(null, 100, 0, 1012)); // the service: oximeter connected
        idle();
        click(screen, R.id.oxygen_connect_start_btn);
        java.util.Map<String, Object> reply = new java.util.HashMap<>();
        reply.put("status", -1);
        screen.onMessageReceived(android.os.Message.obtain(null, 200, 0, 0, reply)); // the service: no finger
        idle();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.insert_spo2),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }

    /** The ear thermometer plugged into the jack: its page opens it, measures and shows the temperature. */
    @Test
    public void earTemperatureMeasuredByTheThermometerOnTheJack() throws Exception {
        int doctorId = signIn();
        Devices.earThermometer(36.8);
        MeasureActivity screen = openForSelf(new EarTemperatureFragmentFactory(DeviceType2.ET));
        await("the thermometer ready", () -> screen.connectState == 4);
        click(screen, R.id.audio_connect_startBtn);
        await("the result page", () -> screen.findViewById(R.id.et_result_temperatureTV) != null);
        assertTrue(text(screen, R.id.et_result_temperatureTV), shownText(screen, R.id.et_result_temperatureTV).contains("36.8"));
        complete(screen, doctorId, "et", 0);
    }

    /** The ear temperature trend of a week shows that week, up to the time it ends at. */
    @Test
    public void earTemperatureTrendShowsTheDaysUpToItsEnd() throws Exception {
        signIn();
        EarTemperatureScalableTrend trend = new EarTemperatureScalableTrend(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis();
        trend.getView(7, end);
        assertTrue(trend.getXMin() + " ~ " + trend.getXMax(), trend.getXMin() <= end - 7 * 86400000L && trend.getXMax() >= end);
    }

    /**
     * The glucose meter plugged into the jack: the measuring page gets its reading, closes the meter, which is asked
     * for nothing more, and shows the result.
     */
    @Test
    public void bloodSugarMeasuredByTheMeterOnTheJack() throws Exception {
        int doctorId = signIn();
        com.sellarel.stub.device.AudioJackDevice meter = Devices.glucoseMeter(6.2);
        MeasureActivity screen = openForSelf(new BloodSugarPageFactory(DeviceType2.BS));
        await("the result page", () -> screen.findViewById(R.id.bs_result_details_etTV) != null);
        assertEquals("6.2", text(screen, R.id.bs_result_details_etTV));
        int asked = meter.heard().size();
        long later = System.currentTimeMillis() + 3000;
        await("three seconds", () -> System.currentTimeMillis() > later);
        assertEquals("the commands the meter heard", asked, meter.heard().size());
        complete(screen, doctorId, "bs", 0);
    }
}
