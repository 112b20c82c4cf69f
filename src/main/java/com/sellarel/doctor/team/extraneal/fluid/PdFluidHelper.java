/*
 * Maps between a fluid's position in the pd_fluid string array and its name, in both directions,
 * reading the array from the application's resources on every call rather than caching it.
 */
package com.sellarel.doctor.team.extraneal.fluid;

import android.content.res.Resources;

import com.sellarel.CloudApplication;
import com.sellarel.doctor.kidney.R;

public class PdFluidHelper {
    /**
     * id 从 1 开始，对应数组中第 id-1 项；越界时返回 "--"
     */
    public static String getFluidName(int id) {
        Resources resources = CloudApplication.getInstance().getResources();
        String[] fluids = resources.getStringArray(R.array.pd_fluid);
        id = id - 1;
        if(id >= 0 && id < fluids.length) {
            return fluids[id];
        }
        return "--";
    }

    /**
     * 返回从 0 开始的数组位置，找不到时返回 -1
     */
    public static int findFluidIndex(String fluidName) {
        Resources resources = CloudApplication.getInstance().getResources();
        String[] fluids = resources.getStringArray(R.array.pd_fluid);
        for (int i = 0; i < fluids.length; i++) {
            // Matching is exact and case-sensitive; a null name matches nothing, so it yields -1.
            if(fluids[i].equals(fluidName)) {
                return i;
            }
        }
        return -1;
    }

}
