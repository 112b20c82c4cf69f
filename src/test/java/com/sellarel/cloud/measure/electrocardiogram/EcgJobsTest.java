package com.sellarel.cloud.measure.electrocardiogram;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.widget.WaveDrawer;
import com.sellarel.doctor.kidney.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ECG jobs from stored data, through the program's own joins: the recorder's heart rates and
 * events kept in the record cache give the report (rates, per-minute trend, event lists) and the
 * supervision screen; a patient's one-channel record kept by the API server stand-in opens in the
 * ECG report screen (Dcg1ReportActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {

    /**
     * The cache is a singleton that is reset before every test, so events added by one test never
     * reach the next.
     */
    private EcgRecordCache cache;

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Before
    public void storeMonitorData() {
        cache = EcgRecordCache.getInstance();
        // Clears the rates and events left by earlier tests; without it the event counts asserted
        // below would grow with each test.
        cache.reset();
        // A zero segment start makes each packed time read as a plain offset, so the trend slots
        // and screen times asserted below follow directly from the milliseconds passed here.
        EcgRecordCache.segmentStartTime = 0;
        cache.addHeartRate(TimeUtils.packTime(60000), (short) 60);
        // 121000 ms is 2 min 1 s, and the trend assertion expects it in slot 2, so a reading off
        // the minute lands in the minute it falls in.
        cache.addHeartRate(TimeUtils.packTime(121000), (short) 80); // one second off the minute
        cache.addHeartRate(TimeUtils.packTime(180000), (short) 100);
        // The third argument is 0, meaning no feeling is marked, so neither setup event reaches
        // the felt list that the second test reads.
        cache.addEvent(TimeUtils.packTime(90000), 0x2, 0);          // pause
        cache.addEvent(TimeUtils.packTime(150000), 0x4000000, 0);   // tachycardia
    }

    @Test
    public void reportAndHeartRateTrendFromStoredRecord() {
        EcgReporter reporter = EcgReporter.getInstance();
        // Max 100 and min 60 come from the three stored rates, and the average (60 + 80 + 100) / 3
        // = 80 is exact, so no rounding is exercised.
        reporter.computeHeartRates();
        assertEquals(100, reporter.maxRate);
        assertEquals(60, reporter.minRate);
        assertEquals(80, reporter.avgRate);
        Short[] trend = reporter.getHeartRateArray();
        // There is one slot per minute of a day, 24 × 60 = 1440, and minute n holds the rate
        // stored during that minute.
        assertEquals(1440, trend.length);
        assertEquals(60, (int) trend[1]);
        assertEquals(80, (int) trend[2]);
        assertEquals(100, (int) trend[3]);
        // Slot 4 has no reading, and -1 marks it.
        assertEquals(-1, (int) trend[4]);

        reporter.loadEvents();
        // List 0 holds every event: both the pause and the tachycardia.
        assertEquals(2, reporter.eventLists.get(0).size());
        int pauses = 0;
        // The loop starts at 1 so the all-events list is not counted again, and the pause must
        // appear in exactly one kind list.
        for (int i = 1; i < reporter.eventLists.size(); i++) {
            for (EcgReporter.TypeAndTime e : reporter.eventLists.get(i)) {
                if ("停搏".equals(e.getTypeDescription())) {
                    pauses++;
                    // shown 30 s before the event's end: 90 s - 30 s
                    assertEquals(60000L, e.getTime());
                }
            }
        }
        assertEquals(1, pauses);
    }

    @Test
    public void aFeelingMarkedWithAnEventIsListedInTheReport() {
        // Feeling code 2 is the one asserted below to read as 胸闷.
        cache.addEvent(TimeUtils.packTime(210000), 0x2, 2);   // a pause the patient marked as chest tightness
        EcgReporter reporter = EcgReporter.getInstance();
        reporter.loadEvents();
        // The last list holds only events with a feeling, so the two setup events (feeling 0) are
        // left out and one entry remains.
        ArrayList<EcgReporter.TypeAndTime> felt = reporter.eventLists.get(reporter.eventLists.size() - 1);
        assertEquals(1, felt.size());
        assertEquals("胸闷", felt.get(0).getFeelDescription());
    }

    @Test
    public void supervisionScreenShowsHeartRateAndLatestEvents() {
        EcgScreenProtectActivity screen = Robolectric.buildActivity(EcgScreenProtectActivity.class).setup().get();
        // The drawer gets no context and drawEvents gets null arguments; here it only serves to
        // pass the cache's events to the supervision screen, as the assertions check.
        WaveDrawer drawer = new WaveDrawer(null);
        drawer.setRecordCache(cache);
        drawer.drawEvents(null, null);
        // Message kind 1 carries the heart-rate text. Posting only queues it, so the main looper
        // must be idled before the view shows it.
        EcgScreenProtectActivity.postMessage(1, "72");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("72", ((TextView) screen.findViewById(R.id.tv_ecg_heart)).getText().toString());
        // the latest events, the older above
        assertEquals("停搏", ((TextView) screen.findViewById(R.id.tv_event_name_one)).getText().toString());
        // The pause stored at 90000 ms on a zero segment start prints as 00:01:30.
        assertEquals("00:01:30", ((TextView) screen.findViewById(R.id.tv_event_time_one)).getText().toString());
        assertEquals("心动过速", ((TextView) screen.findViewById(R.id.tv_event_name_two)).getText().toString());
        assertEquals("00:02:30", ((TextView) screen.findViewById(R.id.tv_event_time_two)).getText().toString());
    }

    @Test
    public void singleChannelReportOpensFromTheServersRecord() throws Exception {
        int doctorId = com.sellarel.cloud.measure.MeasureJobs.signIn();
        // two events: at 120 s and at 60 s
        ByteBuffer events = ByteBuffer.allocate(24);
        // Each event takes 12 big-endian bytes (ByteBuffer's default): packed time, type int, then
        // two shorts. Two events fill the 24 bytes allocated.
        events.putInt(TimeUtils.packTime(120000)).putInt(0x2000000).putShort((short) 0).putShort((short) 20);
        events.putInt(TimeUtils.packTime(60000)).putInt(0x2).putShort((short) 0).putShort((short) 3);
        // per-minute rates 60, 80, 511 (no reading), 0 (invalid)
        JsonObject row = oneChannelRecord(doctorId, "20240305083000-7", new byte[]{0, 60, 0, 80, 1, (byte) 0xff, 0, 0}, 240);
        // value2 carries the event block as Base64 without line breaks, alongside the rates in
        // value1.
        row.addProperty("value2", Base64.encodeToString(events.array(), Base64.NO_WRAP));
        Dcg1ReportActivity screen = openReport(row);
        // The report loads in the background, so the loop idles the main looper every 20 ms for up
        // to 15 s until the conclusion view exists.
        long end = System.currentTimeMillis() + 15000;
        while (screen.findViewById(R.id.conclusion) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        TextView conclusion = (TextView) screen.findViewById(R.id.conclusion);
        // A null here means the 15 s ran out before the report layout appeared.
        assertTrue("the report was not shown", conclusion != null);
        // no interpretation uploaded yet for this record
        assertEquals("心电解读报告还未生成，暂时无法查看。", conclusion.getText().toString());
        // 08:30 matches the 083000 part of the measure uid given above.
        assertTrue(((TextView) screen.findViewById(R.id.record_time)).getText().toString().contains("08:30"));

        com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter reporter =
                com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter.getInstance();
        ArrayList<Short> rates = reporter.heartRates;
        // value1's bytes read as big-endian shorts give 60, 80, 0x01FF = 511 and 0. The reporter
        // keeps 60 and 80, turns 511 into 0, and turns 0 into -5.
        assertEquals(Arrays.asList((short) 60, (short) 80, (short) 0, (short) -5), rates);
        // newest event first, at the measure time plus the event's own time
        long start = reporter.getStartTime();
        // Both times are the record's start plus the offset packed into the event: start + 120000
        // and start + 60000 ms.
        assertEquals(start + 120000, reporter.eventsAndTimeList.get(0).get(0).getTime());
        assertEquals(start + 60000, reporter.eventsAndTimeList.get(0).get(1).getTime());

        screen.findViewById(R.id.view_events).performClick(); // the events, one row a kind
        shadowOf(Looper.getMainLooper()).idle();
        TextView kind = (TextView) screen.findViewById(R.id.parent_right_text);
        // Each kind row ends with the count suffix 次; null means no kind row was drawn.
        assertTrue("no event kind was listed", kind != null && kind.getText().toString().endsWith("次"));
    }

    @Test
    public void singleChannelReportShowsTheConclusionItDownloads() throws Exception {
        int doctorId = com.sellarel.cloud.measure.MeasureJobs.signIn();
        Store store = ApiServer.get().store;
        JsonObject file = new JsonObject();
        file.addProperty("filename", "report.xml");
        // insert returns the new row's id, which both keys the file's bytes and forms the download
        // path.
        int fileId = store.table("files").insert(file);
        store.files.put(fileId, "<HolterReport><Stats><Conclusion>窦性心律</Conclusion></Stats></HolterReport>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject row = oneChannelRecord(doctorId, "20240305083000-8", new byte[]{0, 60}, 60);
        row.addProperty("report_url", System.getProperty("api.base.url") + "/file/" + fileId + "/report.xml");
        Dcg1ReportActivity screen = openReport(row);
        long end = System.currentTimeMillis() + 15000;
        // The loop also stops on the failure text, so a failed download fails the assertion at
        // once instead of after 15 s.
        while (!"窦性心律".equals(conclusion(screen)) && !"下载失败请重试".equals(conclusion(screen))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertEquals("窦性心律", conclusion(screen));
    }

    /** A patient's one-channel ECG record (syncid 7) as the patient's app uploads it, with its per-minute rates. */
    private static JsonObject oneChannelRecord(int doctorId, String measureUid, byte[] rates, int seconds) {
        JsonObject row = new JsonObject();
        row.addProperty("type", "ecg");
        // syncid 7 matches the patient id 7 that openReport puts in the intent.
        row.addProperty("syncid", 7);
        row.addProperty("doctorid", doctorId);
        row.addProperty("deleted", false);
        row.addProperty("measureuid", measureUid);
        // The per-minute rates go in as two bytes each, Base64 without line breaks.
        row.addProperty("value1", Base64.encodeToString(rates, Base64.NO_WRAP));
        // Callers pass 60 s per rate: 240 for four rates, 60 for one.
        row.addProperty("value_duration", seconds);
        return row;
    }

    /** The record stored on the stand-in and its report opened, as from the patient's page. */
    private static Dcg1ReportActivity openReport(JsonObject row) {
        int recordId = ApiServer.get().store.table("records").insert(row);
        row.addProperty("recordid", recordId);
        // The extras name patient 7, this record and service 1. setup() runs the activity through
        // create, start and resume, which begins the load.
        return Robolectric.buildActivity(Dcg1ReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Dcg1ReportActivity.class)
                        .putExtra("key:patient_id", 7).putExtra("key:record_id", recordId).putExtra("key:service_id", 1))
                .setup().get();
    }

    private static String conclusion(Dcg1ReportActivity screen) {
        TextView view = (TextView) screen.findViewById(R.id.conclusion);
        // Returns null until the report layout is inflated; the callers' "x".equals(null) is then
        // false, so polling continues.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void rrAnalysisOpensFromTheResultAndShowsTheRecordersParameters() throws Exception {
        com.sellarel.cloud.measure.MeasureJobs.signIn();
        com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController device =
                com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController.getInstance();
        // Five fields are packed at bit offsets 26, 22, 17, 12 and 6, giving the start that the
        // rr_time assertion expects.
        int packed = (12 << 26) | (3 << 22) | (5 << 17) | (8 << 12) | (30 << 6);   // 2024-03-05 08:30:00
        // The 14-byte machine state holds a short 3 and the packed start, with the rest zero.
        // Starting the record from it sets the start time the analysis row shows.
        cache.startRecord(com.sellarel.mcloud.data.bean.java.MachineState.read(
                ByteBuffer.allocate(14).putShort((short) 3).putInt(packed).array(), 0));
        com.sellarel.cloud.measure.MeasureActivity screen = com.sellarel.cloud.measure.MeasureJobs.open(
                new com.sellarel.cloud.measure.electrocardiogram.proxy.EcgMeasureFragmentProxy(com.sellarel.cloud.base.controller.module.device.DeviceType2.ECG));
        screen.showResult(null);
        shadowOf(Looper.getMainLooper()).idle();
        // the recorder as the measure service reports it: connected, no monitoring running
        device.onMessageReceived(android.os.Message.obtain(null, 100, 6, 1012, "mCloud-E-000001"));
        java.util.HashMap<String, Object> idle = new java.util.HashMap<>();
        idle.put("status", 0);
        idle.put("detail", ByteBuffer.allocate(14).putShort((short) 3).array());
        // The detail uses the same 14-byte layout, with only the leading short 3 set.
        device.onMessageReceived(android.os.Message.obtain(null, 200, 6, 55, idle));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ll_analysis).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The range runs from the packed start to five minutes later.
        assertEquals(" 2024-03-05 08:30:00 -- 2024-03-05 08:35:00",
                ((TextView) screen.findViewById(R.id.rr_time)).getText().toString());

        java.util.HashMap<String, Object> rr = new java.util.HashMap<>();
        rr.put("status", 0);
        // Eight big-endian floats make 32 bytes. Each is shown by Float.toString, so whole values
        // gain ".0" and 1.67f prints as 1.67.
        rr.put("detail", ByteBuffer.allocate(32).putFloat(300).putFloat(72).putFloat(833).putFloat(1000)
                .putFloat(600).putFloat(1.67f).putFloat(50.5f).putFloat(6.06f).array());
        // No idle follows this message, so the parameter views are read straight after
        // onMessageReceived returns.
        device.onMessageReceived(android.os.Message.obtain(null, 200, 6, 59, rr));
        int[] ids = {R.id.rr_param1, R.id.rr_param2, R.id.rr_param3, R.id.rr_param4, R.id.rr_param5,
                R.id.rr_param6, R.id.rr_param7, R.id.rr_param8};
        String[] shown = {"300.0", "72.0", "833.0", "1000.0", "600.0", "1.67", "50.5", "6.06"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
    }

    /** Each settings dialog opens on its own saved choice, so confirming one never stores the other's pick. */
    @Test
    public void settingsDialogsKeepEachOthersSavedChoice() throws Exception {
        com.sellarel.cloud.measure.MeasureJobs.signIn();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("EcgMeasureConfigure", android.content.Context.MODE_PRIVATE);
        // commit writes synchronously, so both choices are 0 before the page reads them.
        prefs.edit().putInt("tvElectrode", 0).putInt("tvAisle", 0).commit();
        com.sellarel.cloud.measure.MeasureActivity screen = com.sellarel.cloud.measure.MeasureJobs.open(
                new com.sellarel.cloud.measure.electrocardiogram.proxy.EcgMeasureFragmentProxy(com.sellarel.cloud.base.controller.module.device.DeviceType2.ECG));
        screen.showFragment(new EcgSettingsFragment());
        shadowOf(Looper.getMainLooper()).idle();

        // List position 2 is 通道三, and the channel check below expects it to become channel 3.
        pickInSettingsDialog(screen, R.id.linear_set2, 2);     // 通道三
        pickInSettingsDialog(screen, R.id.linear_set1, -1);    // electrode dialog confirmed as it opens
        // Confirming the electrode dialog untouched keeps its own saved 0 rather than the channel
        // dialog's last pick.
        assertEquals(0, prefs.getInt("tvElectrode", -1));
        assertEquals(3, com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController.getChannel());

        pickInSettingsDialog(screen, R.id.linear_set1, 1);     // 五电极
        pickInSettingsDialog(screen, R.id.linear_set2, -1);
        // The channel pick of position 2 survives the electrode dialog's confirm.
        assertEquals(2, prefs.getInt("tvAisle", -1));
    }

    /**
     * An item of -1 confirms the dialog as it opened. Otherwise item is both the list position and
     * the id passed to performItemClick.
     */
    private static void pickInSettingsDialog(android.app.Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the row click just opened, because the looper was idled
        // first.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (item >= 0) {
            dialog.getListView().performItemClick(null, item, item);
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** While monitoring, the service the measuring page starts keeps its notice up, and the screen going off brings up the supervision screen. */
    @Test
    public void monitoringNoticeAndSupervisionWhenTheScreenGoesOff() {
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, which puts the
        // service in the foreground with its notice.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        android.app.Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("心电监测中", shadowOf(notice).getContentText().toString());

        // Cleared so that no supervision screen from an earlier test counts as already open.
        EcgScreenProtectActivity.isActive = false;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null if nothing was started, which would fail here with a
        // NullPointerException.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EcgScreenProtectActivity.class.getName(), started.getComponent().getClassName());
    }
}
