/*
 * Hosts one of three face-consultation fragments for a team message, chosen by an integer type,
 * and offers two public helpers. newIntent stores the message and the type as extras. onCreate
 * reads them, caches the current account, sets the title and installs the fragment.
 * showWheelDialog lets a caller pick one value from a list, and requestFace builds the send
 * request for this message with the cached account's token.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityFaceContainerBinding;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.msg.fragment.face.AcceptFaceFragment;
import com.sellarel.doctor.team.msg.fragment.face.CancelFaceFragment;
import com.sellarel.doctor.team.msg.fragment.face.RefuseFaceFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.widget.WheelView;

import rx.Observable;

import java.util.List;

/**
 * 面诊
 */
public class FaceContainerActivity extends BaseActivity implements View.OnClickListener {
	private TeamMessageContainer.HtmlMessage messageItem;
	private BaseFragment fragment;
	private int faceType;

	ActivityFaceContainerBinding binding;
	private Account account;

	public static Intent newIntent(Context context, TeamMessageContainer.HtmlMessage _messageItem, int type) {
		Intent intent = new Intent(context, FaceContainerActivity.class);
		intent.putExtra(TeamMessageContainer.HtmlMessage.TAG, _messageItem);
		intent.putExtra("type_face", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_face_container);

		messageItem = (TeamMessageContainer.HtmlMessage) getIntent().getSerializableExtra(TeamMessageContainer.HtmlMessage.TAG);
		// A missing type falls back to 3, which, like any value other than 1 or 2, selects the
		// cancel fragment and title.
		faceType = getIntent().getIntExtra("type_face", 3);

		account = AccountProxy.getInstance().getCurrentAccount();

		initTitleBar();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, createFaceFragment(faceType)).commit();
	}

	/**
	 * Keeps the created fragment in the field as well as returning it. Type 1 gives the accept
	 * fragment, 2 the refuse fragment and anything else the cancel one; initTitleBar uses the same
	 * mapping, so the title and the content agree.
	 */
	private BaseFragment createFaceFragment(int type) {
		switch (type) {
			case 1:
				fragment = AcceptFaceFragment.newInstance(messageItem);
				break;

			case 2:
				fragment = RefuseFaceFragment.newInstance(messageItem);
				break;
			default:
				fragment = CancelFaceFragment.newInstance(messageItem);
				break;
		}
		return fragment;
	}

	public void initTitleBar() {
		binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
		binding.toolBar.btnBack.setOnClickListener(this);

		int h;
		switch (faceType) {
			case 1:
				h = R.string.face_accept;
				break;

			case 2:
				h = R.string.face_refuse;
				break;
			default:
				h = R.string.face_cancel;
				break;
		}
		binding.toolBar.tvTitle.setText(h);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	/**
	 * @param unit           应该要回显的数据
	 */
	public void showWheelDialog(String title, List<String> data, String unit, final TaskCallback callback) {
		// A null list, or one with at most one entry, shows no dialog and never calls the
		// callback, so the caller must handle those cases itself.
		if (data == null) return;
		if (data.size() <= 1) {
			// donothing
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.wheel_select_dialog, null);
			final WheelView wheelView = (WheelView) view.findViewById(R.id.wv_musd_medicine_unit);
			wheelView.setItems(data);
			// Preselects the entry equal to unit, or the first entry when no entry equals it.
			wheelView.setSelection(indexOfItem(data, unit));
			builder.setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String selectedItemName = wheelView.getSelectedItem();
					if (callback != null) {
						// The callback gets code 0 and the selected text; cancelling only closes
						// the dialog, with no callback.
						callback.onResult(0, selectedItemName);
					}
				}
			});
			builder.setView(view).setTitle(title);
			builder.setNegativeButton(getString(R.string.cancel), null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	private int indexOfItem(List<String> items, String item) {
		int index = 0;
		for (int i = 0; i < items.size(); i++) {
			if (TextUtils.equals(item, items.get(i))) {
				index = i;
				break;
			}
		}
		return index;
	}


	/**
	 * 面诊信息的发送请求
	 */
	public Observable<TaskResult> requestFace(String content, boolean isClosed) {
		// Returns the observable for the caller to subscribe to. It relies on the account and
		// message read in onCreate and passes null as the fourth argument.
		return TeamMessageApi.sendTeamMessageBasic(account.getAccessToken(), messageItem.messageId, content, null, isClosed);
	}

}
