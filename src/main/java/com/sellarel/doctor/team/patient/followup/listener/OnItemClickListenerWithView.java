/*
 * Click callback that receives both the clicked view and its bound item.
 */
package com.sellarel.doctor.team.patient.followup.listener;

import android.view.View;

public interface OnItemClickListenerWithView<T> {

    void onItemClick(View view, T t);

}
