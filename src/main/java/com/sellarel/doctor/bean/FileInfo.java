/*
 * Plain holder that pairs a text label and a count with a BaseFragment instance.
 */
package com.sellarel.doctor.bean;

import com.sellarel.framework.base.BaseFragment;

public class FileInfo {
    public String label;
    public int count;
    public BaseFragment file;
}
