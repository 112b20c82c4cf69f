/*
 * Shows the result of one urine test and uploads it. When the arguments hold a "result" array,
 * onActivityCreated either restores the saved record or has the controller build a new one from
 * the raw values. It then fills the result list and state icon, runs the rule engine on the record
 * and appends the record to a text log. Completing (or the auto-test timer) joins the selected
 * tags and the free text into the readme and hands the record to the controller for upload.
 * Success opens the returned page and closes the activity; failure offers a retry dialog that runs
 * the same submit again.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.FlagHelper;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.urinalysis.adapter.FactorTableAdapter;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisRecordController;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.util.LogFile;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;
import com.sellarel.widget.ConfirmDialog;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UrinalysisResultFragment extends MediaPlayerFragment implements
		View.OnClickListener, TagClickListener {
	private MeasureActivity measureActivity;
	private ImageView stateImage;
	private TextView againText; 
	private LinearLayout completeLayout, againLayout; 
	private CleanableEditText readmeEdit;
	private TagView tagView;

	private ListView resultList;
	private AlertDialog retryDialog;
	private ContactPerson contactPerson;
	private UrinalysisModule urinalysisModule;
	private Urinalysis urinalysis;
	private Dialog promptDialog;

	/**
	 * Either "measure" or "input", read in onAttach; it picks the bottom button text and the voice
	 * button branch.
	 */
	private String measureType;

	/**
	 * Raw strip readings from the "result" argument; when absent, no record is built and nothing
	 * is shown, logged or submitted.
	 */
	private int[] resultValues;
	private UrinalysisRecordController controller;
	private LogFile logFile = new LogFile();
	private boolean autoTest;
	/**
	 * Message 100 is posted 8000 ms after creation only in auto-test mode; it submits the record
	 * and then asks the activity to show its result view with null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				submitResult();
				measureActivity.showResult(null);
				break;
			}
		}

	};

	/**
	 * @param controller
	 */
	public void setController(UrinalysisRecordController controller) {
		// Must be called before onActivityCreated when a fresh record is built, since buildRecord
		// runs on this controller; submitResult creates its own controller if none was set.
		this.controller = controller;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		View customActionBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		TextView tvCustomTitle = (TextView) customActionBar
				.findViewById(R.id.tv_custom_title);
		tvCustomTitle.setText(measureActivity.getContactPerson().getDisplayName());
		tvCustomTitle.setOnClickListener(this);

		ImageButton back = (ImageButton) customActionBar
				.findViewById(R.id.ibtn_back);
		back.setImageResource(R.drawable.personalinformationview_ic_cancel);
		back.setOnClickListener(this);

		ImageButton baby = (ImageButton) customActionBar
				.findViewById(R.id.ibtn_baby);
		baby.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);
		baby.setOnClickListener(this);
		// In debug mode the voice button is shown; otherwise "measure" shows it, "input" hides it
		// and any other type leaves the inflated state.
		if (AppConfig.debugMode) {
			baby.setVisibility(View.VISIBLE);
		} else {
			if (measureType.equals("measure")) {
				baby.setVisibility(View.VISIBLE);
			}else if(measureType.equals("input")){
				baby.setVisibility(View.GONE);
			}
		}

		// This last call decides the outcome, so the voice button ends up hidden in every mode.
		baby.setVisibility(View.GONE);

		actionBar.setCustomView(customActionBar, lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// The custom view's parent is cast to Toolbar so its default content insets can be zeroed
		// and the bar spans the full width; this is skipped while the view has no parent.
		if (actionBar.getCustomView() != null
				&& actionBar.getCustomView().getParent() != null) {
			((Toolbar) actionBar.getCustomView().getParent())
					.setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
		// Falls back to "measure" when the extra is missing.
		measureType = measureActivity.getMeasureProxy().getExtra("key_measuretype",
				"measure");
		this.urinalysisModule = (UrinalysisModule) ModuleManager.getInstance()
				.getModule(DeviceType2.URINE);

		// Opened once per attach at the external storage root; onActivityCreated appends one line
		// per displayed record.
		String path = Environment.getExternalStorageDirectory().getPath();
		logFile.openFile(path + "/urine_emc_result.txt");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View dataView = inflater.inflate(R.layout.fragment_urinalysis_result,
				container, false);

		// Depends on measureType, so onAttach must already have run.
		setupActionBar();
		completeLayout = (LinearLayout) dataView
				.findViewById(R.id.measure_bottom_completeLL);
		againLayout = (LinearLayout) dataView
				.findViewById(R.id.measure_bottom_againLL);

		againText = (TextView) dataView.findViewById(R.id.measure_bottom_againTV);
		 
		resultList = (ListView) dataView.findViewById(R.id.lv_result);
		readmeEdit = (CleanableEditText) dataView.findViewById(R.id.ce_pressure_result_readme);
		stateImage = (ImageView) dataView.findViewById(R.id.iv_uls_state);
		tagView = (TagView) dataView.findViewById(R.id.tagv_urine);
		// One tag per string in the resource array; their selection is toggled in onTagClick and
		// read back in submitResult.
		addLabelTags();
		return dataView;

	}

	private void addLabelTags() {
		String[] labels = getActivity().getResources().getStringArray(R.array.urine_label_array); 
		for (String l : labels) {
			TagItem t = new TagItem(l);
			tagView.addTag(t);
		}
	}

	private void setupResultList() {
		FactorTableAdapter adapter = new FactorTableAdapter(getActivity(),
				urinalysis);
		resultList.setAdapter(adapter);
		// a row (after the header) opens the page on its item, in the same refShow order
		resultList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) {
					startActivity(new android.content.Intent(getActivity(), UrinaItemActivity.class).putExtra("url", position - 1));
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contactPerson = measureActivity.getContactPerson();

		// getArguments() must not be null here.
		resultValues = getArguments().getIntArray("result");
		if (resultValues != null) {
			
			// autoTest is only read when there is a result, so without one it stays false and no
			// timer is posted.
			autoTest = measureActivity.getSharedPreferences("Urine", Context.MODE_PRIVATE).getBoolean("auto_test", false);
			
			String deviceId = getArguments().getString("device_id");
			// A saved record is preferred over rebuilding because buildRecord gives every new
			// record a fresh measure UID; rebuilding after a rotation would produce a different
			// record.
			if (savedInstanceState != null
					&& savedInstanceState.containsKey("ua")) {
				this.urinalysis = (Urinalysis) savedInstanceState.get("ua");
			} else {
				this.urinalysis = controller.buildRecord(deviceId, resultValues);
			}

			// 读取参数显示到界面
			showResult();
			// 绑定界面监听事件
			bindListeners();
			// 按规则评估测量结果
			recordMeasure();
		}

		if(autoTest){
			handler.sendEmptyMessageDelayed(100, 8000);
		}
		
		// Newlines become tabs so each record stays on one log line. Without "result" urinalysis
		// is null and nothing is written.
		if (urinalysis != null) {
			String value = urinalysis.toString().replace('\n', '\t');
			String write = new Date().toLocaleString() + value;
			logFile.writeFile(write);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// May store null when no result was given; onActivityCreated only reads it back when the
		// key is present.
		outState.putParcelable("ua", urinalysis);
		super.onSaveInstanceState(outState);
	}

	private void showResult() {
		// 刷新底部按钮
		if (measureType.equals("measure")) {
			againText.setText(getString(R.string.remeasure));
		} else if (measureType.equals("input")) {
			againText.setText(getString(R.string.reinput));
		}
		// 更新结果列表
		setupResultList();
		// The icon follows the overall state set by buildRecord: 1 when every indicator is normal,
		// 2 when any is positive.
		stateImage.setImageResource(UrinalysisModule.requireImageResId(urinalysis.getAbnormal()));
	}

	private void bindListeners() {
		completeLayout.setOnClickListener(this);
		againLayout.setOnClickListener(this);
		 tagView.setOnTagClickListener(this);
	}

	private void recordMeasure() {
		RuleEngine.getInstance().evaluate(urinalysis);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			getActivity().finish();
			break;
		case R.id.measure_bottom_againLL:
			// On confirm the dialog switches the activity to UrinalysisConnectFragment for a new
			// measurement; cancel just dismisses it.
			showDialogSafely(getString(R.string.doctor_hint),
					getString(R.string.uls_change_paper),
					getString(R.string.re_measure));
			break;
		case R.id.measure_bottom_completeLL:
			ClickHelper.handleClick("bp_measure_bottom_completeLL",
							new ClickHelper.ClickAction() {

								@Override
								public void onAction() {
									submitResult();
								}
							});
			break;
		default:
			break;
		}
	}

	private void submitResult() {
		// 处理标签文本
		String readme = "";
		for (TagItem e : tagView.getTags())
			readme += (e.selected ? e.text + " " : ""); // Tag标签
		if (!TextUtils.isEmpty(readmeEdit.getText().toString().trim()))
			readme += readmeEdit.getText().toString().trim(); // EditText标签
		// When the length check returns 1 a toast is shown and nothing is uploaded; the record's
		// readme keeps its earlier value.
		if (TextLengthUtils.checkOverLength(readme) == 1) {
			Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
			return;
		}

		// Trimming removes the trailing space left when tags are selected but no free text is
		// given, e.g. "A B " becomes "A B".
		urinalysis.setReadme(readme.trim());
		// Fallback controller bound to the current account, used when setController was never
		// called.
		if (controller == null) {
			controller = new UrinalysisRecordController();
			controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
		}

		stopPlayback();

		measureActivity.showLoading();
		controller.uploadRecord(getActivity(), contactPerson,
				urinalysis, new TaskCallback() {

					@Override
					public void onResult(int statusCode, Object resultObject) {
						// If the fragment was detached or removed while the upload ran, the
						// callback exits so it does not touch a gone activity.
						if (isDetached() || getActivity() == null)
							return;
						switch (statusCode) {
						// Status 0 is success and resultObject is the detail page URL; only a
						// non-null URL opens the page and finishes the activity.
						case 0x00:
							final String url = (String) resultObject;

							if (url != null) {
								ErrorDialogHelper.showError(
										measureActivity, 13, 11450);
								WebMesaureResultDetailActivity.start(
										getActivity(), url);
								getActivity().finish();
							}
							break;
						// Every non-zero status ends here and offers the retry dialog.
						default:
							showUploadFailDialog();
							break;
						}

					}
				});
	}

	private void showUploadFailDialog() {
		// The dialog is built once and reused; retry calls submitResult again, so the readme is
		// rebuilt from the tags and text as they are at that moment.
		if (retryDialog != null) {
			retryDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.doctor_hint);
			builder.setMessage(R.string.up_data_fail);
			builder.setPositiveButton(R.string.doctor_retry,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitResult();
						}
					});
			builder.setNegativeButton(R.string.doctor_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							retryDialog.dismiss();
						}
					});
			retryDialog = builder.create();
			retryDialog.show();
		}
	}

	@Override
	protected synchronized void autoPlayVoice() {
		Account account = AccountProxy.getInstance().getCurrentAccount();
		if (account != null && account.getFlag() != null) {
			boolean value = FlagHelper.getSetValueInFlag(account.getFlag(),
					0);
			boolean isInputMode = "input".equals(measureType);
			if (value && !AppConfig.debugMode && !isInputMode) {
			}
		}

	}

	@Override
	protected List<Media> getPlaylist() {
		// Returns a new empty list on each call.
		return new LinkedList<Media>();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void goBack() {
		getActivity().finish();
	}

	private void buildConfirmDialog(String title, String messageL,
			String confirm) {
		// Built only on the first call; later calls reuse that dialog and ignore the texts they
		// pass.
		if (promptDialog == null) {
			ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
				@Override
				public void onConfirm() {
					promptDialog.dismiss();
					measureActivity.showFragment(new UrinalysisConnectFragment());
				}

				@Override
				public void onCancel() {
					promptDialog.dismiss();
				}
			};

			promptDialog = new ConfirmDialog(measureActivity,1, listener, title, messageL, confirm,
					getString(R.string.doctor_cancel)).create();
		}
	}

	private void showDialogSafely(String title, String messageL, String confirm) {
		if (isDetached()) {
			return;
		}
		// No dialog is shown when the activity is missing or not active.
		if(measureActivity==null||!measureActivity.isActive){
			return;
		}
		if (promptDialog == null) {
			buildConfirmDialog(title, messageL, confirm);
		}

		promptDialog.show();
	}

	@Override
	public boolean onTagClick(TagItem t, int pos) {
		// Flips the tag's selection, which submitResult reads; returning true marks the click as
		// handled.
		t.toggle();
		return true;
	}
}
