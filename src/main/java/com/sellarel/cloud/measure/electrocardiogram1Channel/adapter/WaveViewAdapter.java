/*
 * Splits an ECG wave into strips of 5 time units from startTime to endTime, one row per strip.
 * Each row is an ImageView whose bitmap is rendered when the row is bound. Three EcgBitmapRenderer
 * instances share one data source and are reused in turn by position. Before each render, the data
 * source is given the strip's start time and a size of 30.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.EcgBitmapRenderer;
import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.WaveView;
import com.sellarel.doctor.kidney.R;

public class WaveViewAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private Paint paint = new Paint();
	/**
	 * The renderer is picked by position % 3, so rows bound near each other use different
	 * renderers.
	 */
	private EcgBitmapRenderer[] waveViews = new EcgBitmapRenderer[3];
	private WaveView.WaveDataSource dataSource;
	private int startTime;
	private int endTime;
	private View.OnClickListener clickListener;

	public WaveViewAdapter(Activity activity, int startTime, int endTime,
			WaveView.WaveDataSource dataSource) {
		this.inflater = LayoutInflater.from(activity);
		this.startTime = startTime;
		this.endTime = endTime;
		paint.setTextSize(80f);
		paint.setColor(0xffff00ff);

		// Metrics from the default display are passed to each renderer.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		for (int i = 0; i < 3; i++) {
			waveViews[i] = new EcgBitmapRenderer(metrics);
			waveViews[i].setDataSource(dataSource);
		}

		this.dataSource = dataSource;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public int getItemCount() {
		// Rounds up when dividing by 5: a start of 0 and an end of 12 give (12+4)/5 = 3 rows,
		// starting at 0, 5 and 10. Equal start and end give 0 rows.
		return (endTime - startTime + 4) / 5;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((WaveViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleViewHolder((WaveViewHolder) holder);
	}

	public WaveViewHolder createHolder(ViewGroup parent,
			int viewType) {
		// The row is inflated with no parent.
		View view = inflater.inflate(R.layout.dcg1_wave_item, null);
		return new WaveViewHolder(view);
	}

	public void bindHolder(WaveViewHolder holder, int position) {
		// The name label is always cleared; only the image carries content.
		holder.nameText.setText("");
		Bitmap bitmap = renderBitmap(position);
		holder.waveImage.setImageBitmap(bitmap);
	}

	public void recycleViewHolder(WaveViewHolder holder) {
		super.onViewRecycled(holder);
	}

	public class WaveViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public ImageView waveImage;

		public WaveViewHolder(View itemView) {
			super(itemView);
			waveImage = (ImageView) itemView.findViewById(R.id.plane);
			nameText = (TextView) itemView.findViewById(R.id.name);
			// The listener is attached only if it was set before this holder was created.
			if (clickListener != null) {
				waveImage.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * 高效重用机制
	 */
	private Bitmap renderBitmap(int position) {
		// For example, a startTime of 100 at position 2 gives a time of 110 and uses renderer 2 %
		// 3 = 2.
		int time = startTime + position * 5;
		Log.v("WaveViewAdapter", "zeg position=" + position + ", time = " + time);
		// Because all three renderers read the same data source, setSize must come just before
		// render for this row.
		dataSource.setSize(time, 30);
		EcgBitmapRenderer renderer = waveViews[position % 3];
		return renderer.render(time);
	}

}
