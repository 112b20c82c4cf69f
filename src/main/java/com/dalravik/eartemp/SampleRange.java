/*
 * Plain mutable pair of ints, filled by AudioHelper's range helpers; both are zero when new.
 */
package com.dalravik.eartemp;

public class SampleRange {
	public int offset;
	public int length;
}
