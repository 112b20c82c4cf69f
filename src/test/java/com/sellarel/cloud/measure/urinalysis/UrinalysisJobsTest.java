/*
 * Each test drives the urinalysis flow through the shared MeasureJobs helpers. The first sets the
 * reader's item values, swipes through the guide, and reads the result list. It then opens the
 * item and web result screens from started intents and checks the record sent to the server. The
 * second writes rows with serverRecord and opens them through the module's data centre. The third
 * calls the calculator and the module's picture choosers directly, with no page.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisIndicatorCalculator;
import com.sellarel.cloud.measure.urinalysis.proxy.UrinalysisTabFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.host.Devices;
import com.sellarel.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Urinalysis: the strip read by the reader through the measure service, its result page, the record on the server. */
@RunWith(RobolectricTestRunner.class)
public class UrinalysisJobsTest {

    private static boolean shows(MeasureActivity screen, int id) {
        View v = screen.findViewById(id);
        // A missing view counts as not shown, so await can poll before the page is inflated.
        return v != null && v.isShown();
    }

    @Test
    public void stripReadByTheReaderIsShownJudgedAndSent() throws Exception {
        int doctorId = signIn();
        // LEU NIT UBG PRO PH BLD SG KET BIL GLU VC: protein ±, the rest within range
        Devices.urineReader("0,0,0,1,3,0,2,0,0,0,0");
        final MeasureActivity screen = open(new UrinalysisTabFactory(DeviceType2.URINE));

        // the guide, swiped through as a finger does: its last step leads on to the connect page, which opens the reader
        Start.touch(screen.findViewById(R.id.uls_guide_pager), 0.8f, 0.2f);
        Start.touch(screen.findViewById(R.id.uls_guide_pager), 0.8f, 0.2f);
        await("the start button", () -> shows(screen, R.id.pressure_connect_start_btn));
        click(screen, R.id.cb_play); // 语音说明
        await("the voice instructions", () -> Start.sounds.contains("voice_instructions"));
        // The second tap stops the voice before the reader is started.
        click(screen, R.id.cb_play);
        click(screen, R.id.pressure_connect_start_btn);
        await("the result page", () -> shows(screen, R.id.lv_result));

        ListView items = (ListView) screen.findViewById(R.id.lv_result);
        assertEquals(12, items.getAdapter().getCount()); // header + 11 items
        // Position 1 is the first row after the header.
        View protein = items.getAdapter().getView(1, null, items);
        assertEquals("蛋白质(PRO)", ((TextView) protein.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("±", ((TextView) protein.findViewById(R.id.tv_value)).getText().toString());
        // The overall state picture is the abnormal one, because the protein item is out of range.
        assertEquals(R.drawable.uls_state_abnromal, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_uls_state)).getDrawable()).getCreatedFromResId());

        // a row opens the urine item screen on its item
        items.performItemClick(protein, 1, 0);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(UrinaItemActivity.class.getName(), item.getComponent().getClassName());
        UrinaItemActivity itemScreen = Robolectric.buildActivity(UrinaItemActivity.class, item).setup().get();
        assertEquals("file:///android_asset/urina/ua_pro.html",
                shadowOf((android.webkit.WebView) itemScreen.findViewById(R.id.wv_uls_item_show)).getLastLoadedUrl());

        // a note over 250 bytes is refused before anything is sent
        TextView note = (TextView) screen.findViewById(R.id.ce_pressure_result_readme);
        // 130 characters of three UTF-8 bytes each make 390 bytes.
        note.setText(new String(new char[130]).replace('\0', '尿'));
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        assertEquals(screen.getString(R.string.tag_font_too_many), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        note.setText("晨尿");
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "ua");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(7, sent.get("syncid").getAsInt());
        // The record's state is 2, matching the abnormal picture on the page.
        assertEquals(2, sent.get("state").getAsInt());
        assertEquals("晨尿", sent.get("readme").getAsString());
        // The protein item is sent with its reading of 1 and its own state of 2.
        assertTrue(sent.toString(), sent.get("values").toString().contains("\"name\":\"PRO\",\"value\":1,\"state\":2"));

        // the server's result page opens in the web result detail
        Intent[] web = new Intent[1];
        // A one-slot array lets the lambda store the intent it finds while polling.
        await("the web result detail", () -> (web[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WebMesaureResultDetailActivity.class.getName(), web[0].getComponent().getClassName());
        WebMesaureResultDetailActivity detail = Robolectric.buildActivity(WebMesaureResultDetailActivity.class, web[0]).setup().get();
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The detail page loads the server's page for the record id just sent.
        assertTrue(url, url.endsWith("/web/measure/" + sent.get("recordid").getAsInt()));
    }

    @Test
    public void dataCentreListsTheRecordsTheServerHolds() throws Exception {
        int doctorId = signIn();
        for (int i = 0; i < 2; i++) {
            JsonObject row = serverRecord("ua", doctorId, 7, i);
            // Row 0 gets state 1 and row 1 gets state 2.
            row.addProperty("state", i + 1);
            row.add("values", JsonParser.parseString("[{\"name\":\"PRO\",\"value\":" + i + ",\"state\":" + (i + 1) + "}]"));
        }
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ((UrinalysisModule) ModuleManager.getInstance().getModule(DeviceType2.URINE)).toDataCenter(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        // The centre is polled until the list holds both rows.
        MeasureDataActivity centre = openDataCentre(open, c -> rows(c) >= 2);
        ListView[] list = {((PullToRefreshListView) centre.findViewById(R.id.refreshListView)).getRefreshableView()};
        assertEquals(2, list[0].getAdapter().getCount());
        View newest = list[0].getAdapter().getView(0, null, list[0]);
        // Row 0, with state 1, shows the normal picture.
        assertEquals(R.drawable.uls_state_normal, shadowOf(((android.widget.ImageView) newest.findViewById(R.id.iv_result_icon)).getDrawable()).getCreatedFromResId());
        // the row is labelled as a urinalysis, with no blood pressure or heart rate units
        assertEquals("尿检", ((TextView) newest.findViewById(R.id.tv_measure_type)).getText().toString());
        assertEquals("", ((TextView) newest.findViewById(R.id.tv_unit_1)).getText().toString());
        assertEquals("", ((TextView) newest.findViewById(R.id.tv_unit_en_2)).getText().toString());
        // a row opens the data centre on that record
        newest.performClick();
        Intent single = shadowOf(centre).getNextStartedActivity();
        assertEquals(MeasureDataActivity.class.getName(), single.getComponent().getClassName());
        // The single-record view is opened with the measure UID of the row that was clicked.
        assertEquals(((com.sellarel.mcloud.data.bean.dbtable.Urinalysis) list[0].getAdapter().getItem(0)).getMeasureUID(),
                single.getStringExtra("key_measureuid"));
    }

    /** How the strip's items are judged: PH never counts, SG only outside 1..4, the others when not 0. */
    @Test
    public void itemsAreJudgedAbnormalByTheirOwnRule() {
        // PH at 8 is not judged, and SG at 4 is inside 1..4, so every item and the overall state
        // are 1.
        int[][] normal = UrinalysisIndicatorCalculator.calculateIndicators(new int[]{0, 0, 0, 0, 8, 0, 4, 0, 0, 0, 0});
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, normal[0]);
        assertEquals(1, normal[1][0]);
        // SG at 5 is outside 1..4, so that item is 2 and the overall state, in the second array,
        // becomes 2.
        int[][] sg = UrinalysisIndicatorCalculator.calculateIndicators(new int[]{0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0});
        assertEquals(2, sg[0][6]);
        assertEquals(2, sg[1][0]);
        // SG at 0 is also outside 1..4.
        assertEquals(2, UrinalysisIndicatorCalculator.calculateIndicators(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0})[0][6]);
        // With SG in range, VC at 1 alone makes the record abnormal.
        int[][] vc = UrinalysisIndicatorCalculator.calculateIndicators(new int[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 1});
        assertEquals(2, vc[0][10]);
        assertEquals(2, vc[1][0]);
        // the list and share pictures: only 1 is normal to look at, only 2 abnormal to share
        assertEquals(R.drawable.uls_state_normal, UrinalysisModule.requireImageResId(1));
        assertEquals(R.drawable.uls_state_abnromal, UrinalysisModule.requireImageResId(null));
        assertEquals(R.drawable.share_urine_normal, UrinalysisModule.resourcesMatch2Share(null));
        assertEquals(R.drawable.share_urine_unnormal, UrinalysisModule.resourcesMatch2Share(2));
    }
}
