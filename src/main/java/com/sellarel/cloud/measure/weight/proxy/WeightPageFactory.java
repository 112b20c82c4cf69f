/*
 * Supplies the weight module's fragment for each step of the measurement flow. Each factory method
 * passes the caller's Bundle through as fragment arguments. The opening page depends on the
 * contact person from the base class. If the profile lacks a field that the weight measurement
 * needs, the user gets WeightInfoFragment, otherwise WeightConnectFragment.
 */
package com.sellarel.cloud.measure.weight.proxy;

import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.weight.WeightConnectFragment;
import com.sellarel.cloud.measure.weight.WeightInfoFragment;
import com.sellarel.cloud.measure.weight.WeightInputFragment;
import com.sellarel.cloud.measure.weight.WeightMeasureFragment;
import com.sellarel.cloud.measure.weight.WeightResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

public class WeightPageFactory extends MeasureProxy<WeightEntity> {

    public WeightPageFactory(DeviceType2 deviceType) {
        super(deviceType);
    }

 
    /** The flow opens on its first page, the profile check's. */
    @Override
    public MeasureFragment createFragment(Bundle bundle) {
    	return createOverview(bundle);
    }

    @Override
    public MeasureFragment createOverview(Bundle bundle) {
		MeasureFragment measureFragment = null;
	// Both branches pass the same bundle and differ only in the fragment class.
	if (isProfileIncomplete()) {
		    measureFragment = new WeightInfoFragment();
			measureFragment.setArguments(bundle);
		} else {
			measureFragment = new WeightConnectFragment();
			measureFragment.setArguments(bundle);
		}
		
		return measureFragment;
    }
    
	/**
	 * Returns true when the athlete type is null or not above 0, the gender is null, the height
	 * text is empty or not above 0, or the birthday is empty. A null contact person yields false,
	 * which leads to the connect page.
	 */
	private boolean isProfileIncomplete() {
		boolean result = false;
		ContactPerson contactPerson = getContactPerson();
		if (contactPerson != null) {
			// A height such as "abc" makes Float.valueOf throw NumberFormatException, which counts
			// as incomplete. "0" fails the positive check, and "170.5" passes.
			try {
				if (contactPerson.getAthleteType() == null
						|| contactPerson.getAthleteType()<=0
						|| contactPerson.getGender()==null
						|| TextUtils.isEmpty(contactPerson.getHeight())
						|| Float.valueOf(contactPerson.getHeight())<=0
						|| TextUtils.isEmpty(contactPerson.getBirthday())) {
					result  = true;
				}
			} catch (Exception e) {
				return true;
			}
		}
		return result;
	}

    @Override
    public MeasureFragment createSetting(Bundle bundle) {
        WeightInputFragment weightInputFragment = new WeightInputFragment();
        weightInputFragment.setArguments(bundle);
        return weightInputFragment;
    }

    @Override
    public MeasureFragment createMeasure(Bundle bundle) {
        WeightMeasureFragment weightMeasureFragment = new WeightMeasureFragment();
        weightMeasureFragment.setArguments(bundle);
        return weightMeasureFragment;
    }

    @Override
    public MeasureFragment createResult(Bundle bundle) {
        WeightResultFragment weightResultFragment = new WeightResultFragment();
        weightResultFragment.setArguments(bundle);
        return weightResultFragment;
    }

    
    @Override
    protected String getTitleFormat() {
        // A fixed path with no format placeholders.
        return "/wx-page/help/weight/index.html";
    }
}
