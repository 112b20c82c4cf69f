/*
 * Shows one service item for editing: whether it is open and, when open, its price, with the
 * description and unit shown alongside. newInstance packs the item into the arguments,
 * onCreateView reads it back and bindItem copies it into the views. The save button checks the
 * edited state, writes it back into the same item object and hands that object to the host
 * activity's reloadService.
 */
package com.sellarel.doctor.team.member.ui.fragment.serviceitem;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ManageItemBinding;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.ToastUtil;

public class ServiceItemFragment extends BaseFragment implements View.OnClickListener {
	ManageItemBinding binding;
	private ServiceItemDes serviceItem;
	private boolean checked;
	private String priceText;
	private ServiceItemActivity activity;

	public ServiceItemFragment() {
	}

	public static ServiceItemFragment newInstance(ServiceItemDes item) {
		
		ServiceItemFragment f = new ServiceItemFragment();
		
		Bundle args = new Bundle();
		args.putSerializable(ServiceItemDes.TAG, item);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a ServiceItemActivity; any other host makes this cast throw a
		// ClassCastException when the fragment attaches.
		this.activity = (ServiceItemActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_item, container, false);

		// Arguments are set only by newInstance, so a fragment built with the bare constructor has
		// none and getArguments returns null here.
		serviceItem = (ServiceItemDes) getArguments().getSerializable(ServiceItemDes.TAG);

		binding.btnSave.setOnClickListener(this);
		binding.rbService.setOnClickListener(this);

		bindItem();

		return binding.getRoot();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		activity.finish();
	}

	private void bindItem() {
		checked = serviceItem.isOpenFlag();
		binding.rbService.setChecked(checked);
		binding.etPrice.setText(serviceItem.price);
		// Keeps the starting price so a save can tell whether a non-integer price was edited or
		// left as it came.
		priceText = serviceItem.price;

		binding.etDes.setText(serviceItem.description);
		binding.tvUnit.setText(serviceItem.unit);

		// An item whose checked flag is false is read-only: the open switch area and the save
		// button are hidden.
		if (!serviceItem.checked) {
			binding.rlServiceSetting.setVisibility(View.GONE);
			binding.btnSave.setVisibility(View.GONE);
		}

		// The price field is locked when the item is read-only or not open; the plain white
		// background replaces the editable look set when the switch is turned on.
		if (!serviceItem.checked || !checked) {
			binding.etPrice.setEnabled(false);
			binding.etPrice.setClickable(false);
			binding.etPrice.setBackgroundColor(Color.parseColor("#ffffff"));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == binding.btnSave) {
			serviceItem.isOpen = binding.rbService.isChecked() ? "Y" : "N";

			if (serviceItem.isOpenFlag()) {
				String price = binding.etPrice.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					ToastUtil.showToast(activity, "价格不能为空");
					return;
				}

				try {
					// Accepts whole numbers from 0 to 9999, so "9999" passes and "10000" is rejected;
					// negative numbers such as "-5" are rejected too.
					int p = Integer.valueOf(price);
					if (p >= 0 && p < 10000) {
						serviceItem.price = price;
					} else {
						ToastUtil.showToast(activity, "请输入0-9999之间的整数");
						return;
					}
				} catch (Exception e) {
					// Text that is not a whole number, such as "12.5", is accepted only when it
					// equals the starting price, so a stored value in another format survives a
					// save unchanged while new input of that kind is rejected.
					if (!TextUtils.equals(priceText, price)) {
						ToastUtil.showToast(activity, "请输入0-9999之间的整数");
						return;
					}
					serviceItem.price = price;

				}
			}

			activity.reloadService(serviceItem);
		} else if (v == binding.rbService) {
			// Flips the tracked state and sets the button to match. Turning it off locks the field
			// and puts back the item's stored price, dropping any unsaved edit; turning it on
			// unlocks the field.
			checked = !checked;
			binding.rbService.setChecked(checked);
			if (!checked) {
				binding.etPrice.setEnabled(false);
				binding.etPrice.setClickable(false);
				binding.etPrice.setBackgroundColor(Color.parseColor("#ffffff"));
				binding.etPrice.setText(serviceItem.price);
			} else {
				binding.etPrice.setEnabled(true);
				binding.etPrice.setClickable(true);
				binding.etPrice.setBackgroundResource(R.drawable.doctor_suggest);
			}
		}

	}

}
