/*
 * Shows the common phrases tied to one message id, which arrives in the msg_id extra. onCreate
 * sets up the title bar and a RecyclerView backed by CommAdapter, then reads a JSON string for
 * that id from the static cache. A cache entry that parses fills the list through loadStatements.
 * A missing entry or broken JSON instead starts StatementRequestTask with the current account's
 * access token. A StatementClickListener is handed through the adapter to each row holder.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.R;
import com.sellarel.doctor.task.StatementRequestTask;
import com.sellarel.framework.task.progress.SimpleDialogProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonStatementActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so entries keyed by message id outlive this activity and are shared by every
	 * instance in the process.
	 */
	static final SparseArray<String>	statementCache	= new SparseArray<String>();

	CommAdapter		adapter;
	private RecyclerView	recyclerView;
	private List<String>		statements		= new ArrayList<String>();

	/**
	 * 消息指向参数
	 */
	int			msgId			= 0;

	static class CommAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public StatementListener	listener;
		private Context context;
		private List<String>		statements;

		public CommAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getItemCount() {
			// Zero rows until a non-null list has been set.
			return statements == null ? 0 : statements.size();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StatementViewHolder(View.inflate(context, R.layout.adapter_statement_view_holder, null));
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			StatementViewHolder statementHolder = (StatementViewHolder) holder;
			statementHolder.statement = statements.get(position);
			statementHolder.textView.setText(statementHolder.statement);
			((StatementViewHolder) holder).listener = listener;
		}

		public final void setStatements(List<String> statements) {
			// A null list is ignored and the rows already shown stay.
			if (statements != null) {
				this.statements = statements;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_statement);
		if (getIntent() == null) {
			finish();
		} else {
			msgId = getIntent().getIntExtra("msg_id", -1);
			// -1 is the default when the extra is absent, and the screen then closes without
			// loading anything.
			if (msgId == -1) {
				finish();
			} else {
				ImageButton backBtn = (ImageButton) findViewById(R.id.btn_common_back);
				TextView title = (TextView) findViewById(R.id.tv_common_title);
				title.setText(R.string.common_statement);
				backBtn.setImageResource(R.drawable.btn_back);
				backBtn.setOnClickListener(this);

				recyclerView = (RecyclerView) findViewById(R.id.rv_common);
				recyclerView.setLayoutManager(new LinearLayoutManager(this));
				SimpleItemDecoration decoration = new SimpleItemDecoration(this);
				recyclerView.addItemDecoration(decoration);

				adapter = new CommAdapter(this);
				recyclerView.setAdapter(adapter);

				// Assigned before any phrases load, so every row bound later receives it.
				adapter.listener = new StatementClickListener(this);

				// 从缓存中读入记录的常用语
				String cacheStatement = statementCache.get(msgId);
				if (TextUtils.isEmpty(cacheStatement)) {
					requestStatements();
				} else {
					JSONObject root;
					try {
						root = new JSONObject(cacheStatement);
						loadStatements(root);
					} catch (JSONException e) {
						e.printStackTrace();
						requestStatements();
					}
				}

			}
		}
	}

	private void loadStatements(JSONObject object) {
		try {
			// Expects an object whose root key holds an array of strings; {"root":["a","b"]} gives
			// two rows. A missing key or a non-array value is logged and leaves the list as it
			// was.
			JSONArray array = object.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				statements.add(array.getString(i));
			}
			// The adapter receives the activity's own list, so further appends to it show after
			// the next refresh.
			adapter.setStatements(statements);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestStatements() {
		StatementRequestTask task = new StatementRequestTask(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), msgId);
		// A loading dialog is shown while the task runs.
		task.setProgress(new SimpleDialogProgress(this, getString(R.string.loading)));
		task.setTaskCallback(new StatementRequestCallback(this));
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_back:
			finish();
			break;
		default:
			break;
		}
	}

}
