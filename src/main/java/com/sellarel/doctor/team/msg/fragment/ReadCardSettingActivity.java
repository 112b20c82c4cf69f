/*
 * Settings screen for the card reader: the user picks one of two reader types and toggles whether
 * reading is enabled. The reader choice is persisted through CardReaderManager as soon as it is
 * tapped, while the enabled toggle lives only in agreeChecked until the confirm button writes it.
 * onResume reloads both from CardReaderManager, so each return to the screen restores the stored
 * choice and drops any unconfirmed toggle. Each selection also shows the stored device address,
 * and the clear button forgets that device.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.comp.cardreader.CardReaderManager;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityReadCardSettingBinding;

/**
 * 读卡器设置
 */
public class ReadCardSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pending enabled state: it starts from the stored value in onResume and changes only in
	 * memory when the check view is tapped.
	 */
	private boolean						agreeChecked;
	/**
	 * Address of the bound device for the selected reader, or null after clearing.
	 */
	private String						cardId;

	ActivityReadCardSettingBinding		binding;

	public static void start(Context context) {
		Intent intent = new Intent(context, ReadCardSettingActivity.class);
		context.startActivity(intent);
	}

	private void initViews() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
		ImageButton selectBtn = (ImageButton) findViewById(R.id.btn_right);
		TextView titleTV = (TextView) findViewById(R.id.cc_icon_pause);
		titleTV.setText(R.string.read_card);

		backBtn.setImageResource(R.drawable.public_ic_back);
		selectBtn.setImageResource(R.drawable.personalinformationview_ic_ok);

		backBtn.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_read_card_setting);
		initViews();

		binding.tvClear.setOnClickListener(this);
		binding.radioButton.setOnClickListener(this);
		binding.llCard1.setOnClickListener(this);
		binding.llCard2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns 1 when nothing is stored; any stored value other than 1 selects the second
		// reader.
		int sCard = CardReaderManager.getSelectedCard(this, 1);
		if (sCard == 1) {
			selectCard1();
		} else {
			selectCard2();
		}
		agreeChecked = CardReaderManager.isCardReaderEnabled(this);
		updateCheckbox();
	}

	/** 拉取设备ID */
	private void loadCardId() {
		cardId = CardReaderManager.getInstance().loadSavedAddress();
		binding.tvBindCard.setText(cardId == null ? "" : cardId);
	}

	/** 更新Checkbox */
	private void updateCheckbox() {
		if (agreeChecked) {
			binding.radioButton.setChecked(true);
		} else {
			binding.radioButton.setChecked(false);
		}
	}

	/** 清除绑定的读卡ID */
	private void clearCard() {
		CardReaderManager.getInstance().forgetDevice(cardId);
		cardId = null;
		binding.tvBindCard.setText("");
	}

	/** 选中第一张卡 */
	public void selectCard1() {
		// Highlights the first card and resets the second to its unselected look, then saves the
		// choice, switches the reader and reloads the bound address; selectCard2 mirrors this for
		// the other card.
		binding.llCard1.setBackgroundColor(ActivityCompat.getColor(this, R.color.color_4393b4));
		binding.tvCard1.setTextColor(0xffffffff);
		binding.ivCard1.setImageResource(R.drawable.pic_card1_selected);
		binding.ivBtm1.setImageResource(R.drawable.pic_triangle);
		binding.llCard2.setBackgroundColor(ActivityCompat.getColor(this, R.color.color_transport));
		binding.tvCard2.setTextColor(Color.parseColor("#5c5c5c"));
		binding.ivCard2.setImageResource(R.drawable.pic_card2_default);
		binding.ivBtm2.setImageResource(R.drawable.bg_transport);
		CardReaderManager.saveSelectedCard(this, 1);
		CardReaderManager.getInstance().selectReader(1);

		loadCardId();
	}

	/** 选中第二张卡 */
	public void selectCard2() {
		binding.llCard2.setBackgroundColor(ActivityCompat.getColor(this, R.color.color_4393b4));
		binding.ivCard2.setImageResource(R.drawable.pic_card2_selected);
		binding.tvCard2.setTextColor(0xffffffff);
		binding.ivBtm2.setImageResource(R.drawable.pic_triangle);
		binding.llCard1.setBackgroundResource(R.drawable.bg_transport);
		binding.tvCard1.setTextColor(Color.parseColor("#5c5c5c"));
		binding.ivCard1.setImageResource(R.drawable.dkq_ic_dukaqi);
		binding.ivBtm1.setImageResource(R.drawable.bg_transport);
		CardReaderManager.saveSelectedCard(this, 2);
		CardReaderManager.getInstance().selectReader(2);

		loadCardId();
	}

	private void setCardReaderEnabled(boolean arg) {
		CardReaderManager.setCardReaderEnabled(this, arg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_right:
				// Only the confirm button persists the toggle. Back finishes without saving it,
				// though any reader selection made in the meantime is already stored.
				setCardReaderEnabled(agreeChecked);
				finish();
				break;
			case R.id.tv_clear:
				clearCard();
				break;
			case R.id.rb:
				// The check view's state is set explicitly from agreeChecked on each tap, which
				// keeps the two in step instead of relying on the view's own toggling.
				if (agreeChecked) {
					binding.radioButton.setChecked(false);
					agreeChecked = false;
				} else {
					binding.radioButton.setChecked(true);
					agreeChecked = true;
				}
				break;
			case R.id.ll_card_1:
				selectCard1();
				break;
			case R.id.ll_card_2:
				selectCard2();
				break;
			default:
				break;
		}
	}

}
