/*
 * A read-only name and detail pair, bound to the questionnaire variable of
 * FollowUpNoteViewHolder's layout. Nothing here sets either field.
 */
package com.sellarel.doctor.team.patient.followup.bean;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class FollowUpNoteBean extends BaseObservable implements Serializable {

    private String name;
    private String detail;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
