/*
 * RecyclerView adapter that lists the occurrences of one event type, one row per
 * EcgReporter.TypeAndTime, showing its time text and formatted duration. Every row uses the same
 * view type and the item_event_child layout. The listener from setOnItemClickListener is attached
 * when each holder is created. Each row stores its TypeAndTime as the view tag, so the listener
 * can tell which item was clicked.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.c.TimeFormat;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.rlv.holder.BaseViewHolder;

import java.util.List;

/**
 * 一般事件
 * 
 */

public class EventChildAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<EcgReporter.TypeAndTime> items;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public EventChildAdapter(Context context,
			List<EcgReporter.TypeAndTime> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The listener is read only in the ChildViewHolder constructor, so set it before rows are
	 * created; rows that already exist keep the old listener.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		bindHolder((BaseViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	public BaseViewHolder createHolder(ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(R.layout.item_event_child, parent, false);
		return new ChildViewHolder(context, view);
	}

	public void bindHolder(BaseViewHolder viewHolder,
			int position) {
		ChildViewHolder holder = (ChildViewHolder) viewHolder;
		holder.bind(items.get(position), position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ChildViewHolder extends BaseViewHolder {
		private Context context;
		private View itemView;
		private TextView leftText;
		private TextView rightText;
		private View separator;

		public ChildViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
			this.itemView = itemView;
			this.itemView.setOnClickListener(clickListener);
		}

		public void bind(EcgReporter.TypeAndTime type,
				int position) {
			// The tag is how a shared click listener gets at the clicked event.
			itemView.setTag(type);

			// Views are looked up again on every bind rather than being cached in the constructor.
			separator= itemView.findViewById(R.id.seperater);
			
			leftText = (TextView) itemView.findViewById(R.id.child_left_text);
			rightText = (TextView) itemView.findViewById(R.id.child_right_text);
			
			leftText.setText(type.getTimeText());
			rightText.setText(TimeFormat.formatDuration(type.getDuration()));

			// The first row hides its separator, so dividers appear only between rows.
			if (position == 0) {
				separator.setVisibility(View.GONE);
			} else {
				separator.setVisibility(View.VISIBLE);
			}
		}
	}

}
