/*
 * Checks the behaviour the patient screens depend on: name search over clusters, which check items
 * offer fixed choices, how a record's columns are stored and read back, how an option string is
 * split, and how the patient list merges appended patients. Each test builds its own inputs
 * through the small builders here, so no state carries from one test to the next. Robolectric
 * supplies the application context that the check-list lookup and the list adapter need.
 */
package com.sellarel.doctor.team.patient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorRecord;
import com.sellarel.cloud.base.questionnaire.bean.utils.EnumOptions;
import com.sellarel.doctor.team.check.controller.CheckListHelper;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearchByName;
import com.sellarel.doctor.team.patient.data.fragment.adapters.ListPatientAdapter;
import com.sellarel.mcloud.data.bean.java.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the patients jobs rest on: cluster search, check-list choices, a record's columns, the patient list. */
@RunWith(RobolectricTestRunner.class)
public class PatientsRulesTest {

    private static List<ClusterChoiceItem> clusters(String... labels) {
        StringBuilder json = new StringBuilder("[");
        // A comma goes before every label except the first, because the builder holds only "["
        // until one is added; for example, ("a","b") gives
        // [{"label":"a","selected":"N"},{"label":"b","selected":"N"}].
        for (String l : labels) json.append(json.length() > 1 ? "," : "").append("{\"label\":\"").append(l).append("\",\"selected\":\"N\"}");
        // The anonymous TypeToken keeps the generic element type, so Gson builds ClusterChoiceItem
        // objects rather than generic maps.
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<List<ClusterChoiceItem>>() {}.getType());
    }

    /**
     * Labels come out in the same order as the items, so the asserts below check both which items
     * matched and their order.
     */
    private static List<String> labels(List<ClusterChoiceItem> items) {
        List<String> out = new ArrayList<>();
        for (ClusterChoiceItem i : items) out.add(i.getLabel());
        return out;
    }

    @Test
    public void clusterSearch_matchesTextOrPinyinInitialsAndNothingForAnEmptyKey() {
        ClusterSearchByName search = new ClusterSearchByName(clusters("高血压", "糖尿病", "透析"));
        // A plain substring of the text matches only the one label that contains it.
        assertEquals(Arrays.asList("糖尿病"), labels(search.filter("尿")));
        // Lower-case "tx" and upper-case "GXY" both match by initials, so the match ignores case.
        assertEquals(Arrays.asList("透析"), labels(search.filter("tx")));
        assertEquals(Arrays.asList("高血压"), labels(search.filter("GXY")));
        // An empty key gives an empty result, not the whole list.
        assertTrue(search.filter("").isEmpty());
        assertTrue(search.filter("zz").isEmpty());
    }

    @Test
    public void checkListChoices_followTheKeyAndTheInvertedHepatitisBRule() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        String[] negPos = {"阴性", "阳性"};
        // For BKV the item name does not matter: "ANY" still gets the two-way choice.
        assertArrayEquals(negPos, CheckListHelper.getRuleItems(c, "BKV", "ANY"));
        // HBS: the five markers are typed in, every other HBS value is a choice
        assertNull(CheckListHelper.getRuleItems(c, "HBS", "HBSAG"));
        // HBVDNA is not one of the typed markers, so it gets the same pair of choices as BKV.
        assertArrayEquals(negPos, CheckListHelper.getRuleItems(c, "HBS", "HBVDNA"));
        // Only the first ABO choice is checked, so the order of the array counts.
        assertEquals("A型", CheckListHelper.getRuleItems(c, "BT", "ABO")[0]);
        // A null result means the item is typed in; an unknown key gives the same null rather than
        // an error.
        assertNull(CheckListHelper.getRuleItems(c, "RT", "PH"));
        assertNull(CheckListHelper.getRuleItems(c, "UNKNOWN", "X"));
    }

    @Test
    public void recordColumns_accumulateAndAMissingOneReadsEmpty() {
        ValidatorRecord record = new ValidatorRecord();
        record.receiveValue("drug", "氨氯地平");
        record.receiveValue("dose", "5mg");
        // A second value for the same column replaces the first, as the "10mg" read below shows.
        record.receiveValue("dose", "10mg");
        assertEquals("氨氯地平", record.getValue("drug"));
        assertEquals("10mg", record.getValue("dose"));
        // A column that was never set reads as an empty string, not null.
        assertEquals("", record.getValue("times"));
        // The columns live in the public value string; once it cannot be parsed, every column
        // reads empty.
        record.value = "not json";
        assertEquals("", record.getValue("drug"));
    }

    @Test
    public void enumOption_anImageAddressWithAQueryKeepsLabelTitleAndAddress() {
        // The string has the form label=title{{address}}; the '?' and query inside the braces must
        // stay part of the address.
        EnumOptions option = new EnumOptions("A=胸闷{{http://img.example/a.png?w=40}}");
        assertEquals("A", option.label);
        assertEquals("胸闷", option.title);
        assertEquals("http://img.example/a.png?w=40", option.url);
    }

    /**
     * Only the id and the nickname are set; the list test matches patients by id and tells the
     * copies apart by nickname.
     */
    private static Patient patient(int id, String name) {
        Patient p = new Patient();
        p.setId(id);
        p.setNickName(name);
        return p;
    }

    @Test
    public void patientList_appendReplacesAPatientAlreadyShownInsteadOfRepeatingIt() {
        ListPatientAdapter adapter = new ListPatientAdapter(RuntimeEnvironment.getApplication());
        adapter.setPatients(new ArrayList<>(Arrays.asList(patient(1, "张三"), patient(2, "李四"))));
        // Id 2 is already shown, so this should replace it and add only id 3: 2 + 2 would give 4
        // rows, but 3 are expected.
        adapter.appendPatients(Arrays.asList(patient(2, "李四(新)"), patient(3, "王五")));
        assertEquals(3, adapter.getPatientCount());
        // Counting the id-2 rows catches a duplicate even when the total is right, and checks that
        // the newer nickname is the one kept.
        int copies = 0;
        for (Patient p : adapter.getPatients()) {
            if (p.getId() == 2) {
                copies++;
                assertEquals("李四(新)", p.getNickName());
            }
        }
        assertEquals(1, copies);
        // A null append leaves the list as it was.
        adapter.appendPatients(null);
        assertEquals(3, adapter.getPatientCount());
    }
}
