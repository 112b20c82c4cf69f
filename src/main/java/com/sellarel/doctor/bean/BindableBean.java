/*
 * Data-binding bean holding a text and a subtitle. Each setter stores its value and then calls
 * notifyPropertyChanged with a fixed property id, so bound views refresh.
 */
package com.sellarel.doctor.bean;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class BindableBean extends BaseObservable implements Serializable {
    private String text;
    private String subtitle;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        System.out.println(">>>" + text);
        notifyPropertyChanged(22);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(57);
    }
}
