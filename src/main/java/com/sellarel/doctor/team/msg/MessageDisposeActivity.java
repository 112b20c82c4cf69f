/*
 * Opens a team message for handling and picks the fragment that shows it. The three static entry
 * points all end in startWithSource, which stores the message and a source code. onCreate reads
 * both and chooses between a container fragment and a details fragment. The back key and the
 * toolbar back arrow both go to that fragment's onBackPressed, and finish may open the team home
 * page, depending on the source.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.MessageDetailsFragment;
import com.sellarel.doctor.team.msg.fragment.message.TeamMessageContainerFragment;
import com.sellarel.doctor.team.msg.remark.ToggleListener;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 处理消息
 */
public class MessageDisposeActivity extends BaseActivity implements View.OnClickListener, ToggleListener {
	private BaseFragment fragment;

	private ImageButton rightButton;

	private TeamMessageContainer.TeamMessageBase message;

	/**
	 * 表示当前Activity的来源, -1为start, 2为startFromJson, 1为startFromFields
	 */
	public int fromType = -1;

	private boolean closeOnRightButton = true; // 是否对右按钮进行关闭Activity事件的响应

	public static void start(Context context, TeamMessageContainer.TeamMessageBase messageBase) {
		startWithSource(context, messageBase, -1);
	}

	public static void startFromJson(Context context, JSONObject jsonObject) {
		ServiceMessage msg = ServiceMessage.parse(jsonObject);
		TeamMessageContainer.TeamMessageBase messageBase = new TeamMessageContainer.TeamMessageBase();
		// Only the type, the ids, the type name and the sync id are copied from the parsed
		// message; the other fields of the base keep their defaults.
		messageBase.msgType = msg.msgType;
		messageBase.messageId = msg.messageId;
		messageBase.serviceId = msg.serviceId;
		messageBase.typeName = msg.typeName;
		messageBase.syncId = msg.syncId;
		startWithSource(context, messageBase, 2);
	}

	public static void startFromFields(Context context, int serviceId, int messageId, int syncId, String typeName) {
		TeamMessageContainer.TeamMessageBase messageBase = new TeamMessageContainer.TeamMessageBase();
		messageBase.serviceId = serviceId;
		messageBase.messageId = messageId;
		messageBase.syncId = syncId;
		messageBase.typeName = typeName;
		// msgType is not set here; this source alone already leads to the container fragment in
		// onCreate.
		startWithSource(context, messageBase, 1);
	}

	public static void startWithSource(Context context, TeamMessageContainer.TeamMessageBase messageBase, int source) {
		Intent intent = new Intent(context, MessageDisposeActivity.class);
		intent.putExtra("msg_type", messageBase);
		intent.putExtra("from_type", source);
		context.startActivity(intent);
	}

	private void initViews() {
		ImageButton mBackIb = (ImageButton) findViewById(R.id.toolbar_left);
		mBackIb.setImageResource(R.drawable.public_ic_back);
		mBackIb.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.toolbar_right);
		configureRightButton();
	}

	/**
	 * 在填写备注，或者编辑备注时，需要在MessageDisposeActivity中读取最新值
	 */
	public void setRemark(String remark) {
		if (message != null) {
			// finish uses serviceName as the title of the team home page, so a remark set here
			// becomes that title.
			message.serviceName = remark;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_dispose);

		// Runs before the intent is read, so the right button is always styled first and then
		// possibly hidden below.
		initViews();

		Intent intent = getIntent();
		if (intent != null) {
			message = (TeamMessageContainer.TeamMessageBase) intent.getSerializableExtra("msg_type");
			fromType = intent.getIntExtra("from_type", -1);
		}
		// The msg_type extra must be present, because message is dereferenced here. Source 1 or
		// message type 14 hides the right button, shrinks it to zero size so it takes no room, and
		// uses the container fragment; every other case keeps the button and uses the details
		// fragment.
		if (fromType == 1 || message.msgType == 14) {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setClickable(false);
			rightButton.setImageResource(0);
			ViewGroup.LayoutParams params = rightButton.getLayoutParams();
			params.height = 0;
			params.width = 0;
			rightButton.setLayoutParams(params);
			fragment = TeamMessageContainerFragment.newInstance(message);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			fragment = MessageDetailsFragment.newInstance(message);
		}
		getSupportFragmentManager().beginTransaction().replace(com.sellarel.base.R.id.container, fragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null) {
				// Back is consumed here and passed to the fragment; the fragment's onBackPressed
				// decides whether to close.
				fragment.onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Only a launch from JSON with a type other than 14 opens the team home page before
		// closing, carrying the service id and the current serviceName as the title.
		if (fromType == 2 && message.msgType != 14) {
			TeamReferBean referBean = new TeamReferBean();
			referBean.serviceId = message.serviceId;
			referBean.title = message.serviceName;
			TeamHomePageActivity.start(this, referBean);// 返回至团队主页面
		}
		super.finish();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.toolbar_left) {
			// Same path as the back key.
			fragment.onBackPressed();
		} else if (v.getId() == R.id.toolbar_right) {
			// configureRightButton clears this flag during initViews, and nothing in this class
			// sets it back, so a right-button tap posts SubmitEvent rather than closing.
			if (closeOnRightButton) {
				finish();
			} else {
				// Subscribers registered on the default EventBus receive the submit action.
				EventBus.getDefault().post(new SubmitEvent());
			}
		}
	}

	public static class SubmitEvent {
		// 发送提交的动作
	}

	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	/**
	 * 配置右按钮的样式，点击时改为发送SubmitEvent
	 */
	public void configureRightButton() {
		closeOnRightButton = false;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// The height is 22 dp and the right margin 16 dp, converted to pixels for this display;
		// the width follows the image.
		params.height = DisplayUtils.dpToPx(this, 22.0F);
		params.rightMargin = DisplayUtils.dpToPx(this, 16.0F);
		rightButton.setLayoutParams(params);
		rightButton.setImageResource(R.drawable.ic_medical_record_tool_bar);
		rightButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	public void onToggle(boolean show) {
		if (show) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closes this one by returning RESULT_OK with a "close_msg" extra; finish
		// still runs its home-page step.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("close_msg")) {
			finish();
		}
	}
}
