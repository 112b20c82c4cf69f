package com.sellarel.cloud.measure.electrocardiogram;

import android.os.Looper;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.widget.WaveDrawer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ECG jobs from stored data, through the program's own joins: the recorder's heart rates and
 * events kept in the record cache give the report (rates, per-minute trend, event lists) and the
 * supervision screen; a one-channel record from the server gives the Dcg1 report.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {

    private EcgRecordCache cache;

    @Before
    public void storeMonitorData() {
        cache = EcgRecordCache.getInstance();
        cache.reset();
        EcgRecordCache.segmentStartTime = 0;
        cache.addHeartRate(TimeUtils.packTime(60000), (short) 60);
        cache.addHeartRate(TimeUtils.packTime(121000), (short) 80); // one second off the minute
        cache.addHeartRate(TimeUtils.packTime(180000), (short) 100);
        cache.addEvent(TimeUtils.packTime(90000), 0x2, 0);          // pause
        cache.addEvent(TimeUtils.packTime(150000), 0x4000000, 0);   // tachycardia
    }

    @Test
    public void reportAndHeartRateTrendFromStoredRecord() {
        EcgReporter reporter = EcgReporter.getInstance();
        reporter.computeHeartRates();
        assertEquals(100, reporter.maxRate);
        assertEquals(60, reporter.minRate);
        assertEquals(80, reporter.avgRate);
        Short[] trend = reporter.getHeartRateArray();
        assertEquals(1440, trend.length);
        assertEquals(60, (int) trend[1]);
        assertEquals(80, (int) trend[2]);
        assertEquals(100, (int) trend[3]);
        assertEquals(-1, (int) trend[4]);

        reporter.loadEvents();
        assertEquals(2, reporter.eventLists.get(0).size());
        int pauses = 0;
        for (int i = 1; i < reporter.eventLists.size(); i++) {
            for (EcgReporter.TypeAndTime e : reporter.eventLists.get(i)) {
                if (e.type == 0x2) {
                    pauses++;
                    // shown 30 s before the event's end: 90 s - 30 s
                    assertEquals(60000L, e.getTime());
                }
            }
        }
        assertEquals(1, pauses);
    }

    @Test
    public void supervisionScreenShowsHeartRateAndLatestEvents() {
        EcgScreenProtectActivity screen = Robolectric.buildActivity(EcgScreenProtectActivity.class).setup().get();
        WaveDrawer drawer = new WaveDrawer(null);
        drawer.setRecordCache(cache);
        drawer.drawEvents(null, null);
        EcgScreenProtectActivity.postMessage(1, "72");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("72", ((TextView) screen.findViewById(R.id.tv_ecg_heart)).getText().toString());
        assertEquals("心动过速", ((TextView) screen.findViewById(R.id.tv_event_name_one)).getText().toString());
        assertEquals("00:02:30", ((TextView) screen.findViewById(R.id.tv_event_time_one)).getText().toString());
        assertEquals("停搏", ((TextView) screen.findViewById(R.id.tv_event_name_two)).getText().toString());
    }

    @Test
    public void singleChannelReportFromServerRecord() {
        Record record = new Record();
        record.setMeasureTime(1_700_000_000L);
        record.avgHeartRate = 70;
        record.maxHeartRate = 90;
        record.minHeartRate = 50;
        // per-minute rates: 60, 80, 511 (no reading -> 0), 0 (invalid -> marker -5)
        record.setHeartThumbnail(new byte[]{0, 60, 0, 80, 1, (byte) 0xff, 0, 0});
        ByteBuffer events = ByteBuffer.allocate(24);
        events.putInt(TimeUtils.packTime(120000)).putInt(0x2000000).putShort((short) 0).putShort((short) 20);
        events.putInt(TimeUtils.packTime(60000)).putInt(0x2).putShort((short) 0).putShort((short) 3);
        record.setEventList(events.array());

        com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter reporter =
                com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter.getInstance();
        reporter.loadRecord(record);

        ArrayList<Short> rates = reporter.heartRates;
        assertEquals(4, rates.size());
        assertEquals(60, (int) rates.get(0));
        assertEquals(0, (int) rates.get(2));
        assertEquals(-5, (int) rates.get(3));
        ArrayList<com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter.TypeAndTime> all =
                reporter.eventsAndTimeList.get(0);
        assertEquals(2, all.size());
        // newest first, at measure time plus the event's own time
        assertEquals(1_700_000_000_000L + 120000, all.get(0).getTime());
        assertEquals(1_700_000_000_000L + 60000, all.get(1).getTime());
        String summary = reporter.getSummary();
        assertTrue(summary, summary.contains("平均心率70次/分钟，最高心率90次/分钟，最低心率50次/分钟。"));
    }
}
