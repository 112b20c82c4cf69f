/*
 * Shows the drugs of one category inside the add-medicine pager. The category key and TransferBean
 * come from the arguments, and the list is requested through DrugApi.listCategoryDrugs while the
 * adapter is empty. Tapping a row opens the drug detail under addRequestCode, and tapping the
 * description link opens the drug's web page. A detail result of type change opens the adjust
 * screen under adjustRequestCode. Any other OK detail result, and the adjust result, goes to the
 * host activity, which then finishes.
 */
package com.sellarel.doctor.team.drug.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.DrugCateryFragmentBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.drug.AddUseDrugDetailActivity;
import com.sellarel.doctor.team.drug.AdjustUseDrugActivity;
import com.sellarel.doctor.team.drug.adapter.SearchDrugAdapter;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

public class DrugCategoryFragment extends BaseFragment {
	DrugCateryFragmentBinding binding;
	TransferBean transfer;

	public static DrugCategoryFragment newInstance(TransferBean transfer,String category) {
		DrugCategoryFragment elem = new DrugCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putSerializable(TransferBean.transferTag, transfer);
		elem.setArguments(bundle);
		return elem;
	}

	/**
	 * Results for these two codes come back to this fragment's own onActivityResult.
	 */
	private final int addRequestCode = 101;
	private final int adjustRequestCode = 102;
	private SearchDrugAdapter adapter;
	private String category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_drug_catery, container, false);
		category = getArguments().getString("category");
		transfer = (TransferBean) getArguments().getSerializable(TransferBean.transferTag);

		setupRecycler();
		loadDrugs();
		return binding.getRoot();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == (Activity.RESULT_OK)) {
			if (requestCode == addRequestCode) {
				// With no data nothing happens, and the user stays on the list.
				if(data!=null){
					if (TextUtils.equals(data.getStringExtra("type"), "change")) {
						AdjustUseDrugActivity.start(this, (Medicine) data.getSerializableExtra("MedicineRecordBean"), adjustRequestCode);
						return;
					}
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();}
			} else if (requestCode == adjustRequestCode) {
				// The adjust result is final and is forwarded even when data is null.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
	}

	private void setupRecycler() {
		adapter = new SearchDrugAdapter();
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.addItemDecoration(new SimpleItemDecoration(getContext()));
		binding.recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
				// The view id tells a tap on the row from a tap on its description link; position
				// indexes adapter.getData().
				switch (v.getId()) {
				case R.id.rl_item_search_drug:
					Medicine medicine = adapter.getData().get(position);
					openDrugDetail(medicine);
					break;
				case R.id.tv_drug_des:
					 medicine = adapter.getData().get(position);
					WebActivity.launch(getContext(),medicine.medicineName,medicine.url);
					break;
				}
			}
		});
	}

	private void openDrugDetail(Medicine medicine) {
		Intent intent = new Intent(getContext(), AddUseDrugDetailActivity.class);
		intent.putExtra("MedicineRecordBean", medicine);
		intent.putExtra(TransferBean.transferTag, transfer);
		startActivityForResult(intent, addRequestCode);

	}

	private void loadDrugs() {
		// Requests only while the adapter holds no items; onDrugsLoaded replaces the adapter's
		// data with the loaded list.
		if (adapter.getItemCount() <= 0) {
			addSubscription(DrugApi
					.listCategoryDrugs(transfer.content, transfer.syncId, transfer.messageId, category)
					.subscribe(new DispatchSubscribe<List<Medicine>>(getContext()) {
						@Override
						public void onNext(List<Medicine> value) {
							super.onNext(value);
							onDrugsLoaded(value);
						}

						public void onDrugsLoaded(List<Medicine> drugs) {
							adapter.setData(drugs);
						}

					}));
		}
	}

}
