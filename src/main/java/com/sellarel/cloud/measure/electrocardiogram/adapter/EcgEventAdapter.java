/*
 * Supplies rows for a list of ECG events, each row showing a description, a time string and a
 * warning flag. The list is held by reference and replaced through setEvents, which notifies the
 * attached list view. getView recycles rows by keeping an EventViewHolder in each view's tag.
 */
package com.sellarel.cloud.measure.electrocardiogram.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;

public class EcgEventAdapter extends BaseAdapter {
	/**
	 * getCount and getItem dereference this list directly, so it must be set before the adapter is
	 * used.
	 */
	private ArrayList<EcgReporter.TypeAndTime> events = null;

	public EcgEventAdapter(Context context,
			ArrayList<EcgReporter.TypeAndTime> events
	) {
		super();
		this.context = context;
		this.events = events;
	}

	public void setEvents(ArrayList<EcgReporter.TypeAndTime> events) {
		this.events = events;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		EventViewHolder holder = null;

		// The first use of a row inflates the layout and caches its three child views in a holder
		// on the tag. Recycled rows reuse that holder instead of searching the view tree again.
		if (view == null) {
			holder = new EventViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.event_list_item, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.ename);
			holder.timeText = (TextView) view
					.findViewById(R.id.etime);
			holder.flagImage = (ImageView) view
					.findViewById(R.id.eimg);
			view.setTag(holder);
		} else {
			holder = (EventViewHolder) view.getTag();
		}

		// An empty list gets placeholder dashes and a hidden flag.
		if (events.size() == 0) {
			holder.nameText.setText("--");
			holder.timeText.setText("--");
			holder.flagImage.setVisibility(View.INVISIBLE);
		} else {
			EcgReporter.TypeAndTime entry = (EcgReporter.TypeAndTime) getItem(position);
			holder.nameText.setText(entry.getText());

			// Builds the row name from the feel and type descriptions. An empty feel gives the
			// type alone, an empty type gives the feel alone, and otherwise the result is
			// "feel,type"; for example, feel "A" and type "B" give "A,B".
			if (TextUtils.isEmpty(entry.getFeelDescription())) {
				holder.nameText.setText(entry.getTypeDescription());
			} else {
				if (TextUtils.isEmpty(entry.getTypeDescription())) {
					holder.nameText.setText(entry.getFeelDescription());
				} else {
					holder.nameText.setText(entry.getFeelDescription() + ","
							+ entry.getTypeDescription());
				}
			}
			holder.timeText.setText(entry.getTimeString());
			// The result of updateWarning decides whether the flag shows. INVISIBLE keeps the
			// image's space so rows stay aligned.
			if (entry.updateWarning()) {
				holder.flagImage.setVisibility(View.VISIBLE);
			} else {
				holder.flagImage.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	private Context context;

	static final class EventViewHolder {
		TextView nameText;
		TextView timeText;
		ImageView flagImage;
	}
}
