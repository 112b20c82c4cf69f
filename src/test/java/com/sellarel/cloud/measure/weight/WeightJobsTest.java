package com.sellarel.cloud.measure.weight;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.weight.controller.WeightEntityBuilder;
import com.sellarel.cloud.measure.weight.proxy.WeightPageFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.host.Devices;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weight typed in for a patient, and by the doctor for himself: the profile page first (height, birthday, gender), then the
 * connect page's "add" opens the input page, an empty weight is refused, the result page shows the
 * weight and its BMI, and "complete" sends the record to the API server stand-in; the module's data
 * centre lists the weights the server holds. Then the grading and scoring rules the result rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {

    private static String text(MeasureActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void bar(MeasureActivity screen, int id) {
        // Buttons are looked up in the action bar's custom view; idle then runs whatever the click
        // posted.
        screen.getSupportActionBar().getCustomView().findViewById(id).performClick();
        idle();
    }

    /** Sets the number pickers of the dialog on screen, in their order, and confirms. */
    private static void pick(int... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first in layout order, so values[0] goes to the first one.
        // For pick(70, 5) that is the whole kilos, then the tenth.
        collect(dialog.getWindow().getDecorView(), pickers);
        // Fewer values than pickers leaves the rest unchanged; more values than pickers throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void typedWeightGoesFromProfileToResultAndServer() throws Exception {
        int doctorId = signIn();
        JsonObject sent = typeWeight(open(new WeightPageFactory(DeviceType2.WEIGHT)), doctorId);
        // syncid 7 ties the record to the patient the flow was opened for.
        assertEquals(7, sent.get("syncid").getAsInt());
    }

    /** The doctor weighing himself: his profile is no patient's, and the record is his own (no patient, no service). */
    @Test
    public void ownWeightIsSavedAsTheAccountsOwnRecord() throws Exception {
        int doctorId = signIn();
        JsonObject sent = typeWeight(openForSelf(new WeightPageFactory(DeviceType2.WEIGHT)), doctorId);
        assertEquals(0, sent.get("syncid").getAsInt());
        // The key must be absent altogether, not merely empty.
        assertTrue(sent.toString(), !sent.has("serviceid"));
    }

    /** The scale found by the page's scan: it weighs the patient, and the result page shows each value and sends it. */
    @Test
    public void weighedOnTheScaleTheScanFinds() throws Exception {
        int doctorId = signIn();
        Devices.scale(70.5);
        MeasureActivity screen = open(new WeightPageFactory(DeviceType2.WEIGHT));
        screen.findViewById(R.id.ll_set_tall).performClick();
        pick(172);
        screen.findViewById(R.id.tv_next).performClick();
        await("the result page", () -> screen.findViewById(R.id.tv_bmi) != null);
        assertEquals("70.5", shownText(screen, R.id.tv_weight));
        StringBuilder shown = new StringBuilder(); // each of the grid's values with its name and unit, scrolled to
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv_result);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            for (int id : new int[]{R.id.tv_item, R.id.tv_weight_result, R.id.tv_weight_unit}) {
                TextView v = (TextView) grid.getChildAt(i).findViewById(id);
                // An empty view adds nothing, so a value without a unit reads like 内脏脂肪5.
                shown.append(v.length() == 0 ? "" : shownText(v));
            }
            shown.append(' ');
        }
        assertEquals("体脂率20.0% 肌肉量35.2kg 水分60.0% 内脏脂肪5 骨量3.0kg 基础代谢1500kcal ", shown.toString());
        // Moves the main looper's clock two seconds on, so the complete button is outside the
        // guard window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        click(screen, R.id.measure_bottom_completeLL);
        JsonObject sent = awaitRecord(doctorId, "weight");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        // The body-fat factor shown as 20.0% is sent with the value 20.
        assertTrue(sent.toString(), sent.toString().contains("\"bodyFat\",\"value\":20"));
    }

    /** From the profile page (no height yet) to the connect page, the input, the result and "complete"; the record sent. */
    private static JsonObject typeWeight(MeasureActivity screen, int doctorId) {
        // 165 is what the page shows before any height is set.
        assertEquals("165", text(screen, R.id.tv_tall)); // no height yet: the profile page
        screen.findViewById(R.id.ll_set_tall).performClick();
        pick(172);
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        idle();
        assertEquals("172", text(screen, R.id.tv_tall)); // the connect page, with the height just set
        click(screen, R.id.tv_mom_baby); // the module tabs
        // The mom tab changes the connect hint; the personal tab is restored before adding.
        assertEquals("请妈妈站上体脂秤", text(screen, R.id.tv_conn_hint));
        click(screen, R.id.tv_personal);
        bar(screen, R.id.right_button); // "add": type the weight in by hand

        // Reset so the toast read below can only come from this save.
        ShadowToast.reset();
        // Saving with no weight picked is refused with a toast, and the input page stays up.
        bar(screen, R.id.actionbar_ib_action_right);
        assertEquals("体重数据不能为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_weight).performClick();
        // Two pickers: 70 and 5 make 70.5 kg.
        pick(70, 5);
        bar(screen, R.id.actionbar_ib_action_right);

        assertEquals("70.5", text(screen, R.id.tv_weight));
        // 70.5 / 1.72² = 70.5 / 2.9584 ≈ 23.83, shown to one decimal as 23.8.
        assertEquals("23.8", text(screen, R.id.tv_bmi)); // 70.5 kg at 1.72 m
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        JsonObject sent = awaitRecord(doctorId, "weight");
        assertNotNull("the record reached the server; last message: " + ShadowToast.getTextOfLatestToast(), sent);
        assertTrue(sent.toString(), sent.toString().contains("70.5"));
        return sent;
    }

    @Test
    public void historyListsTheWeightsTheServerHolds() throws Exception {
        int doctorId = signIn();
        for (int i = 0; i < 2; i++) {
            JsonObject row = serverRecord("weight", doctorId, 7, i);
            row.addProperty("value1", 60 + i * 5);
            // State 2 is the same value the builder gives a reading within range.
            row.addProperty("state", 2);
        }
        WeightModule module = (WeightModule) ModuleManager.getInstance().getModule(DeviceType2.WEIGHT);
        MeasureActivity from = open(new WeightPageFactory(DeviceType2.WEIGHT));
        // The data centre is started from a measure page, so the next started activity is read
        // from that page's shadow.
        module.toDataCenter(from);
        MeasureDataActivity screen = openDataCentre(shadowOf(from).getNextStartedActivity(), c -> rows(c) >= 2);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.refreshListView)).getRefreshableView();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_value_1)).getText()).append(' ');
        }
        // The weights 60 and 65 print with one decimal.
        assertEquals("60.0 65.0 ", shown.toString()); // the latest first
    }

    @Test
    public void bmiFatAndAdultWeightGradesTurnAtTheirCutOffs() {
        // BMIs pair with grades by index: below 18.5 is 1, 18.5 to 23.9 is 2, 24 to 27.9 is 3, and
        // 28 and up is 5. A BMI of 0 grades 2, not 1.
        float[] bmi = {0f, 18.4f, 18.5f, 23.9f, 24f, 27.9f, 28f};
        int[] grade = {2, 1, 2, 2, 3, 3, 5};
        for (int i = 0; i < bmi.length; i++) {
            assertEquals("BMI " + bmi[i], grade[i], WeightIndexCalculator.classifyBmi(bmi[i], true));
            // An adult (age 30) is graded on BMI alone, so every value matches classifyBmi.
            assertEquals("adult at BMI " + bmi[i], grade[i], WeightIndexCalculator.classifyWeightRange(70f, false, 30f, 0, bmi[i]));
        }
        assertEquals(2, WeightIndexCalculator.classifyFatRate(11f, 39, true));
        // 11% grades 2 for a man at 39 but 1 at 40, because the low cut-off rises above 11% at
        // that age.
        assertEquals(1, WeightIndexCalculator.classifyFatRate(11f, 40, true)); // the cut-offs rise with age
        assertEquals(3, WeightIndexCalculator.classifyFatRate(28f, 30, false));
        assertEquals(5, WeightIndexCalculator.classifyFatRate(40f, 30, false));
    }

    @Test
    public void builderScoresAdultsAndGradesChildrenByTheirAgeCurves() {
        WeightEntityBuilder builder = new WeightEntityBuilder();
        long now = System.currentTimeMillis();
        long born1990 = new GregorianCalendar(1990, 0, 1).getTimeInMillis();
        // weight, fat %, muscle kg, water %, BMI (none: from the height), BMR, bone kg, visceral fat
        WeightEntity adult = builder.buildWeightEntity(new String[]{"70", "15", "50", "60", "0", "1500", "3.0", "5"},
                now, null, born1990, true, new float[]{36, 170});
        // The BMI slot is 0, so it comes from the height: 70 / 1.70² = 70 / 2.89 ≈ 24.22, giving
        // 24.2.
        assertEquals(24.2f, adult.getBMI(), 0.001f);
        // 24.2 falls in the 24 to 27.9 band, grade 3.
        assertEquals(3, adult.getAbnormal().intValue());
        assertEquals(98f, adult.getHealthIndex(), 0.001f); // only the BMI over 24 costs points
        StringBuilder shown = new StringBuilder();
        for (WeightEntity.FactorItem item : adult.getShowFactorItemList()) {
            shown.append(item.cname).append('=').append(item.value.intValue()).append(' ');
        }
        assertTrue(shown.toString(), shown.toString().contains("内脏脂肪=5 ") && shown.toString().contains("基础代谢=1500 "));
        WeightEntity noBone = builder.buildWeightEntity(new String[]{"70", "15", "50", "60", "0", "1500", "0", "5"},
                now, null, born1990, true, new float[]{36, 170});
        // A bone mass of 0 counts as a missing reading, so the index is 0.
        assertEquals(0f, noBone.getHealthIndex(), 0.001f); // no score without every reading

        Calendar born = Calendar.getInstance();
        // The child was born 24 months ago, and the float array passes 2 and 85 where the adult
        // passed 36 and 170.
        born.add(Calendar.MONTH, -24);
        String[] weights = {"5", "12", "20"};
        // States by index: 5 kg under the low curve gives 201, 12 kg between the curves gives 2,
        // and 20 kg over the high curve gives 202.
        int[] states = {201, 2, 202}; // under the low curve, between, over the high one
        for (int i = 0; i < weights.length; i++) {
            WeightEntity child = builder.buildWeightEntity(new String[]{weights[i], "0", "0", "0", "0", "0", "0", "0"},
                    now, null, born.getTimeInMillis(), true, new float[]{2, 85});
            assertEquals(weights[i] + " kg at two", states[i], child.getAbnormal().intValue());
        }
    }

    /** A phone set to a language that writes decimals with a comma grades a child as any other. */
    @Test
    public void builderGradesAChildOnAPhoneThatWritesDecimalsWithAComma() {
        java.util.Locale before = java.util.Locale.getDefault();
        // Under GERMANY decimals print with a comma, and the 12 kg child must still grade 2, as in
        // the test above.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Calendar born = Calendar.getInstance();
            born.add(Calendar.MONTH, -24);
            WeightEntity child = new WeightEntityBuilder().buildWeightEntity(new String[]{"12", "0", "0", "0", "0", "0", "0", "0"},
                    System.currentTimeMillis(), null, born.getTimeInMillis(), true, new float[]{2, 85});
            assertEquals(2, child.getAbnormal().intValue());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests running on the
            // German locale.
            java.util.Locale.setDefault(before);
        }
    }
}
