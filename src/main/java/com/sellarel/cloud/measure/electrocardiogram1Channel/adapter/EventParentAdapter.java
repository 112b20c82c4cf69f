/*
 * Two-level expandable list of event types. Each parent row shows an EventTypeBean's name and its
 * count followed by "次", and holds a nested RecyclerView backed by an EventChildAdapter over that
 * bean's dataList. The expanded flag lives in the bean itself, so it is reapplied correctly when a
 * row is recycled and bound again. Tapping the container flips the flag, swaps the visibility of
 * the child list and the separator, and animates the arrow between 0 and 180 degrees. The parent's
 * click listener is handed down to every child adapter.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.EventTypeBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.rlv.holder.BaseViewHolder;

import java.util.List;

/**
 * 事件
 * 
 */

public class EventParentAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<EventTypeBean> items;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public EventParentAdapter(Context context, List<EventTypeBean> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The listener is passed to child adapters at bind time, so it must be set before rows are
	 * bound.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		EventTypeBean item = items.get(position);
		// The view type comes from the bean's data type, but createHolder ignores it and always
		// inflates the same layout.
		return item.getDataType();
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
		View view = inflater.inflate(R.layout.item_event_parent, parent, false);
		return new ParentViewHolder(context, view);
	}

	public void bindHolder(BaseViewHolder viewHolder,
			int position) {
		ParentViewHolder holder = (ParentViewHolder) viewHolder;
		holder.bind(items.get(position), position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ParentViewHolder extends BaseViewHolder {
		private Context context;
		private View itemView;
		private TextView leftText;
		private TextView rightText;
		private ImageView arrow;
		private RecyclerView childList;
		private View separator;
		private View container;

		public ParentViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
			this.itemView = itemView;
		}

		public void bind(final EventTypeBean eventType,
				int position) {
			container = itemView.findViewById(com.sellarel.base.R.id.container);
			leftText = (TextView) itemView.findViewById(R.id.parent_left_text);
			rightText = (TextView) itemView
					.findViewById(R.id.parent_right_text);
			arrow = (ImageView) itemView.findViewById(R.id.expend);
			separator = itemView.findViewById(R.id.seperater);

			// The arrow's layout params are read and set back unchanged.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
			arrow.setLayoutParams(layoutParams);

			leftText.setText(eventType.getName());
			rightText.setText(eventType.getSize() + "次");

			childList = (RecyclerView) itemView.findViewById(R.id.children);
			// A new child adapter is built on every bind, using the outer adapter's context.
			final EventChildAdapter adapter = new EventChildAdapter(EventParentAdapter.this.context,
					eventType.dataList);
			childList.setLayoutManager(new LinearLayoutManager(EventParentAdapter.this.context));
			childList.setAdapter(adapter);
			adapter.setOnItemClickListener(clickListener);

			// The stored state is applied without animation, so a recycled row matches its bean at
			// once.
			if (eventType.isExpand()) {
				arrow.setRotation(180);
				childList.setVisibility(View.VISIBLE);
				separator.setVisibility(View.GONE);
			} else {
				arrow.setRotation(0);
				childList.setVisibility(View.GONE);
				separator.setVisibility(View.VISIBLE);
			}

			// The listener is replaced on each bind and captures the final eventType, so a tap
			// updates the bean currently shown.
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventType.isExpand()) {
						childList.setVisibility(View.GONE);

						separator.setVisibility(View.VISIBLE);

						eventType.setExpand(false);

						animateArrow(180, 0);
					} else {
						childList.setVisibility(View.VISIBLE);

						separator.setVisibility(View.GONE);

						eventType.setExpand(true);

						animateArrow(0, 180);
					}
				}
			});
		}

		/**
		 * Rotates the arrow over 500 ms with a decelerating curve. Below API 11 it does nothing.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void animateArrow(float startValue, float endValue) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ValueAnimator animator = ValueAnimator.ofFloat(startValue,
						endValue);
				animator.setDuration(500);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						arrow.setRotation(value);
					}
				});
				animator.start();
			}
		}
	}

}
