/*
 * Supplies the rows of a pie-chart legend to a list, each row showing a colored dot, a description
 * and a two-digit value. getView inflates a row only when no recycled view is passed and stores a
 * holder in that view's tag. Every call then rebinds the holder to the item at the given position.
 * The holder keeps one circle view for its whole life, recolors it for each item and re-adds it to
 * its container, and the circle paints itself at draw time from its current color.
 */
package com.sellarel.cloud.datacenter.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.doctor.kidney.R;

import java.util.List;

public class LegendAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Null and empty are both treated as having no rows.
	 */
	private List<LegendItem> items;

	public LegendAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Guards getCount and getLegendItem, so a null list never reaches size() or get().
	 */
	private boolean hasItems()
	{
		return items != null && items.size() != 0;
	}

	@Override
	public int getCount()
	{
		return hasItems() ? items.size() : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return getLegendItem(i);
	}

	public LegendItem getLegendItem(int i)
	{
		// Returns null while there are no items; otherwise an index outside 0..size-1 makes
		// List.get throw.
		return hasItems() ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the id, so an id follows the position rather than the item.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		// A recycled row already carries its holder in the tag, so inflation and holder creation
		// happen once per row view.
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row, which the list adds itself.
			view = inflater.inflate(R.layout.list_item_pie_legend, viewGroup, false);
			view.setTag(new LegendViewHolder(view));
		}
		LegendItem item = getLegendItem(i);
		bindLegendItem(view, item);
		return view;

	}

	private void bindLegendItem(View view, LegendItem item)
	{
		// getView sets this tag on every view it inflates, which is what makes the cast hold.
		LegendViewHolder holder = (LegendViewHolder) view.getTag();
		holder.bind(item);
	}

	class LegendViewHolder extends ItemViewHolder
	{
		private LegendCircleView circleView;
		private RelativeLayout container;
		private TextView descriptionView;
		private TextView valueView;
		private Context context;

		public LegendViewHolder(View convertView)
		{
			super(convertView);
			context = convertView.getContext();
		}

		@Override
		public void initViews(View convertView)
		{
			container = (RelativeLayout) convertView.findViewById(R.id.rl_legend);
			descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
			valueView = (TextView) convertView.findViewById(R.id.tv_value);
		}

		@Override
		public void bind(Object data)
		{
			super.bind(data);
			LegendItem item = (LegendItem) data;
			// A null item, such as one returned for an empty list, leaves the row showing whatever
			// it was last bound to.
			if (item != null)
			{
				// The circle is created once per holder with the color of the first item bound.
				// Later items reuse it and set their own color on it.
				if (circleView == null)
				{
					circleView = new LegendCircleView(context, item.getColor());
					circleView.invalidate();
				}
				// Runs on every bind, so a reused circle takes the new item's color; invalidate
				// schedules onDraw to repaint with it.
				circleView.color = item.getColor();
				circleView.invalidate();

				// A view can have only one parent, so the container is cleared before the same
				// circle is added again; adding it while still attached would throw.
				container.removeAllViews();
				container.addView(circleView);
				descriptionView.setText(item.getDescription());
				// Pads to at least two digits, e.g. 7 shows as 07 and 125 stays 125.
				valueView.setText(String.format("%02d", item.getValue()));
				valueView.setTextColor(item.getTextColor());
			}
		}

	}

	private class LegendCircleView extends View
	{
		private float centerX;
		private float centerY;
		private float radius;

		/**
		 * Created on the first draw and reused on later ones; only its color is reset each time.
		 */
		private Paint paint;
		private PaintFlagsDrawFilter drawFilter;
		private int color;

		public LegendCircleView(Context context, int color)
		{
			super(context);
			this.color = color;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			Log.d("legend",
					"left:" + getLeft() + ",bottom:" + getBottom() + ",right:" + getRight() + ",top:" + getTop());
			// The center comes from the view's left, right, top and bottom edges, and the radius
			// is a fixed 10 pixels.
			centerX = (getLeft() + getRight()) / 2;
			centerY = (getBottom() + getTop()) / 2;
			radius = 10;

			if (paint == null)
			{
				paint = new Paint();
			}
			paint.setColor(color);
			canvas.drawCircle(centerX, centerY, radius, paint);
			paint.setAntiAlias(true);

			// smooth edges for later drawing on this canvas
			if (drawFilter == null)
			{
				drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			}
			canvas.setDrawFilter(drawFilter);

		}
	}

}
