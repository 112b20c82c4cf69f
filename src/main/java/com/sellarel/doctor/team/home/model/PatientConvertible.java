/*
 * Lets the four team home row types be turned into a Patient in one way.
 */
package com.sellarel.doctor.team.home.model;

import com.sellarel.mcloud.data.bean.java.Patient;

public interface PatientConvertible {

    Patient toPatient();
}
