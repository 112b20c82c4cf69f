/*
 * Callback that receives the bound item of a clicked row.
 */
package com.sellarel.doctor.team.patient.followup.listener;

public interface OnItemClickListener<T> {

    void onItemClick(T t);

}
