/*
 * Test screen for a selectable tag view and a pull-to-refresh RecyclerView. Tags come from a fixed
 * array and flip their state on click; obtainTags logs the current tag list. The list shows the
 * strings held in TextAdapter.items. Five strings are added once the posted runnable runs, pulling
 * up appends five more, and the pull-event listener adds five at the top or bottom when a refresh
 * starts from either end. Every pull event also updates the last-updated label.
 */
package com.sellarel.cloud.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DevSActivity extends AppCompatActivity {

	private TagView tagView;
	private String[] tags = new String[] { "first", "second", "aa",
			"first.firstfirstfirfirst.firstfirstfirstfirstfirstfirstfirstfirstfirsfirst.firstfirstfirstfirstfirstfirstfirtfirstfirstfirstfirst",
			"asd" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_dev2);
		tagView = (TagView) findViewById(R.id.tag_view);
		for (String tag : tags) {
			tagView.addTag(new TagItem(tag));
		}

		tagView.setOnTagClickListener(new TagClickListener() {

			@Override
			public boolean onTagClick(TagItem tagItem, int position) {
				tagItem.toggle();
				return true;
			}
		});

		tagView.setSelectable(true);

		final PullToRefreshRecyclerView mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recycler_view);
		final TextAdapter textAdapter = new TextAdapter();
		mPullToRefreshRecyclerView.getRefreshableView().setAdapter(textAdapter);

		// Mode.BOTH enables refreshing by pulling from either the start or the end of the list.
		mPullToRefreshRecyclerView.setMode(Mode.BOTH);
		
		mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getBaseContext()));

		// Fill the list with a few initial items
		mPullToRefreshRecyclerView.post(new Runnable() {

			@Override
			public void run() {
				// The list is empty at this point, so item i lands at position i and
				// notifyItemInserted(i) matches it.
				for (int i = 0; i < 5; i++) {

					textAdapter.items.add("con=>" + i);
					textAdapter.notifyItemInserted(i);
				}
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				for (int i = 0; i < 5; i++) {

					textAdapter.items.add("con=>" + i);
					// Items go to the end, so the notify uses the last position, where each was
					// added.
					textAdapter.notifyItemInserted(textAdapter.items.size() - 1);
				}

			}
		});

		mPullToRefreshRecyclerView.setOnPullEventListener(new OnPullEventListener<RecyclerView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<RecyclerView> refreshView, State state, Mode direction) {

				// This runs on every pull event, not only on refreshes, so the label shows the
				// time of the latest pull.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedText());

				if (state == State.REFRESHING && direction == Mode.PULL_FROM_START) {
					mPullToRefreshRecyclerView.post(new Runnable() {

						@Override
						public void run() {
							for (int i = 0; i < 5; i++) {
								// Inserting each item at index 0 reverses their order: the top of
								// the list then reads con=>4, con=>3, con=>2, con=>1, con=>0,
								// above the older items.
								textAdapter.items.add(0, "con=>" + i);
							}
							// notifyDataSetChanged rebinds the whole list rather than just the
							// five new positions.
							textAdapter.notifyDataSetChanged();
						}
					});

				}

				if (state == State.REFRESHING && direction == Mode.PULL_FROM_END) {
					mPullToRefreshRecyclerView.post(new Runnable() {

						@Override
						public void run() {
							for (int i = 0; i < 5; i++) {
								textAdapter.items.add("con=>" + i);
							}
							textAdapter.notifyDataSetChanged();
						}
					});
				}

				refreshView.setRefreshCompletedWhenRefreshOver();
			}
		});

	}

	/**
	 * Formats the current time with DateUtil.TIME_FORMAT and places it into the last_updated
	 * string resource.
	 */
	private String buildLastUpdatedText() {
		String time = DateUtil.format(System.currentTimeMillis(), DateUtil.TIME_FORMAT);
		return String.format(getResources().getString(R.string.last_updated), time);
	}

	class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		ArrayList<String> items = new ArrayList<>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps a new TextView
			// for each holder.
			RecyclerView.ViewHolder view = new RecyclerView.ViewHolder(new TextView(DevSActivity.this.getBaseContext())) {

				@Override
				public String toString() {
					return super.toString();
				}
			};
			return view;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			((TextView) viewHolder.itemView).setTextColor(Color.BLACK);
			((TextView) viewHolder.itemView).setText(items.get(i));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * Logs the current tags on one line, using each TagItem's toString.
	 */
	public void obtainTags(View view) {
		List<TagItem> list = tagView.getTags();
		Logger.e(getClass().getSimpleName(), Arrays.toString(list.toArray()));
	}
}
