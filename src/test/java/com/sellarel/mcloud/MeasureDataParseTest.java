/*
 * Feeds records shaped like a server sync reply into the measurement beans' factory methods, then
 * checks each parsed field. Blood sugar, fetal heart and ECG records are covered. One fetal
 * movement measurement is also written through a Bundle to a Parcel and read back whole.
 */
package com.sellarel.mcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdSyncDatabaseObject;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.util.MeasureUidUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The records the server hands back in a sync reply ("down"), parsed as the paging loader parses them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureDataParseTest {

    @Test
    public void bloodSugarFromServerTakesTimeFromItsUidAndIsMarkedSynchronized() throws Exception {
        Account account = new Account();
        // Besides the values to parse, the record carries a JSON null for readme, an x with no y,
        // and a measure UID whose first 14 digits form a timestamp.
        JSONArray down = new JSONArray("[{\"measureuid\":\"20240105083000123456\",\"recordid\":7,\"state\":2,"
                + "\"value1\":6.8,\"value_period\":1,\"readme\":null,\"source\":\"EMP-Ui\",\"x\":121.5}]");

        List<BloodSugar> list = BloodSugar.createBloodSugarList(down, account);

        assertEquals(1, list.size());
        BloodSugar sugar = list.get(0);
        // The expected time is the UID's leading yyyyMMddHHmmss parsed in the JVM's default time
        // zone, divided by 1000 to get seconds, because the bean keeps its measure time in
        // seconds.
        long expected = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse("20240105083000").getTime() / 1000;
        assertEquals(Long.valueOf(expected), sugar.getMeasureTime());
        assertEquals("20240105083000", sugar.getMeasureTimeHelp());
        assertEquals(6.8f, sugar.getSugar(), 0.0001f);
        assertEquals("6.8", sugar.getSugarDisplay());
        // value_period 1 comes back as the measure state, and recordid 7 as the record ID.
        assertEquals(Integer.valueOf(1), sugar.getMeasureState());
        assertEquals(Integer.valueOf(7), sugar.getRecordID());
        assertFalse(sugar.isHealthState());
        assertNull("JSON null is no text", sugar.getReadme());
        assertEquals("EMP-Ui", sugar.getSource());
        assertEquals(121.5, sugar.getX(), 0);
        assertNull(sugar.getY());
        // The parsed bean holds the very account object that was passed in, not a copy.
        assertSame(account, sugar.getBelongAccount());
        assertEquals(Integer.valueOf(BaseIdSyncDatabaseObject.STATE_SYNCHRONIZED), sugar.getStateFlag());
    }

    @Test
    public void fetalHeartSamplesSurviveTheUploadPackingAndComeBackFromTheServer() throws Exception {
        List<Integer> times = Arrays.asList(0, 1, 2);
        List<Integer> rates = Arrays.asList(140, 145, 150);
        // Packed, gzipped and Base64-encoded as FetalHeartCache uploads them.
        byte[] packed = MeasureUidUtil.encode(FetalHeart.packFetalList(times, rates));
        JSONObject item = new JSONObject().put("measureuid", MeasureUidUtil.createMeasureUid(1700000000000L))
                .put("value1", Base64.encodeToString(packed, Base64.DEFAULT))
                .put("value1_avg", 145).put("value_duration", 900);

        FetalHeart heart = FetalHeart.createFetalHeartList(new JSONArray().put(item), new Account()).get(0);

        assertEquals(rates, heart.getHrArray());
        assertEquals(times, heart.getHrTimeArray());
        assertEquals(Integer.valueOf(145), heart.getAvgFetal());
        // value_duration 900 seconds is the gap between begin and end time: 900 × 1000 = 900000
        // ms.
        assertEquals(900 * 1000L, heart.getRecordEndTime() - heart.getRecordBeginTime());
        assertEquals(140, heart.getPackFetalHeartRate().get(0).intValue());
        // Each packed entry carries its time in the upper 16 bits and its rate in the lower bits.
        // Entry 2 is 2 << 16 | 150, and entry 0, at time 0, is just 140.
        assertEquals((2 << 16) | 150, heart.getPackFetalHeartRate().get(2).intValue());
        assertEquals(140, heart.getRateMin());
        assertEquals(150, heart.getRateMax());
    }

    @Test
    public void ecgRecordReadsThumbnailEventsAndReportAddresses() throws Exception {
        // Four bytes yield two heart rate entries: the pair 0, 72 gives 72 and the pair 0, 80
        // gives 80.
        byte[] thumbnail = {0, 72, 0, 80};
        JSONObject json = new JSONObject().put("measureuid", "20240105083000ab12cd")
                .put("value1", Base64.encodeToString(thumbnail, Base64.DEFAULT))
                .put("value3", 1).put("pdf_url", "/files/r.pdf").put("state", 0);

        Record record = Record.createRead(json, new Account());

        assertArrayEquals(thumbnail, record.getHeartRateThumbnail());
        assertEquals("two minutes of heart rate without value_duration", 120, record.getDuration());
        assertEquals(72, record.getHeartRates()[0].heartRate);
        assertEquals(80, record.getHeartRates()[1].heartRate);
        // value3 1 becomes the full-data flag. With no events field, the event list is null and
        // the event count is 0.
        assertEquals(1, record.getFulldataFlag());
        assertEquals("/files/r.pdf", record.pdfUrl);
        assertNull(record.getEvents());
        assertEquals(0, record.getEventTimes());
        assertTrue(record.isHealthState());
    }

    @Test
    public void aMeasurementKeptInSavedStateComesBackWhole() {
        FetalMovement movement = new FetalMovement();
        movement.setMeasureUID("20240105083000123456");
        movement.setHmArray(new java.util.ArrayList<Integer>(Arrays.asList(12, 40)));
        movement.setHmClickCount(5);
        Bundle state = new Bundle();
        state.putParcelable("fm_mesure_obj", movement);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back forces the bean to be marshalled for
        // real, rather than the same object being handed back.
        state.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading, because writing leaves the position
        // at the end.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader is set before getParcelable so the restored Bundle can find
        // FetalMovement when it unmarshals it.
        restored.setClassLoader(FetalMovement.class.getClassLoader());

        FetalMovement back = restored.getParcelable("fm_mesure_obj");

        assertEquals("20240105083000123456", back.getMeasureUID());
        assertEquals(Arrays.asList(12, 40), back.getHmArray());
        assertEquals(5, back.getHmClickCount());
    }
}
