/*
 * Lets the user compose a plain broadcast text and send it for one service. onCreateView reads the
 * arguments stored by newInstance, sets up the host activity's title bar, binds the input and
 * registers with EventBus; onDestroyView unregisters. The title bar's right button triggers
 * sendText. The host activity closes only when a CountHolder event with a count of exactly 2
 * arrives on the main thread.
 */
package com.sellarel.doctor.team.msg.fragment.message.send;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastSendFragment extends BaseFragment implements View.OnClickListener {

	private EditText contentInput;
	public static String ARG_RID = "type_rid";
	public static String ARG_SYNC_ID = "type_sync_id";
	public static String ARG_SERVICE_ID = "type_service_id";

	private int rid = 0;
	private int syncId = 0;

	private int serviceId = 0;


	public static BroadcastSendFragment newInstance(final int rid, int serviceId, int syncId) {
		final BroadcastSendFragment fragment = new BroadcastSendFragment();
		final Bundle args = new Bundle();
		args.putInt(ARG_RID, rid);
		args.putInt(ARG_SYNC_ID, syncId);
		args.putInt(ARG_SERVICE_ID, serviceId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Both views are looked up on the host activity, not on this fragment's layout, so the
	 * activity must contain item_name and menu_right_btn. rid goes to TextView.setText(int), which
	 * loads it as a string resource id, so it must name an existing string resource.
	 */
	private void initTitleBar() {
		TextView lableText = (TextView) getActivity().findViewById(R.id.item_name);
		TextView rightText = (TextView) getActivity().findViewById(R.id.menu_right_btn);

		lableText.setText(rid);
		rightText.setText(R.string.send_hint);
		rightText.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_broadcast_msg, container, false);
		// Arguments are read before initTitleBar, which uses rid; swapping these calls would set
		// the title from the default 0.
		rid = getArguments().getInt(ARG_RID, 0);
		syncId = getArguments().getInt(ARG_SYNC_ID);
		serviceId = getArguments().getInt(ARG_SERVICE_ID);
		initTitleBar();

		bindViews(view);

		EventBus.getDefault().register(this);

		return view;
	}

	private void bindViews(View view) {
		contentInput = (EditText) view.findViewById(R.id.et_input_content);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View sender) {
		// Only the title-bar button registered in initTitleBar is handled; clicks from any other
		// view fall through to the default branch.
		switch (sender.getId()) {
			case R.id.menu_right_btn :
				sendText();
				break;
			default :
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TeamMessageContainer.CountHolder messageCount) {
		if (messageCount != null && messageCount.count == 2) {
			Toast.makeText(getActivity(), R.string.send_broad_cast_ok_1, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Validates and sends the typed text: blank or whitespace-only input shows a Snackbar and
	 * nothing is sent.
	 */
	private void sendText() {
		String content = contentInput.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			Snackbar.make(contentInput, getString(R.string.send_broad_cast_not_null_1), Snackbar.LENGTH_SHORT).show();
		} else {
			// Nothing here handles the request's reply; the screen closes only through
			// onEventMainThread.
			Account account = AccountProxy.getInstance().getCurrentAccount();
			TeamMessageApi.sendTeamMessageWithProgress(getActivity(), account.getAccessToken(), serviceId, null, content);
		}
	}
}
