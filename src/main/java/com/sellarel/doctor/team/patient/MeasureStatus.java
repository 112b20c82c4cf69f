/*
 * Static process-wide flags; isMeasuring is true only when measuringState equals 1.
 */
package com.sellarel.doctor.team.patient;

public class MeasureStatus {
    public static Integer measuringState = 0;
    public static Integer serviceId = 0;
    public static boolean isMeasuring() {
        return measuringState == 1;
    }
}
