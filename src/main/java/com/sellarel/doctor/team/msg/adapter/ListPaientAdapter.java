/*
 * RecyclerView adapter for patients that switches between two lists: the full patient list, built
 * up by setPatients, and the search results, replaced by setSearchResults. The public showPatients
 * flag picks which list getItemCount and onBindViewHolder read, and each setter sets that flag
 * before refreshing.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.viewholder.PatientItemViewHolder;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;
import java.util.List;

public class ListPaientAdapter extends RecyclerView.Adapter {
	private List<Patient> patients = new ArrayList<>();
	private List<Patient> searchResults = new ArrayList<>();
	private Context context;
	/**
	 * 标示当前adapater 是否呈现在患者列表的形态
	 */
	public boolean showPatients = true;

	public ListPaientAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return showPatients ? patients.size() : searchResults.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = new PatientItemViewHolder(View.inflate(context, R.layout.view_patient, null));
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PatientItemViewHolder p = (PatientItemViewHolder) holder;
		List<?> list = showPatients ? patients : searchResults;
		Patient patient = (Patient) list.get(position);
		p.bind(patient);
	}

	public final void setPatients(List<Patient> avaliables) {
		showPatients = true;
		if (avaliables != null && !avaliables.isEmpty()) {
			// Patients are appended, not replaced: calling setPatients with [a, b] and then [c]
			// shows three rows.
			patients.addAll(avaliables);
		}
		notifyDataSetChanged();
	}

	/**
	 * 暂时只会呈现检索性结果
	 */
	public final void setSearchResults(List<Patient> results) {
		showPatients = false;
		// Results replace the previous search, while the patient list is kept for switching back.
		searchResults.clear();
		if (results != null && !results.isEmpty()) {
			searchResults.addAll(results);
		}
		notifyDataSetChanged();
	}

	public final int getPatientCount() {
		// Counts the full patient list even while search results are shown.
		return patients.size();
	}

	public final List<Patient> getPatients() {
		// Returns the live list, so changes a caller makes to it show in the adapter after the
		// next refresh.
		return patients;
	}

}
