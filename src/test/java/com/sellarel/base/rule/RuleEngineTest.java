/*
 * Checks rule evaluation end to end: rules are inserted into a stub API server, fetched into the
 * local tables, and blood pressure readings are then evaluated against them. A reading takes the
 * state of the first rule whose every item holds, and state 0 when none does. The blood pressure
 * module then maps a state to the image of its rule.
 */
package com.sellarel.base.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server's rules, fetched into the rule tables, decide a measurement's abnormal state and the state's image
 * that the blood pressure module shows; rules are tried in the server's order, all items of a rule must hold.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleEngineTest {

    @BeforeClass
    public static void server() {
        // One stub server serves every test in the class.
        ApiServer.start();
    }

    @Before
    public void open() {
        CloudDatabaseHelper.unInit();
        CloudDatabaseHelper.init(RuntimeEnvironment.getApplication());
        DoctorApi.init(RuntimeEnvironment.getApplication());
        // Empties the server's rules table so each test sees only the rules it inserts.
        for (com.google.gson.JsonElement row : ApiServer.get().store.table("rules").all()) {
            ApiServer.get().store.table("rules").remove(row.getAsJsonObject().get("id").getAsInt());
        }
    }

    @After
    public void close() {
        CloudDatabaseHelper.unInit();
    }

    private static JsonObject item(String field, Float min, Float max) {
        // A null bound is stored as JSON null; the first test shows a rule with no max matching a
        // reading of 185.
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("min", min);
        o.addProperty("max", max);
        return o;
    }

    private static void serverRule(int state, String image, JsonObject... items) {
        // Rules are stored in insertion order, which is the order the engine tries them in.
        JsonObject rule = new JsonObject();
        rule.addProperty("type", "bp");
        rule.addProperty("state", state);
        rule.addProperty("image", image);
        JsonArray list = new JsonArray();
        for (JsonObject i : items) list.add(i);
        rule.add("items", list);
        ApiServer.get().store.table("rules").insert(rule);
    }

    private static BloodPressure bp(float high, float low) {
        BloodPressure bp = new BloodPressure();
        bp.setHigh(high);
        bp.setLow(low);
        return bp;
    }

    @Test
    public void aMeasurementTakesTheStateOfTheFirstServerRuleItMeets() {
        serverRule(7, "bp-serious", item("high", 180f, null));
        serverRule(2, "bp-normal", item("high", 90f, 140f), item("low", 60f, 90f));
        // The fetch must finish with error code 0 before any evaluation.
        assertEquals(0, ResourceUriManager.getInstance().getCache().update().getErrorCode());

        RuleEngine engine = RuleEngine.getInstance();
        // 185 ≥ 180 meets the first rule; that rule has no low item, so 95 plays no part.
        assertEquals(7, engine.evaluate(bp(185, 95)).getState());
        // 120 is under 180, so the first rule fails; 120 is in 90–140 and 80 in 60–90, so the
        // second gives 2.
        assertEquals(2, engine.evaluate(bp(120, 80)).getState());
        // high normal but low not: the normal rule needs both, and no other rule matches
        assertEquals(0, engine.evaluate(bp(120, 95)).getState());
        // No matching rule gives a null rule, which evaluate reports as state 0.
        assertNull(engine.findRule(bp(120, 95)));
        // the end of a range is outside it
        assertEquals(0, engine.evaluate(bp(140, 80)).getState());

        // the modules belong to the signed-in doctor, on wifi as a phone in the clinic
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The doctor row's generated id becomes the current account's id, so the module is made
        // for that account.
        AccountProxy.getInstance().getCurrentAccount().setId(ApiServer.get().store.table("doctors").insert(new JsonObject()));
        assertEquals("bp-serious", ModuleFactory.createModule(DeviceType2.BP).getRecordStateResourceUri(7));
    }
}
