/*
 * Edits the list of medicines prescribed in a consultation and submits it. onCreate attaches
 * UseDrugAdapter to the RecyclerView, reads the TransferBean, loads the existing medicines through
 * DrugApi.listDrugs, wires the listeners and registers with EventBus. Medicines reach the adapter
 * by three routes: the add screen's result (request 1), the adjust screen's result (request 2,
 * applied at selectedPosition), and Medicine.MedicineItem events on the bus. Send posts
 * adapter.getAllItems() through updateServiceMedicine and returns the message id from the response
 * to the caller.
 */
package com.sellarel.doctor.team.drug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.drug.adapter.UseDrugAdapter;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.framework.task.progress.SimpleDialogProgress;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 开方页面，可添加和发送用药
 */
public class UseDrugActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendButton;
    private LinearLayout addDrugLayout;
    private RecyclerView drugList;
    private UseDrugAdapter adapter;
    /**
     * Set to the tapped row just before the adjust screen opens, and read when request 2 answers,
     * to choose which row to replace.
     */
    private int selectedPosition;
    private UseDrugAdapter.OnItemClickListener itemListener;
    private TransferBean consultation;

    /**
     * The plain launcher expects no result; startForResult below lets a fragment receive the
     * message id from sendDrugs.
     */
    public static void start(Context context, TransferBean consultation) {
        Intent intent = new Intent(context, UseDrugActivity.class);
        intent.putExtra(TransferBean.transferTag, consultation);
        context.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, TransferBean consultationInfo, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), UseDrugActivity.class);
        intent.putExtra(TransferBean.transferTag, consultationInfo);

        fragment.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ibtn_back);
        sendButton = (TextView) findViewById(R.id.tv_send);

        tv_title.setText(R.string.use_drug);
        ib_back.setImageResource(R.drawable.public_ic_back);

        ib_back.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        setSendText(getString(R.string.send));
    }

    public void setSendText(String text){
        sendButton.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_drug);

        addDrugLayout = (LinearLayout) findViewById(R.id.ll_laud_add_drug);
        drugList = (RecyclerView) findViewById(R.id.rlv_use_drug);
        // Declares that item changes do not alter the RecyclerView's own size, which spares a
        // layout pass on each add or remove.
        drugList.setHasFixedSize(true);
        drugList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UseDrugAdapter(this);
        drugList.setAdapter(adapter);
        // initViews must run after setContentView, and consultation must be read before loadDrugs,
        // which reads its content, type, messageId and syncId.
        initViews();
        consultation = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        loadDrugs();
        bindListeners();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadDrugs() {
        // The response is cast to ArrayList<Medicine>, and the adapter's items are replaced with
        // the full list.
        addSubscription(DrugApi.listDrugs(consultation.content, consultation.type, consultation.messageId, consultation.syncId)
                .subscribe(new DispatchSubscribe(getApplicationContext()) {

                    @Override
                    public void onNext(Object model) {
                        onDrugsLoaded((ArrayList<Medicine>) model);
                    }

                    public void onDrugsLoaded(ArrayList<Medicine> model) {
                        // The base subscriber's own onNext still runs before the adapter is
                        // filled.
                        super.onNext(model);
                        adapter.setItems(model);
                    }
                }));
    }

    private void bindListeners() {
        itemListener = new UseDrugAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;

                Intent intent = new Intent(UseDrugActivity.this, AdjustUseDrugActivity.class);
                // Request code 2 ties this launch to the replace branch in onActivityResult.
                intent.putExtra("MedicineRecordBean", (Serializable) adapter.getItems().get(position));
                startActivityForResult(intent, 2);
            }
        };
        adapter.setListener(itemListener);

        addSubscription(RxView.clicks(addDrugLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The current items are attached to the consultation first, so the add screen
                // receives the list as it stands.
                consultation.medicines = adapter.getItems();
                Intent intent = new Intent(UseDrugActivity.this, AddUseDrugActivity.class);
                intent.putExtra(TransferBean.transferTag,consultation);
                startActivityForResult(intent, 1);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The add screen returns one medicine whose action picks the change: "add" or
                    // an empty action appends it, "update" calls updateItem, "delete" calls
                    // removeItem, and any other action is ignored. For example, a medicine with
                    // action "" is appended.
                    Medicine resultMedicine = (Medicine) data.getSerializableExtra("MedicineRecordBean");
                    if (resultMedicine != null) {
                        if (TextUtils.equals("add", resultMedicine.action) || TextUtils.isEmpty(resultMedicine.action)) {
                            adapter.addItem(resultMedicine);
                        } else if (TextUtils.equals("update", resultMedicine.action)) {
                            adapter.updateItem(resultMedicine);

                        } else if (TextUtils.equals("delete", resultMedicine.action)) {
                            adapter.removeItem(resultMedicine);
                        }
                    }
                    break;

                case 2:
                    Medicine updateMedicine = (Medicine) data.getSerializableExtra("MedicineRecordBean");
                    // Only a returned medicine with action "delete" replaces the row with null.
                    // Any other answer, a null medicine included, is written at selectedPosition
                    // as it is.
                    if (updateMedicine != null && TextUtils.equals(updateMedicine.action, "delete")) {
                        adapter.replaceItemAt(selectedPosition, null);
                    } else {
                        adapter.replaceItemAt(selectedPosition, updateMedicine);
                    }

                    break;
            }
        }
    }

    /**
     * 收到添加药品的事件时，将药品加入列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(Medicine.MedicineItem item) {
        // Only events whose count equals MedicineItem.defaultType add their medicine, and a null
        // medicine is skipped.
        if (item.count == Medicine.MedicineItem.defaultType) {
            Medicine medicine = item.medicine;
            if (medicine != null) {
                adapter.addItem(medicine);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_send:
                sendDrugs();
                break;
        }
    }

    private void sendDrugs() {
        // The whole list with its delete markers (adapter.getAllItems()) is sent, as a JSON array string; a drug
        // left as it is goes without _action.
        addSubscription(DrugApi.updateServiceMedicine(consultation.content, consultation.type, consultation.messageId, consultation.syncId, Medicine.toJsonArray(adapter.getAllItems()).toString())
                .subscribe(new DispatchSubscribe(getApplicationContext(), new SimpleDialogProgress(this)) {
                    @Override
                    public void onNext(Object model) {
                        onSaved((MessageIdBean) model);
                    }

                    public void onSaved(MessageIdBean model) {
                        super.onNext(model);
                        Intent intent = new Intent();
                        // The caller reads the new message id under "message_id".
                        intent.putExtra("message_id", model.getMessageId());
                        setResult(RESULT_OK, intent);
                        UseDrugActivity.this.finish();
                    }

                    @Override
                    public boolean isHandledError(int errorCode) {
                        super.isHandledError(errorCode);
                        if (errorCode == 42603) {// 该错误码时关闭页面
                            finish();
                        }
                        // The base class's answer is discarded, and false is returned for every
                        // code, 42603 included.
                        return false;
                    }
                }));
    }
}
