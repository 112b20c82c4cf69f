/*
 * Runs a phone consultation between the signed-in doctor and a patient: it asks the server to
 * place the call, then counts down a minute before showing the hint panel again. start passes the
 * service and message ids and the patient's name and avatar as extras. onCreate reads them, fills
 * in the doctor's side from the current account and calls requestCall straight away. A successful
 * request swaps the hint panel for the call panel and starts the countdown; when the countdown
 * ends, showRecallView swaps them back.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityCallBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.widget.image.ImageLoader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import java.util.concurrent.TimeUnit;

public class CallActivity extends BaseActivity implements View.OnClickListener {

	private int serviceId = -1;
	private int messageId = -1;
	
	private String patientName;
	private String patientAvatar;

	ActivityCallBinding binding;

	public static void start(Context context, int serviceId, int messageId, String patientName, String patientAvatar) {
		Intent intent = new Intent(context, CallActivity.class);
		intent.putExtra("serviceId", serviceId);
		intent.putExtra("messageId", messageId);
		intent.putExtra("patient_name", patientName);
		intent.putExtra("patient_avatar", patientAvatar);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_call);

		serviceId = getIntent().getIntExtra("serviceId", -1);
		messageId = getIntent().getIntExtra("messageId", -1);

		// Missing ids fall back to -1, so a launch without both extras, or with a zero id, closes
		// the screen before any request is made.
		if (serviceId <= 0 || messageId <=0) {
			finish();
			return;
		}
		
		patientName = getIntent().getStringExtra("patient_name");
		patientAvatar = getIntent().getStringExtra("patient_avatar");
		
		initTitleBar();
		
		initViews();
		bindListeners();
		
		requestCall();
	}

	private void initTitleBar() {
		ImageButton mBackIb = (ImageButton) findViewById(R.id.toolbar_left);
		mBackIb.setImageResource(R.drawable.public_ic_back);
		mBackIb.setOnClickListener(this);
		TextView mTextTitle = (TextView) findViewById(R.id.toolbar_title);
		mTextTitle.setText("电话咨询");
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		
		SpannableString spannableString = new SpannableString("系统将以0000-00000000号码来电\n请注意接听！");
		ForegroundColorSpan colorFaracan = new ForegroundColorSpan(Color.parseColor("#FE872E"));
		// Colours characters 4 up to, but not including, 17: the 13-character number that follows
		// the four leading characters of the message.
		spannableString.setSpan(colorFaracan, 4, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		binding.tvHint.setText(spannableString);
		
		ImageLoader.displayImage(AccountProxy.getInstance().getCurrentAccount().getHeadPortRait(), binding.ivDoctorHead);
		ImageLoader.displayImage(AccountProxy.getInstance().getCurrentAccount().getHeadPortRait(), binding.ivDoctorHead2);
		binding.tvDoctorName.setText(AccountProxy.getInstance().getCurrentAccount().getNickname());
		binding.tvDoctorName2.setText(AccountProxy.getInstance().getCurrentAccount().getNickname());
		
		ImageLoader.displayImage(patientAvatar, binding.ivPatientHead);
		ImageLoader.displayImage(patientAvatar, binding.ivPatientHead2);
		binding.tvPatientName.setText(patientName);
		binding.tvPatientName2.setText(patientName);
		
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		binding.tvRecall.setOnClickListener(this);
		binding.tvComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.toolbar_left:
				finish();
				break;
			case R.id.tv_complete:
				finish();
				break;
			case R.id.tv_recall:
				// Redial sends the same request again with the same ids.
				requestCall();
				break;
		}
	}

	/**
	 * 发起电话访问请求
	 */
	private void requestCall() {
		// The request is registered through addSubscription. Only onNext is overridden, so the
		// countdown starts once a response item arrives, and all other handling stays with
		// DispatchSubscribe.
		addSubscription(PatientApi.callPatient(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),serviceId, messageId).subscribe(new DispatchSubscribe(this){
			@Override
			public void onNext(Object o) {
				super.onNext(o);
				startCountdown();
			}
		}));
	}

	/**
	 * 倒计时一分钟后，显示回拨按钮
	 */
	private void startCountdown() {
		binding.rlHint.setVisibility(View.GONE);
		binding.rlCall.setVisibility(View.VISIBLE);
		// interval emits 0, 1, 2 and so on, one second apart, and take(61) stops after 60. The
		// label therefore reads 60 down to 0, and onCompleted fires about a minute after the first
		// tick. observeOn puts the label updates on the main thread.
		addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber(){
			@Override
			public void onError(Throwable throwable) {
				
			}

			@Override
			public void onNext(Object o) {
				updateCountdown((Long) o);
			}

			@Override
			public void onCompleted() {
				showRecallView();
			}

			private void updateCountdown(Long aLong) {
				binding.tvCountdown.setText(String.valueOf(60L - aLong));
			}
		}));
	}

	/**
	 * Reverses the panel swap made in startCountdown.
	 */
	private void showRecallView() {
		binding.rlHint.setVisibility(View.VISIBLE);
		binding.rlCall.setVisibility(View.GONE);
	}
	
}
