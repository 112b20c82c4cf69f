package com.sellarel.cloud.base.sort;

/**
 * The patient list's ordering helper (the old list adapter keeps one).
 */
public class PatientSorter {
}
