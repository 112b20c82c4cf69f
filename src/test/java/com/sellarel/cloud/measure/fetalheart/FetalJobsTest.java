/*
 * Each test signs in through the shared MeasureJobs helpers, sets the account's sex, opens a page,
 * and drives it by clicks while polling with await for work done off the main thread. Page state
 * that has no view is read by field name through pageField. startedAgo moves a record's begin time
 * back and saves it, so length rules can be met without waiting. Sent records are read back
 * through awaitRecord for the signed-in id. The history tests go the other way: they write rows
 * with serverRecord, then open the data centre through the module.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.RefuseMeausreFetalDialogActivity;
import com.sellarel.cloud.measure.fetalheart.proxy.FetalHeartMeasureProxy;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementModule;
import com.sellarel.cloud.measure.fetalmovement.proxy.FetalMovementMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.fetalheart.HrmeasurePcmToWav;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.host.Devices;
import com.sellarel.stub.device.FetalDopplerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static com.sellarel.cloud.measure.MeasureJobs.await;
import static com.sellarel.cloud.measure.MeasureJobs.awaitRecord;
import static com.sellarel.cloud.measure.MeasureJobs.click;
import static com.sellarel.cloud.measure.MeasureJobs.idle;
import static com.sellarel.cloud.measure.MeasureJobs.openForSelf;
import static com.sellarel.cloud.measure.MeasureJobs.openDataCentre;
import static com.sellarel.cloud.measure.MeasureJobs.pageField;
import static com.sellarel.cloud.measure.MeasureJobs.rows;
import static com.sellarel.cloud.measure.MeasureJobs.serverRecord;
import static com.sellarel.cloud.measure.MeasureJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fetal heart and fetal movement flows of MeasureActivity: the heart heard through the doppler
 * stand-in on the headset jack, its recorded sound played by the media player service, movements
 * counted by hand, each result sent to the API server stand-in, and each kind's history listing what
 * the server holds. The program sends fetal records only when the flow measures the doctor's own
 * account (a patient's are kept on the phone), so the flows here measure the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class FetalJobsTest {

    @Test
    public void fetalHeartHeardThroughTheDopplerIsShownAndSent() throws Exception {
        // The id returned here is the account that awaitRecord later reads the sent record for.
        int doctorId = signIn();
        // The fetal flows look at the account's sex; the movement test shows that a man is turned
        // away.
        AccountProxy.getInstance().getCurrentAccount().setMale(false);
        Devices.doppler(140);
        MeasureActivity screen = openForSelf(new FetalHeartMeasureProxy(DeviceType2.FH));
        await("the doppler is ready", () -> text(screen, R.id.tv_hint).equals(screen.getString(R.string.please_measure_the_correct_posture)));
        click(screen, R.id.btn_fetalheart_start);
        // The shown rate may be one beat off the 140 set on the device.
        await("the heart rate shows", () -> text(screen, R.id.tv_fhr_heart_reat).matches("1(39|40|41)"));
        click(screen, R.id.btn_fhr_start_record); // 开始记录
        // The list of recorded rates is polled until two have been taken, so the record has
        // content to save and average.
        await("two rates recorded", () -> ((List<?>) pageField(screen, "hrData")).size() >= 2);
        startedAgo((BaseMeasureData) pageField(screen, "fetalHeart"), 20000); // past the 14 s the page asks for
        click(screen, R.id.btn_fhr_start_record); // 记录结束
        assertTrue(text(screen, R.id.tv_fhr_avg_heart_rate), text(screen, R.id.tv_fhr_avg_heart_rate).matches("1(39|40|41)"));
        FetalHeart shown = (FetalHeart) pageField(screen, "fetalHeart"); // the result page's; the measuring page has closed
        com.j256.ormlite.dao.Dao<FetalHeart, ?> records = CloudDatabaseHelper.getInstance().getDao(FetalHeart.class);
        // The stored row found by the same measure UID must carry the same rate array as the page
        // holds, so what is shown is what was saved.
        assertEquals(shown.getHrArray(), records.queryForEq(BaseMeasureData.NAME_FIELD_MEASURE_UID, shown.getMeasureUID()).get(0).getHrArray());
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "fh");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        // A tolerance of 1 beat, as for the shown rate.
        assertEquals(140, sent.get("value1_avg").getAsInt(), 1);
        assertTrue(sent.toString(), sent.has("value1"));
        assertFalse("an error was shown", ShadowToast.showedToast(screen.getString(R.string.MEASURE_CODE_SOMEONT_ELSE_IS_FINISED)));
    }

    @Test
    public void recordedHeartSoundPlaysPausesAndShowsItsProgress() throws Exception {
        int doctorId = signIn();
        AccountProxy.getInstance().getCurrentAccount().setMale(false);
        Application app = RuntimeEnvironment.getApplication();
        // two seconds of what the doppler hears, made a WAV file by the program's converter
        File pcm = new File(app.getCacheDir(), "heart.pcm");
        File wav = new File(app.getCacheDir(), "heart.wav");
        // Two seconds of samples at 44100 a second.
        short[] samples = new short[88200];
        new FetalDopplerDevice(140).read(samples, 0, samples.length);
        // 16-bit samples, little-endian, two bytes each, as raw PCM is laid out.
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        Files.write(pcm.toPath(), bytes.array());
        new HrmeasurePcmToWav().convert(pcm.getPath(), wav.getPath());
        // 44 header bytes plus 176400 data bytes; polling for the full size keeps the player from
        // reading a partial file.
        await("the WAV file is written", () -> wav.length() == 44 + samples.length * 2);
        // the platform's player reads the length from the header: data bytes / bytes a second (offset 28)
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // 176400 data bytes × 1000 / 88200 bytes a second gives 2000 ms, the length the page
        // should show as 00:02.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) ((wav.length() - 44) * 1000 / header.getInt(28)), 0));

        // The result page is fed a ready record, so playback is tested without measuring.
        FetalHeart record = new FetalHeart();
        record.setHrArray(Arrays.asList(140, 141));
        record.setHrTimeArray(Arrays.asList(1, 2));
        record.setAvgFetal(140);
        record.setWavAddress(wav.getPath());
        Bundle args = new Bundle();
        args.putSerializable(FetalHeart.class.getName(), record);
        MeasureActivity screen = openForSelf(new FetalHeartMeasureProxy(DeviceType2.FH));
        // The record travels under its class name as the Bundle key.
        screen.showResult(args);
        idle();
        await("the sound's length shows", () -> "00:02".equals(text(screen, R.id.playback_total_time)));

        SeekBar progress = (SeekBar) screen.findViewById(R.id.playback_seek);
        screen.findViewById(R.id.playback_btn).performClick();
        // Progress is counted in milliseconds, so 1000 is one second.
        await("a second has played", () -> progress.getProgress() >= 1000);
        assertEquals("00:01", text(screen, R.id.playback_current_time));
        screen.findViewById(R.id.playback_btn).performClick(); // pause
        Thread.sleep(200); // the progress thread's last readings, taken as the pause came, are shown
        idle();
        int paused = progress.getProgress();
        // Half a second of main-thread time passes while paused; the progress must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(200);
        idle();
        assertEquals(paused, progress.getProgress());
        screen.findViewById(R.id.playback_btn).performClick(); // on to the end, then back to the start
        await("played to the end", () -> progress.getProgress() == 0 && "00:00".equals(text(screen, R.id.playback_current_time)));
    }

    /** 重新测量 on the result page puts the measuring page in its place: the page's playback progress thread ends. */
    @Test
    public void resultPageLeftEndsItsProgressThread() throws Exception {
        signIn();
        AccountProxy.getInstance().getCurrentAccount().setMale(false);
        FetalHeart record = new FetalHeart();
        record.setHrArray(Arrays.asList(140, 141));
        record.setHrTimeArray(Arrays.asList(1, 2));
        record.setAvgFetal(140);
        Bundle args = new Bundle();
        args.putSerializable(FetalHeart.class.getName(), record);
        MeasureActivity screen = openForSelf(new FetalHeartMeasureProxy(DeviceType2.FH));
        screen.showResult(args);
        idle();
        // The thread is taken before the page is left, so it can still be checked once the page
        // has been replaced.
        Thread progress = (Thread) pageField(screen, "playbackThread");
        click(screen, R.id.measure_bottom_againLL);
        await("the progress thread to end", () -> !progress.isAlive());
    }

    @Test
    public void fetalMovementsCountedAreShownAndSent() throws Exception {
        int doctorId = signIn();
        // Set to male first, so the refusal path is checked before the counting path.
        AccountProxy.getInstance().getCurrentAccount().setMale(true);
        MeasureActivity refused = openForSelf(new FetalMovementMeasureProxy(DeviceType2.FM));
        // The refusal shows as a started dialog activity, and the measuring page finishes.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RefuseMeausreFetalDialogActivity.class.getName(), next.getComponent().getClassName()); // a man can't count them
        assertTrue(refused.isFinishing());

        AccountProxy.getInstance().getCurrentAccount().setMale(false);
        MeasureActivity screen = openForSelf(new FetalMovementMeasureProxy(DeviceType2.FM));
        // Three quick taps: all three count as clicks, but within five minutes they make only one
        // effective movement.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.tv_record_fetal_movement).performClick();
        }
        assertEquals("3", text(screen, R.id.fetal_clik_text));
        assertEquals("1", text(screen, R.id.fetal_effective_text)); // one effective movement in five minutes
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_fetal_heart_hint).getVisibility());
        screen.findViewById(R.id.tv_measure_complete).performClick(); // under 15 minutes: asked to go on
        AlertDialog shortRecord = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("记录时间小于15分钟，无法计算平均胎动，点击完成将不保存本次记录", shadowOf(shortRecord).getMessage().toString());
        // The positive button is pressed and the same page is then used again, its record being
        // moved back in time below.
        shortRecord.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // 16 minutes is past the 15-minute minimum, so completing now gives an average.
        startedAgo((BaseMeasureData) pageField(screen, "fetalMovement"), 16 * 60000L);
        screen.findViewById(R.id.tv_measure_complete).performClick();
        idle();
        // 1 effective movement × 60 / 16 minutes is 3.75, shown as 3.
        assertEquals("3", text(screen, R.id.tv_fm_avg_result_details)); // 1 movement in 16 minutes, an hour
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "fm");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(0, sent.get("syncid").getAsInt()); // the doctor's own record
        // value2 carries the three clicks and value1_avg the hourly average, which here are both
        // 3.
        assertEquals(3, sent.get("value2").getAsInt());
        assertEquals(3, sent.get("value1_avg").getAsInt());
        assertFalse("an error was shown", ShadowToast.showedToast(screen.getString(R.string.MEASURE_CODE_SOMEONT_ELSE_IS_FINISED)));
    }

    @Test
    public void fetalHeartHistoryListsTheRecordsTheServerHolds() throws Exception {
        int doctorId = signIn();
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(packed))) {
                // Each int holds the second in its high 16 bits and the rate in its low 16; the
                // values are gzipped, then Base64-encoded without line breaks.
                out.writeInt(1 << 16 | (136 + i * 8)); // second 1: the rate
                out.writeInt(2 << 16 | 140);
            }
            // The returned row is changed in place after it is made, and the history shows these
            // values.
            JsonObject row = serverRecord("fh", doctorId, 0, i);
            row.addProperty("value1", Base64.encodeToString(packed.toByteArray(), Base64.NO_WRAP));
            row.addProperty("value1_avg", 140);
            row.addProperty("value_duration", 600);
        }
        ((FetalHeartModule) ModuleManager.getInstance().getModule(DeviceType2.FH)).toDataCenter(caller());
        // The list is polled until it exists and holds two children across all groups.
        MeasureDataActivity screen = openDataCentre(started(), c -> c.findViewById(R.id.expandableListView_list) != null
                && children(((ExpandableListView) c.findViewById(R.id.expandableListView_list)).getExpandableListAdapter()) == 2);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView_list);
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        // Each row shows its lowest and highest rate: 136 and 140 for the first record, 140 and
        // 144 for the second.
        assertEquals("136 ~ 140", rateRange(shown.getChildView(0, 0, false, null, list)));
        assertEquals("140 ~ 144", rateRange(shown.getChildView(0, 1, false, null, list)));
    }

    @Test
    public void fetalMovementHistoryListsTheRecordsTheServerHolds() throws Exception {
        int doctorId = signIn();
        for (int i = 0; i < 2; i++) {
            JsonObject row = serverRecord("fm", doctorId, 0, i);
            row.addProperty("value2", 5 + i);
            // The average, not the movement count, is what each row shows; row 0 is the first at
            // the top.
            row.addProperty("value1_avg", 4 + i);
            row.addProperty("value_duration", 1800);
        }
        ((FetalMovementModule) ModuleManager.getInstance().getModule(DeviceType2.FM)).toDataCenter(caller());
        MeasureDataActivity screen = openDataCentre(started(), c -> rows(c) == 2);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.refreshListView);
        Adapter shown = list.getRefreshableView().getAdapter();
        View newest = shown.getView(0, null, (ViewGroup) list);
        assertEquals("4", ((TextView) newest.findViewById(R.id.tv_value)).getText().toString()); // movements an hour
        // 1800 seconds is 30 minutes 0 seconds.
        assertEquals("30分00秒", ((TextView) newest.findViewById(R.id.tv_continue_time)).getText().toString());
        assertEquals("5", ((TextView) shown.getView(1, null, (ViewGroup) list).findViewById(R.id.tv_value)).getText().toString());
    }

    private static Activity caller() {
        // A set-up activity for the module to start from, so the started intent can be read from
        // the application.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The measure data centre the module asked to open. */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String rateRange(View row) {
        return ((TextView) row.findViewById(R.id.tv_fhr_history_list_child_num)).getText().toString();
    }

    private static int children(ExpandableListAdapter adapter) {
        int n = 0;
        // A null adapter counts as no children, so the await predicate can be polled before the
        // list has one.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            n += adapter.getChildrenCount(g);
        }
        return n;
    }

    /** The record on the page (and its stored row) began this long ago. */
    private static void startedAgo(BaseMeasureData record, long millis) throws Exception {
        // Any record that is not a FetalHeart is cast to FetalMovement.
        long begin = System.currentTimeMillis() - millis;
        if (record instanceof FetalHeart) {
            ((FetalHeart) record).setRecordBeginTime(begin);
            ((FetalHeart) record).convertByte();
        } else {
            ((FetalMovement) record).setRecordBeginTime(begin);
            ((FetalMovement) record).convertByte();
        }
        // The stored row is updated too, so later steps that reload from the database see the
        // earlier begin time.
        CloudDatabaseHelper.getInstance().getDao((Class<BaseMeasureData>) record.getClass()).update(record);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
