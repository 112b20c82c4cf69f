/*
 * Lets a doctor find a medicine by typed search, or from results the presenter derives from the
 * launching intent, then hands the chosen one to the add-drug detail screen and relays the outcome
 * to its caller. onCreate reads the TransferBean, builds both adapters, creates the presenter with
 * the bean's serviceId and lets it process the intent. The presenter reports back through
 * showQrScanResult, showSearchResult or showNearbyDrugs, which decide which adapter the single
 * RecyclerView shows. Editor actions and history taps both search through the presenter with the
 * consultation's content, syncId and messageId. Item taps and the add row open
 * AddUseDrugDetailActivity, whose result either goes on to AdjustUseDrugActivity or is forwarded
 * before closing.
 */
package com.sellarel.doctor.team.drug;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityDrugSearchBinding;
import com.sellarel.doctor.team.drug.adapter.SearchDrugAdapter;
import com.sellarel.doctor.team.drug.adapter.SearchHistoryAdapter;
import com.sellarel.doctor.team.drug.presenter.DrugSearchPresenterImpl;
import com.sellarel.doctor.team.drug.presenter.contract.DrugSearchContract;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

/**
 * 药品检索页面，可二维码或搜索
 */

public class DrugSearchActivity extends BaseActivity implements View.OnClickListener, DrugSearchContract.View2 {

    /**
     * Created in onCreate after the lists exist and detached in onDestroy; every search goes
     * through it.
     */
    DrugSearchContract.Presenter presenter;
    ActivityDrugSearchBinding binding;

    /**
     * Both adapters share binding.searchList, and only one is attached at a time: resultAdapter
     * holds Medicine rows and nearbyAdapter holds the query strings passed to showNearbyDrugs.
     */
    SearchDrugAdapter resultAdapter;
    SearchHistoryAdapter nearbyAdapter;

    TransferBean consultation;
    /**
     * These request codes tell the two child screens apart in onActivityResult; the adjust code is
     * only used when the add screen answers with type "change".
     */
    private final int requestAddDrug = 101;
    private final int requestAdjustDrug = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply a TransferBean under transferTag, because onCreate reads its
        // serviceId and every search reads its content, syncId and messageId.
        consultation = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        binding =
                DataBindingUtil.setContentView(this, R.layout.activity_drug_search);

        // The adapters must exist before handleIntent runs, since the presenter's callbacks put
        // data straight into them.
        setupLists();
        presenter = new DrugSearchPresenterImpl(consultation.serviceId);
        presenter.attachView(this);
        presenter.handleIntent(getIntent());
        bindEvents();
    }

    private void bindEvents() {
        binding.clearIcon.setOnClickListener(this);
        binding.dismiss.setOnClickListener(this);
        binding.addText.setOnClickListener(this);
        binding.addDrugLayout.setOnClickListener(this);
        // Any editor action runs a search with the trimmed text, whatever its actionId, and
        // returning true consumes it so the keyboard's default handling does not run.
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                presenter.search(v.getContext(), consultation.content, consultation.syncId, consultation.messageId, binding.searchInput.getText().toString().trim());
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy so that no callback reaches this view
        // once it is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * No adapter is attached here; the first show* callback attaches one.
     */
    private void setupLists() {
        resultAdapter = new SearchDrugAdapter();
        nearbyAdapter = new SearchHistoryAdapter();
        resultAdapter.setOnItemClickListener(itemListener);
        nearbyAdapter.setOnItemClickListener(itemListener);
        binding.searchList.setLayoutManager(new LinearLayoutManager(this));
        binding.searchList.addItemDecoration(new SimpleItemDecoration(this));
    }

    /**
     * The drug goes under "MedicineRecordBean" together with the consultation, and the answer
     * returns under requestAddDrug.
     */
    private void openAddDetail(Medicine drug) {
        Intent intent = new Intent(this, AddUseDrugDetailActivity.class);
        intent.putExtra("MedicineRecordBean", drug);
        intent.putExtra(TransferBean.transferTag, consultation);
        startActivityForResult(intent, requestAddDrug);
    }

    /**
     * One listener serves both adapters and dispatches on the tapped view's id, so position
     * indexes into the adapter that owns that id: result rows for the first two cases and history
     * rows for the third.
     */
    OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            switch (v.getId()) {
                case R.id.rl_item_search_drug:
                    Medicine drug = resultAdapter.getData().get(position);
                    openAddDetail(drug);
                    break;
                case R.id.tv_drug_des:
                    drug = resultAdapter.getData().get(position);
                    // Opens the drug's description page, using its name as the page title and its
                    // url as the address.
                    WebActivity.launch(DrugSearchActivity.this, drug.medicineName, drug.url);
                    break;
                case R.id.item_history_search:
                    String search = nearbyAdapter.getData().get(position);
                    // The input is filled before searching because showSearchResult reads it back
                    // for the empty-result message.
                    binding.searchInput.setText(search);
                    presenter.search(DrugSearchActivity.this, consultation.content, consultation.syncId, consultation.messageId,search);
                    break;
            }


        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                binding.searchInput.setText("");
                break;
            // The add text and the add row both start a detail screen for a new Medicine that
            // carries only the typed name; empty input gives an empty name.
            case R.id.tv_add:
            case R.id.ll_add_drug:
                Medicine drug = new Medicine();
                drug.medicineName = binding.searchInput.getText().toString().trim();
                openAddDetail(drug);
                break;
            case R.id.tv_dismiss:
                finish();
                break;
        }
    }

    @Override
    public void showQrScanResult(List<Medicine> results) {
        // The result adapter is attached before its data is set, so the rows appear without
        // waiting for another callback.
        showResultList();
        binding.action.setText(R.string.drug_qrscan_result_hint);
        resultAdapter.setData(results);
    }

    @Override
    public void showSearchResult(List<Medicine> results) {
        showResultList();
        binding.action.setText(R.string.drug_search_result_hint);
        resultAdapter.setData(results);
        // A null or empty list shows the no-result layout with the query put into the message and
        // hides the add row. For a query of "aspirin" with no hits, no_search_drug is formatted
        // with "aspirin". Any hits reverse both visibilities.
        if (CollectionUtils.isEmpty(results)) {
            binding.noDrugText.setText(getString(R.string.no_search_drug, binding.searchInput.getText().toString().trim()));
            binding.noSearchLayout.setVisibility(View.VISIBLE);
            binding.addDrugLayout.setVisibility(View.GONE);
        } else {
            binding.noSearchLayout.setVisibility(View.GONE);
            binding.addDrugLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNearbyDrugs(List<String> nearby) {
        // The reference check keeps the adapter from being set again when it is already attached,
        // since setting it again would rebind every row.
        if (binding.searchList.getAdapter() != this.nearbyAdapter) {
            binding.searchList.setAdapter(this.nearbyAdapter);
        }
        if (!CollectionUtils.isEmpty(nearby)) {
            binding.action.setText(R.string.drug_near_search_hint);
            nearbyAdapter.setData(nearby);
        } else {
            // With no history the hint is cleared and the adapter's existing data is left as it
            // was.
            binding.action.setText("");
        }
    }

    private void showResultList() {
        if (binding.searchList.getAdapter() != this.resultAdapter) {
            binding.searchList.setAdapter(this.resultAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and this screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestAddDrug) {
                if (data != null) {
                    String type = data.getStringExtra("type");
                    // Type "change" moves on to the adjust screen with the returned medicine,
                    // under requestAdjustDrug so that its answer lands in the branch below. Any
                    // other type, null included, forwards the data to the caller and closes.
                    if (TextUtils.equals(type, "change")) {
                        AdjustUseDrugActivity.start(this, (Medicine) data.getSerializableExtra("MedicineRecordBean"), requestAdjustDrug);
                    } else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            } else if (requestCode == requestAdjustDrug) {
                // The adjust screen's data is forwarded as it is, even when it is null.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
