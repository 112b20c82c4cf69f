package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemFaceServiceSettingDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingUtilTest {

    @Test
    public void inflateGivesTheLayoutsBindingAndAVariableReachesItsViewOnExecute() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        ItemFaceServiceSettingDataBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.item_face_service_setting_data, parent, false);

        // the mapper chose the class by layout id; mapBindings found the view tagged binding_1
        // under the root, and the binding took the tag off again
        assertTrue(binding.getRoot() instanceof FrameLayout);
        assertSame(binding.getRoot(), binding.tvData.getParent().getParent());
        assertNull(binding.tvData.getTag());
        // the root keeps its binding: bind() on it again gives the same object
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));

        binding.setData("周一 8:00-12:00");
        binding.executePendingBindings();
        assertEquals("周一 8:00-12:00", binding.tvData.getText().toString());

        binding.setData("周二");
        binding.executePendingBindings();
        assertEquals("周二", binding.tvData.getText().toString());
    }
}
