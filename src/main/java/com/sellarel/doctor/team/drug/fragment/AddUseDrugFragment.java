/*
 * Hosts the add-medicine screen: a tab pager with one DrugCategoryFragment per category loaded
 * from DrugApi.listCategories, plus buttons for the text search and, after camera permission, the
 * barcode scanner. The TransferBean read from the arguments is forwarded to every screen this
 * fragment starts. onActivityResult links the screens by request code: 101 scan, 102 drug detail,
 * 103 barcode result list, 104 search, 105 adjust. A final OK result is handed to the host
 * activity, which is then finished. A scan result, or a detail result of type change, starts the
 * next screen instead.
 */
package com.sellarel.doctor.team.drug.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAddUseDrugBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.drug.AddUseDrugDetailActivity;
import com.sellarel.doctor.team.drug.AdjustUseDrugActivity;
import com.sellarel.doctor.team.drug.DrugQrCodeActivity;
import com.sellarel.doctor.team.drug.DrugSearchActivity;
import com.sellarel.doctor.team.drug.QRDrugSearchActivity;
import com.sellarel.doctor.team.drug.model.DrugCategory;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;
import com.sellarel.doctor.team.drug.adapter.DrugPagerAdapter;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddUseDrugFragment extends BaseFragment {
	
	FragmentAddUseDrugBinding binding;
	TransferBean transfer;
	/**
	 * Created in setupPager, which runs before loadDrugCategories, so the category callback always
	 * finds the adapter set.
	 */
	DrugPagerAdapter pagerAdapter;

	/**
	 * The bean travels as a Serializable argument under TransferBean.transferTag, so it is
	 * restored with the fragment's arguments.
	 */
	public static AddUseDrugFragment newInstance(TransferBean transfer) {
		Bundle args = new Bundle();
		args.putSerializable(TransferBean.transferTag, transfer);
		AddUseDrugFragment fragment = new AddUseDrugFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_add_use_drug, container, false));
		transfer = (TransferBean) getArguments().getSerializable(TransferBean.transferTag);

		setupClickListeners();
		setupPager();
		loadDrugCategories();
		return binding.getRoot();
	}

	private void setupPager() {
		pagerAdapter = new DrugPagerAdapter(getChildFragmentManager());
		binding.viewPager.setAdapter(pagerAdapter);
		binding.tabStrip.setViewPager(binding.viewPager);
	}

	private void setupClickListeners() {
		binding.searchDrug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startSearchIntent = new Intent(getContext(), DrugSearchActivity.class);
				startSearchIntent.putExtra(TransferBean.transferTag, transfer);
				// The search screen's OK result comes back as 104 and goes straight to the host
				// activity.
				startActivityForResult(startSearchIntent, 104);
			}
		});

		binding.scanDrug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives true when permission is granted; only then is the scanner
				// opened with request code 101, otherwise a toast reports the failure.
				PermissionUtil.requestCameraPermission(getContext(), new LogErrorSubscribe<Boolean>() {
					@Override
					public void onNext(Boolean value) {
						super.onNext(value);
						onPermissionResult(value);
					}

					public void onPermissionResult(Boolean permissionResult) {
						if (permissionResult) {
							Intent startSearchIntent = new Intent(getContext(), DrugQrCodeActivity.class);
							startSearchIntent.putExtra(TransferBean.transferTag, transfer);
							startActivityForResult(startSearchIntent, 101);
						} else {
							ToastUtil.showToast(getContext(), "拍照权限申请失败");
						}
					}
				});

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and the user stays on this screen.
		if (resultCode == (Activity.RESULT_OK)) {
			switch (requestCode) {
				case 101:
					if (data != null) {
						// The scanner returns its DrugSearchResult under the BarCodeState extra.
						DrugSearchResult drugSearchResult = (DrugSearchResult) data
								.getSerializableExtra("BarCodeState");
						handleBarcodeResult(drugSearchResult);
					}
					break;
				// Results from search (104), the barcode list (103) and adjustment (105) are final
				// and are forwarded to the host unchanged, even when data is null.
				case 104:
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
					break;
				case 103:
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
					break;
				case 102:
					if (data != null) {
						// A detail result of type change is not final: the medicine is opened for
						// adjustment under 105, and only that result finishes the host.
						if (TextUtils.equals(data.getStringExtra("type"), "change")) {
							AdjustUseDrugActivity.start(this, (Medicine) data.getSerializableExtra("MedicineRecordBean"), 105);
							return;
						}
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
					}
					break;
				case 105:
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
					break;
			}
		}
	}

	private void handleBarcodeResult(DrugSearchResult drugSearchResult) {
		// One matching drug skips the list and opens its detail under 102; several drugs open the
		// barcode result list under 103. A null result, or a null or empty drug list, does
		// nothing, so the user stays here.
		if (drugSearchResult != null && drugSearchResult.drugs != null && !drugSearchResult.drugs.isEmpty()) {
			List<Medicine> drugs = drugSearchResult.drugs;

			if (drugs.size() == 1) {
				Medicine drug = drugs.get(0);
				Intent startDrugDetailFromQrCode = new Intent(getContext(), AddUseDrugDetailActivity.class);
				startDrugDetailFromQrCode.putExtra("MedicineRecordBean", drug);
				startDrugDetailFromQrCode.putExtra(TransferBean.transferTag, transfer);
				startActivityForResult(startDrugDetailFromQrCode, 102);
			} else {
				Intent startQrDrugSearchIntent = new Intent(getContext(), QRDrugSearchActivity.class);
				startQrDrugSearchIntent.putExtra("BarCodeState", drugSearchResult);
				startQrDrugSearchIntent.putExtra(TransferBean.transferTag, transfer);
				startActivityForResult(startQrDrugSearchIntent, 103);
			}
		}
	}

	private void loadDrugCategories() {
		DrugApi.listCategories(transfer.content, transfer.syncId, transfer.messageId)
				.subscribe(new DispatchSubscribe<List<DrugCategory>>(getContext()) {
					@Override
					public void onNext(List<DrugCategory> value) {
						super.onNext(value);
						onCategoriesLoaded(value);
					}

					// Each category becomes a page whose fragment loads by category.category and
					// whose tab title is category.categoryName. The tab strip is notified after
					// setPages so its tabs match the new pages.
					public void onCategoriesLoaded(List<DrugCategory> categories) {
						List<DrugPagerAdapter.PageEntry> items = new ArrayList<>();
						for (DrugCategory category : categories) {
							DrugCategoryFragment pager = DrugCategoryFragment.newInstance(transfer, category.category);
							items.add(new DrugPagerAdapter.PageEntry(pager, category.categoryName));
						}
						pagerAdapter.setPages(items);
						binding.tabStrip.notifyDataSetChanged();
					}
				});
	}
}
