/*
 * A screen for viewing and editing a list of profile items for one record, identified by the
 * sync_id and key_type intent extras. initData reads the extras, preInit registers the activity
 * with EventBus, and initUI builds the views. loadData then builds a ProfileLoadEvent from the
 * current account's access token and the extras, and asks ProfilePresenter to load. Loaded items
 * arrive in onEventMainThread and go to SurgeryProfileAdapter. Save sends the adapter's current
 * list to the presenter, along with the request.
 */
package com.sellarel.doctor.team.patient.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.DividerItemDecoration;
import com.sellarel.doctor.R;
import com.sellarel.doctor.team.patient.profile.adapter.SurgeryProfileAdapter;
import com.sellarel.profile.ProfilePresenter;
import com.sellarel.profile.base.ProfileItem;
import com.sellarel.profile.event.ProfileLoadEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientProfileActivity extends BaseActivity implements View.OnClickListener {

	private String keyType;
	private int syncId;

	private ProfilePresenter presenter;
	private ProfileLoadEvent profileRequest;
	private SurgeryProfileAdapter adapter;
	private List<ProfileItem> profileItems;

	private RecyclerView recyclerView;

	@Override
	protected final void initData(Bundle arg0) {
		super.initData(arg0);
		// A missing sync_id becomes -1, and that value goes into the request unchanged.
		syncId = getIntent().getIntExtra("sync_id", -1);
		keyType = getIntent().getStringExtra("key_type");
	}

	@Override
	protected final void preInit() {
		super.preInit();
		// The isRegistered check stops a repeated preInit from registering twice, which EventBus
		// rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected final void initUI() {
		super.initUI();
		setContentView(R.layout.activity_profile);

		ImageButton imageButton = (ImageButton) findViewById(R.id.btn_close);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		TextView saveView = (TextView) findViewById(R.id.btn_save);

		imageButton.setOnClickListener(this);
		imageButton.setImageResource(R.drawable.cc_config_back_selector);

		// Only these two key types set a title; any other keyType keeps the layout's own title
		// text.
		if (TextUtils.equals(keyType, "_msyz_shou")) {
			titleView.setText(R.string.remark_surgery_profile_title);
		} else if (TextUtils.equals(keyType, "_msyz_gong")) {
			titleView.setText(R.string.remark_obstetric_profile_title);
		}

		saveView.setText(R.string.text_save);
		saveView.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(true);

	}

	@Override
	protected final void loadData() {
		super.loadData();

		String accessToken = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
		profileRequest = new ProfileLoadEvent(accessToken, keyType, syncId);

		// The presenter and adapter are created only on the first loadData. profileRequest is
		// rebuilt on every call, but the presenter keeps the request it was built with.
		if (presenter == null) {
			presenter = new ProfilePresenter(profileRequest);
		}

		if (adapter == null) {
			adapter = new SurgeryProfileAdapter(this);
		}
		recyclerView.setAdapter(adapter);
		// Depends on recyclerView from initUI and on keyType and syncId from initData already
		// being set.
		presenter.loadProfile(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			// This is the adapter's own list, not a copy, so it holds whatever the rows currently
			// contain.
			List<ProfileItem> items = adapter.getItems();

			presenter.saveProfile(this, profileRequest, items, new ProfileSaveCallback(this));
			break;
		case R.id.btn_close:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化数据
	 */
	public void onEventMainThread(ProfileLoadEvent event) {
		// A null event or item list is ignored, and the adapter keeps its earlier rows.
		if (event == null || event.items == null) {
			return;
		}

		profileItems = event.items;
		adapter.setItems(profileItems);
		// This causes a second full refresh after setItems. Sort holders pick up the key when they
		// are next bound.
		adapter.setFilterKey(event.getFilterKey());
	}
}
