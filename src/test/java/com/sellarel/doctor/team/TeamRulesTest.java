/*
 * Checks the drug helpers' rules under Robolectric: every plan in the app's use_drug_plan array
 * maps to a frequency id and back and yields dose times, the id lookup still works right after its
 * tables are emptied, and the search presenter keeps recent searches newest first, once each, at
 * most ten and apart per team. DrugDoseHelper's tables are static and shared by every test in one
 * sandbox, so the test that needs them empty clears them itself.
 */
package com.sellarel.doctor.team;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.DrugDoseHelper;
import com.sellarel.doctor.team.drug.presenter.DrugSearchPresenterImpl;
import com.sellarel.doctor.team.drug.presenter.contract.DrugSearchContract;
import com.sellarel.doctor.bean.Medicine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rules the drug jobs rest on: the plan names and their ids, the recent searches. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

    /** The app's network layer takes the server's address once per sandbox, so the stand-in runs before any app. */
    @BeforeClass
    public static void startServer() {
        com.sellarel.stub.server.ApiServer.start();
    }

    /** Every plan the pickers offer has a frequency id, its name back, and dose times to fill. */
    @Test
    public void everyOfferedPlanHasAFrequency() {
        String[] plans = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.use_drug_plan);
        // A name lookup comes first, so the id lookups in the loop run after another lookup has
        // already been made; the next test covers an id lookup with nothing before it.
        DrugDoseHelper.getFrequencyName(1);
        for (String plan : plans) {
            Integer id = DrugDoseHelper.getFrequencyId(plan);
            assertNotNull(plan, id);
            // The round trip must give back the exact plan string, not just some name.
            assertEquals(plan, DrugDoseHelper.getFrequencyName(id));
            List<Medicine.MedicineSetting> times = DrugDoseHelper.buildDoseTimes(plan);
            assertNotNull(plan, times);
        }
    }

    /** A plan picked first thing after the app starts, before any other lookup, gets its frequency id. */
    @Test
    public void firstLookupOfAPlanFindsItsId() {
        // Both tables are static, so clearing them undoes whatever earlier lookups in this sandbox
        // filled in.
        DrugDoseHelper.frequencyIds.clear(); // the tables as a freshly started app has them
        DrugDoseHelper.frequencyNames.clear();
        assertEquals(Integer.valueOf(1), DrugDoseHelper.getFrequencyId("每天1次"));
    }

    /** Newest search first, a repeated one kept once, at most ten, kept per team. */
    @Test
    public void recentSearches() {
        final List<List<String>> shown = new ArrayList<>();
        DrugSearchContract.View2 view = new DrugSearchContract.View2() {
            public void showQrScanResult(List<Medicine> results) {
            }

            public void showSearchResult(List<Medicine> results) {
            }

            public void showNearbyDrugs(List<String> nearby) {
                shown.add(nearby);
            }
        };
        // Team 5 here and in every search below; the second presenter uses 6.
        DrugSearchPresenterImpl presenter = new DrugSearchPresenterImpl(5);
        presenter.attachView(view);
        // Twelve searches leave the ten newest, 药12 down to 药3; searching 药7 again moves it to the
        // front, giving 药7, 药12, 药11, 药10, 药9, 药8, 药6, 药5, 药4, 药3, still ten with 药7 once.
        for (int i = 1; i <= 12; i++) {
            presenter.search(RuntimeEnvironment.getApplication(), "t", 5, 1, "药" + i);
        }
        presenter.search(RuntimeEnvironment.getApplication(), "t", 5, 1, "药7");
        // An empty query asks for the recent list, and the last list handed to showNearbyDrugs is
        // the one checked.
        presenter.search(RuntimeEnvironment.getApplication(), "t", 5, 1, "");
        List<String> recent = shown.get(shown.size() - 1);
        assertEquals(10, recent.size());
        assertEquals("药7", recent.get(0));
        assertEquals("药12", recent.get(1));
        assertEquals(1, java.util.Collections.frequency(recent, "药7"));

        // Same view, another team: the first list it shows must be empty, because the searches
        // above belong to team 5.
        DrugSearchPresenterImpl other = new DrugSearchPresenterImpl(6);
        other.attachView(view);
        other.handleIntent(null);
        assertEquals(0, shown.get(shown.size() - 1).size());
    }
}
