package com.sellarel.cloud.measure.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.proxy.BloodPressureMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blood pressure typed in by hand for a patient: an empty field is refused, the values open the
 * result page, and "complete" sends the record to the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobsTest {

    @Test
    public void typedBloodPressureIsCheckedShownAndSent() {
        ApiServer.start();
        // on wifi, as a phone in the clinic
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Store store = ApiServer.get().store;
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", "血压医生");
        int doctorId = store.table("doctors").insert(doctor);
        Account account = AccountProxy.getInstance().getCurrentAccount();
        account.setId(doctorId);
        account.setAccessToken(store.issueToken(doctorId, null));

        ContactPerson patient = new ContactPerson();
        patient.setContactPersonID(7);
        patient.setServiceId(1);
        patient.setNickname("王五");
        BloodPressureMeasureProxy proxy = new BloodPressureMeasureProxy(DeviceType2.BP);
        proxy.putExtra("key_measuretype", "input");
        proxy.setContactPerson(patient);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                .putExtra("key_measure_proxy", proxy);
        MeasureActivity screen = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        idle();

        screen.findViewById(R.id.bp_input_submit).performClick();
        assertEquals("收缩压不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("80");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("120");
        ((EditText) screen.findViewById(R.id.bp_input_rate)).setText("72");
        screen.findViewById(R.id.bp_input_submit).performClick();
        assertEquals("收缩压小于舒张压", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.bp_input_high)).setText("135");
        ((EditText) screen.findViewById(R.id.bp_input_low)).setText("85");
        screen.findViewById(R.id.bp_input_submit).performClick();
        idle();
        assertEquals("135", ((TextView) screen.findViewById(R.id.pressure_result_highTV)).getText().toString());
        assertEquals("85", ((TextView) screen.findViewById(R.id.pressure_result_lowTV)).getText().toString());

        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = null;
        long end = System.currentTimeMillis() + 15000;
        while (sent == null && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
            for (JsonElement e : store.table("records").where("doctorid", doctorId)) {
                sent = e.getAsJsonObject();
            }
        }
        assertTrue("the record reached the server", sent != null);
        assertEquals("bp", sent.get("type").getAsString());
        assertEquals(7, sent.get("syncid").getAsInt());
        assertEquals(135, sent.get("value1").getAsInt());
        assertEquals(85, sent.get("value2").getAsInt());
        assertEquals(72, sent.get("value3").getAsInt());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
