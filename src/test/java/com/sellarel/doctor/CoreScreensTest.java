/*
 * Checks two core screens, each built and set up by Robolectric from its intent and read back
 * through its views and result. The picture preview opens on the second of three pictures, steps
 * forward on a tap, and finishes with RESULT_OK, returning the url of the picture shown when
 * delete is tapped. The city picker lists provinces; tapping one turns the list into that
 * province's cities and the title into its name, and tapping a city finishes with the province and
 * the city joined by a space.
 */
package com.sellarel.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the core screens: looking through and deleting a picture, picking a city. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @Test
    public void picturePreviewPagesThroughThePicturesAndReturnsTheOneDeleted() {
        // The opening url is the second of the three, which is why the index starts at 2/3.
        Intent intent = PictureActivity.createIntent(RuntimeEnvironment.getApplication(), "file:///b.jpg",
                Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg"), "Y");
        ActivityController<PictureActivity> controller = Robolectric.buildActivity(PictureActivity.class, intent).setup();
        PictureActivity activity = controller.get();
        TextView index = activity.findViewById(R.id.tv_picture_index);
        assertEquals("2/3", index.getText().toString());

        // A tap on the picture moves to the next one: 2/3 becomes 3/3.
        activity.findViewById(R.id.iv_picture).performClick();
        assertEquals("3/3", index.getText().toString());

        // Delete returns the picture shown at that moment (c, after the tap), not the one the
        // screen opened with.
        activity.findViewById(R.id.tv_picture_delete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("file:///c.jpg", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void cityPickerGoesFromProvinceToCityAndReturnsTheLocation() {
        SettingSelectCityActivity activity = Robolectric.buildActivity(SettingSelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSelectCityActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_select_city);
        TextView title = activity.findViewById(R.id.tv_select_city_title);
        // The value -1 stays only if no row reads 广东省, which makes the assertion below fail.
        int guangdong = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("广东省".equals(list.getAdapter().getItem(i))) guangdong = i;
        }
        assertTrue("provinces listed", guangdong >= 0);

        // No row view is passed; the position and the id both use the row index.
        list.performItemClick(null, guangdong, guangdong);
        // Runs the work posted on the main looper so that the title and the city list are updated
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省", title.getText().toString());
        assertEquals("广州市", list.getAdapter().getItem(0));

        // The city's row is tapped with no idle afterwards, so the screen finishes and sets its
        // result within the click.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals("广东省 广州市", shadowOf(activity).getResultIntent().getStringExtra("location"));
    }
}
