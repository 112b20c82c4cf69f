/*
 * Shows a single-channel ECG monitoring report: the start time, a per-minute heart-rate chart, a
 * horizontal strip of live-loaded wave segments, the interpreted conclusion, and entry points to
 * the event list, the PDF and the full wave. The record comes from setRecord, which also loads it
 * into the shared EcgReporter, or else from the hosting Dcg1ReportActivity in onActivityCreated.
 * onActivityCreated then loads the wave strip, shows the summary and fills the record details, in
 * that order. Heart rates from the reporter are copied into waveData, and the chart reads them
 * back through waveDataSource. Background results arrive as EventBus events on the main thread;
 * the fragment registers in onCreateView and unregisters in onDestroyView.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.electrocardiogram.b.AgeClassifier;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.cloud.measure.electrocardiogram1Channel.adapter.WaveViewAdapter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.DownloadEvent;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgPlaceholder;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgWaveController;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.LiveWaveController;
import com.sellarel.cloud.measure.electrocardiogram1Channel.b.EcgDownloadTask;
import com.sellarel.cloud.measure.electrocardiogram1Channel.c.TimeFormat;
import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.patch.ChartDataProvider;
import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.patch.SingleChannelChart;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.util.PdfDownloader;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Serves as the click listener for the action bar title and back button, the events text, the PDF
 * button and wave strip item clicks, all dispatched by view id in onClick.
 */
public class Dcg1ReportFragment extends BaseFragment implements View.OnClickListener {

	private BaseActivity activity;
	private Record record;
	private EcgWaveController fullWaveDownloader;
	private LiveWaveController waveDataLoader;
	/**
	 * Process-wide singleton also read by Dcg1WaveFragment; onBackPressed clears it when leaving
	 * the report.
	 */
	private EcgReporter reporter = EcgReporter.getInstance();

	private TextView recordTimeView;
	private TextView waveEventView;
	private RecyclerView waveRecycler;
	private WaveViewAdapter waveAdapter;

	private ImageButton shareButton;

	private TextView eventsView;
	private TextView conclusionView;
	private SingleChannelChart chart;

	private TextView conclusionNote1View;
	private TextView conclusionNote2View;
	private Button pdfButton;

	/**
	 * After computeWaveData this holds seconds, not minutes: the count of non-negative per-minute
	 * rates times 60. The data source divides by 60 to get the minute count back, so 90 valid
	 * minutes are stored as 5400.
	 */
	private int validMinutes = 0;
	private ArrayList<ArrayList<EcgReporter.TypeAndTime>> eventGroups = null;
	/**
	 * Slots with no heart rate hold -1 after computeWaveData; onDetach sets the array to null.
	 */
	private float[] waveData = new float[24 * 60];// 1440个点，即每分钟一个点
	/**
	 * The chart pulls minute slices through this provider. Only TYPE_MINUTE yields data; any other
	 * range type, or a null type, gives null.
	 */
	private ChartDataProvider waveDataSource = new ChartDataProvider() {
		@Override
		public float[] getData(int from, int to, RangeType type) {
			if (type != null) {
				float[] result = null;
				switch (type) {
				case TYPE_MINUTE:
					// A start before 0 or at or beyond the number of valid minutes returns null,
					// which ends loading for that request.
					if (from < 0 || from >= validMinutes / 60) {
						Log.e("Dcg1Report", "不规则的数组序号,或者数据已经加载完成");
						break;
					}
					// Both ends are clamped to the last slot, so the copy length to - from + 1
					// stays inside the array; for example, from 1430 and to 1500 become 1430 and
					// 1439, giving 10 values.
					if (from >= waveData.length) {
						from = waveData.length - 1;
					}
					if (to >= waveData.length) {
						to = waveData.length - 1;
					}
					result = new float[to - from + 1];
					System.arraycopy(waveData, from, result, 0, to - from + 1);
					break;
				}
				return result;
			}
			return null;
		}

		// Writes are ignored; the chart only reads waveData.
		@Deprecated
		@Override
		public void setValue(int index, float value) {

		}
	};

	/**
	 * Loading into the shared reporter fills the events, summary and heart rates that showSummary
	 * and computeWaveData read later.
	 */
	public void setRecord(Record record) {
		this.record = record;
		reporter.loadRecord(record);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BaseActivity; several methods below also cast it to
		// Dcg1ReportActivity.
		activity = (BaseActivity) context;
	}

	@Override
	protected void setupActionBar() {
		// Replaces the action bar with a custom view: a "monitoring report" title, a back button,
		// and both right-hand buttons hidden. A missing action bar skips all of this.
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			View viewActionBar = LayoutInflater.from(getActivity())
					.inflate(R.layout.custom_actionbar_with_image, null);
			TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
			textviewTitle.setText("监测报告");
			textviewTitle.setOnClickListener(this);

			ImageButton imageLeft = (ImageButton) viewActionBar.findViewById(R.id.actionbar_left_image);
			imageLeft.setImageResource(R.drawable.public_ic_back);
			imageLeft.setOnClickListener(this);

			ImageButton imageRight = (ImageButton) viewActionBar.findViewById(R.id.actionbar_right_measure);
			imageRight.setVisibility(View.GONE);

			shareButton = (ImageButton) viewActionBar.findViewById(R.id.actionbar_right_image);
			shareButton.setVisibility(View.GONE);

			actionBar.setCustomView(viewActionBar, layoutParams);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			// Zeroing the Toolbar's content insets lets the custom view span the full width.
			if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
				Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
				parent.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Forces portrait; Dcg1WaveFragment switches to landscape and restores portrait in its own
		// onDestroyView.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View rootView = inflater.inflate(R.layout.fragment_dcg1_resultdetect, container, false);

		recordTimeView = (TextView) rootView.findViewById(R.id.record_time);
		waveEventView = (TextView) rootView.findViewById(R.id.wave_event);

		waveRecycler = (RecyclerView) rootView.findViewById(R.id.wave_group);

		chart = (SingleChannelChart) rootView.findViewById(R.id.ret_chart);
		chart.setCompact(true);
		chart.setDataProvider(waveDataSource);

		eventsView = (TextView) rootView.findViewById(R.id.view_events);
		eventsView.setVisibility(View.VISIBLE);
		eventsView.setOnClickListener(this);

		conclusionView = (TextView) rootView.findViewById(R.id.conclusion);
		conclusionNote1View = (TextView) rootView.findViewById(R.id.conclusion_note1);
		conclusionNote2View = (TextView) rootView.findViewById(R.id.conclusion_note2);

		pdfButton = (Button) rootView.findViewById(R.id.view_pdf_report);

		// EventBus rejects registering the same subscriber twice, so the check covers a view that
		// is created again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Falls back to the activity's record when setRecord was not called before the view was
		// created.
		if (record == null) {
			Dcg1ReportActivity recordActivity = (Dcg1ReportActivity) activity;
			record = recordActivity.getRecord();
		}
		// showSummary runs before showRecordDetails because the latter can overwrite the
		// conclusion text with a "not generated" message or a downloaded conclusion.
		loadWaves(5);
		showSummary();
		showRecordDetails();
	}

	@Override
	public void onBackPressed() {
		// Clears the shared reporter and releases both controllers before finishing the activity,
		// so no download keeps feeding this screen.
		reporter.clear();
		if (fullWaveDownloader != null) {
			fullWaveDownloader.release();
		}

		if (waveDataLoader != null) {
			waveDataLoader.release();
		}
		activity.finish();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView. Clearing waveAdapter and waveDataLoader
		// makes the next loadWaves create a new live loader.
		EventBus.getDefault().unregister(this);
		recordTimeView = null;
		waveEventView = null;
		chart = null;
		waveRecycler = null;
		waveAdapter = null;
		waveDataLoader = null;
		record = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
		waveData = null;
	}

	private void loadWaves(int startSec) {
		// A new layout manager is set on each call, but the adapter and its LiveWaveController are
		// created only once per view lifetime.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		waveRecycler.setLayoutManager(layoutManager);
		if (waveAdapter == null) {
			// Needs a current account, whose access token goes to the live loader. The start
			// offset is startSec * 500 (2500 for 5) with 6000 as the last argument, while the
			// adapter covers startSec to startSec + 2.
			Account account = AccountProxy.getInstance().getCurrentAccount();
			waveDataLoader = new LiveWaveController();
			waveDataLoader.startLive(account.getAccessToken(), ((Dcg1ReportActivity) activity).getServiceId(),
					((Dcg1ReportActivity) activity).getPatientId(), ((Dcg1ReportActivity) activity).getRecordId(),
					startSec * 500, 6000);
			waveAdapter = new WaveViewAdapter(activity, startSec, startSec + 2, waveDataLoader);
			waveAdapter.setOnItemClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Item clicks pass waveRecycler itself, so its id R.id.wave_group routes
					// onClick to requestFullWave.
					Dcg1ReportFragment.this.onClick(waveRecycler);
				}
			});
		}
		waveRecycler.setAdapter(waveAdapter);
		waveAdapter.notifyDataSetChanged();
	}

	private void showSummary() {
		if (record != null) {
			// The event groups are only logged here; the conclusion text comes from the reporter's
			// summary.
			this.eventGroups = reporter.eventsAndTimeList;
			if (eventGroups.size() > 0) {
				Log.v("Dcg1Report", "List event count =" + eventGroups.get(0).size());
			}
			conclusionView.setText(reporter.getSummary());
		}
	}

	private void showRecordDetails() {
		if (record != null) {
			// Measure time is in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic.
			long startTime = record.getMeasureTime() * 1000L;
			recordTimeView.setText(" " + TimeFormat.formatDateTime(startTime));
			waveEventView.setText("");
			chart.setStartTime(startTime);
			// The chart's range comes from heart-rate limits that AgeClassifier derives from the
			// current account.
			chart.setRange(AgeClassifier.getHeartRateLimits(AccountProxy.getInstance().getCurrentAccount()));
			chart.setShowMarkers(false);

			computeWaveData();

			conclusionNote1View.setVisibility(View.VISIBLE);
			conclusionNote2View.setVisibility(View.GONE);

			// The PDF button is enabled only for a URL longer than 4 characters; a disabled button
			// does not deliver clicks.
			boolean visibility = record.pdfUrl != null && record.pdfUrl.length() > 4;
			pdfButton.setEnabled(visibility);
			pdfButton.setOnClickListener(this);

			// Without a report URL a fixed "report not yet generated" message is shown. Otherwise
			// the report XML is downloaded to getDcgFilePath, and its Conclusion text replaces the
			// summary.
			if (StringUtils.isNullOrEmpty(record.getReportUrl())) {
				conclusionView.setText("心电解读报告还未生成，暂时无法查看。");
			} else {
				EcgDownloadTask task = new EcgDownloadTask();
				String zipPath = getDcgFilePath(record.getMeasureUID());
				ProgressDialog progressDialog = new ProgressDialog(getContext());
				task.start(progressDialog, record.getReportUrl(), zipPath, new EcgDownloadTask.ResultCallback() {
					@Override
					public void onResult(final int code, final String message) {
						// Posting to the view's queue runs the text change on the UI thread,
						// whichever thread delivers the result. Code 0 means success, and message
						// is then the file path handed to parseConclusion; any other code shows a
						// "download failed, please retry" message.
						conclusionView.post(new Runnable() {
							@Override
							public void run() {
								if (code != 0) {
									Dcg1ReportFragment.this.conclusionView.setText("下载失败请重试");
								} else {
									String conclusion = parseConclusion(message);
									record.setConclusion(conclusion);
									Dcg1ReportFragment.this.conclusionView.setText(conclusion);
								}
							}
						});
					}
				});
			}
		}
	}

	private void computeWaveData() {
		// With no heart rates the method returns before touching waveData or validMinutes.
		Short[] heartRates = reporter.getHeartRates();
		if (heartRates == null || heartRates.length == 0) {
			return;
		}

		// Filling with -1 first keeps minutes beyond the reporter's list marked as invalid.
		Arrays.fill(waveData, -1.0f/* InvalidData */);
		validMinutes = 0;

		int len = 24 * 60;
		// Copies at most 1440 rates: 1500 rates give 1440 slots, while 300 rates fill 300 slots
		// and leave the rest at -1.
		len = len >= heartRates.length ? heartRates.length : len;
		for (int i = 0; i < len; i++) {
			waveData[i] = heartRates[i];
			// Negative rates are copied as they are but not counted as valid.
			if (heartRates[i] >= 0) {
				validMinutes++;
			}
		}
		validMinutes = validMinutes * 60;
		// The chart is null once onDestroyView has run; otherwise it gets the start time and
		// source again and is redrawn.
		if (chart != null) {
			long startTime = record.getMeasureTime() * 1000L;
			chart.setStartTime(startTime);
			chart.setDataProvider(waveDataSource);
			chart.invalidate();
			chart.postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_image:
			onBackPressed();
			break;
		case R.id.actionbar_right_measure:
			EcgHeartOddDes1ChannelDialog dialog = new EcgHeartOddDes1ChannelDialog(getActivity());
			dialog.show();
			break;
		case R.id.wave_group:
			requestFullWave();
			break;

		case R.id.view_events:
			openEvents();
			break;

		case R.id.view_pdf_report:
			downloadPdf();
			break;
		}
	}

	/**
	 * 下载完整的波形，网络类型为1时直接下载，否则先提示流量消耗
	 */
	private void requestFullWave() {
		// Heart rates serve as the readiness signal; until they exist, only a "loading waves,
		// please wait" toast is shown.
		Short[] heartRates = reporter.getHeartRates();
		if (heartRates == null || heartRates.length == 0) {
			ToastUtil.showToast(getContext(), "正在加载波形，请等待");
		} else {
			if (1 == NetworkUtils.getNetworkType(getContext())) {
				downloadFullWave();
			} else {
				confirmFullWaveDownload();
			}
		}
	}

	/**
	 * 捕获下载波形点击<br>
	 * 在开始下载前确保用户已知晓流量的消耗
	 */
	private void confirmFullWaveDownload() {
		// The dialog warns that about 30 MB of data will be used. Cancelling or dismissing it
		// starts nothing; only confirm calls downloadFullWave.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("下载全程波形将消耗您30M的流量，是否继续？");
		builder.setPositiveButton(com.sellarel.base.R.string.action_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				downloadFullWave();
			}
		});
		builder.setNegativeButton(com.sellarel.base.R.string.action_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void downloadFullWave() {
		ProgressDialog progressDialog = new ProgressDialog(getContext());
		progressDialog.setTitle("正在下载全程波形...");
		// Each download creates a new controller that replaces the field;
		// onEventMainThread(DownloadEvent) reads this field to decide the outcome. The flag passed
		// is true when the record's full-data flag is 0.
		fullWaveDownloader = new EcgWaveController();
		fullWaveDownloader.startDownload(progressDialog, record.ecgUrl, record.getFulldataFlag() == 0);
	}

	private void openEvents() {
		// Replaces this fragment in the activity with the event list.
		EcgEventListFragment containerFragment = new EcgEventListFragment();
		Dcg1ReportActivity recordActivity = (Dcg1ReportActivity) activity;
		recordActivity.replaceFragment(containerFragment);
	}

	private void downloadPdf() {
		// The PDF is saved as the measure UID plus ".pdf" only when storage permission is granted;
		// otherwise a toast explains that the permission is needed.
		if (PermissionUtil.hasStoragePermission(getContext())) {
			PdfDownloader pdfDownloader = new PdfDownloader(new ProgressDialog(getContext()),
					record.getMeasureUID() + ".pdf", record.pdfUrl);
			pdfDownloader.download("文件下载中...");
		} else {
			Toast.makeText(getContext(), "PDF文件下载需要存储卡读写权限", Toast.LENGTH_SHORT).show();
		}
	}

	private String getDcgFilePath(String measureUid) {
		// Builds the path external storage/samplecare/dcg/<measureUid>.xml, where EcgDownloadTask
		// writes the report.
		String path = Environment.getExternalStorageDirectory() + File.separator + "samplecare";
		path += File.separator + "dcg";
		path += File.separator + measureUid + ".xml";
		return path;
	}

	/**
	 * 解析出报告详述信息
	 * 
	 * @param filename xml文件地址
	 * @return 报告详述
	 */
	private String parseConclusion(String filename) {
		// Returns an empty string when the file is missing or parsing fails.
		File xmlFile = new File(filename);
		if (!xmlFile.exists()) {
			return "";
		}

		try {
			String conclusion = "";
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体；平台不支持这些特性时按默认方式解析
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = factory.newDocumentBuilder();

			Document doc = db.parse(xmlFile);
			// Normalizing merges adjacent text nodes so getTextContent returns the whole
			// conclusion.
			doc.getDocumentElement().normalize();

			// Takes the first HolterReport, then its first Stats descendant, then that element's
			// first Conclusion descendant. getElementsByTagName searches all descendants, not only
			// direct children, and any missing step leaves the result empty.
			NodeList holterNodes = doc.getElementsByTagName("HolterReport");
			if (holterNodes.getLength() > 0) {
				Node holterNode = holterNodes.item(0);
				if (holterNode.getNodeType() == Node.ELEMENT_NODE) {
					NodeList statsNodes = ((Element) holterNode).getElementsByTagName("Stats");
					if (statsNodes.getLength() > 0) {
						Node statsNode = statsNodes.item(0);
						if (statsNode.getNodeType() == Node.ELEMENT_NODE) {
							NodeList conclusionStatsNodes = ((Element) statsNode).getElementsByTagName("Conclusion");
							if (conclusionStatsNodes.getLength() > 0) {
								Node conclusionStatsNode = conclusionStatsNodes.item(0);
								if (conclusionStatsNode.getNodeType() == Node.ELEMENT_NODE) {
									conclusion = conclusionStatsNode.getTextContent();
								}
							}
						}
					}
				}
			}
			return conclusion;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 全程波形下载结束：成功则打开波形页，否则提示原因
	 *
	 * @param event 下载结果
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadEvent event) {
		// Success is judged by the downloader's data, not by the event; on failure the event's
		// message is shown as a toast.
		if (!fullWaveDownloader.hasData()) {
			ToastUtil.showToast(getContext(), event.getMessage());
		} else {
			Dcg1WaveFragment dcg1WaveFragment = new Dcg1WaveFragment();
			// Record duration in seconds becomes milliseconds. A zero duration falls back to one
			// minute per heart rate, so 90 rates give 5,400,000 ms.
			long duration = 1000L * record.getDuration();
			dcg1WaveFragment.setRange(0, duration == 0 ? reporter.heartRates.size() * 60 * 1000 : duration);
			dcg1WaveFragment.setCurrent(0);
			dcg1WaveFragment.setDataSource(fullWaveDownloader);
			Dcg1ReportActivity recordActivity = (Dcg1ReportActivity) activity;
			recordActivity.replaceFragment(dcg1WaveFragment);
		}
	}

	/**
	 * 波形片段加载结束：成功则刷新列表，否则提示失败
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EcgPlaceholder event) {
		// A successful live load refreshes the wave strip; otherwise a "failed to get ECG wave"
		// toast is shown.
		if (waveDataLoader.hasData()) {
			waveAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(getContext(), "心电波形获取失败");
		}
	}
}
