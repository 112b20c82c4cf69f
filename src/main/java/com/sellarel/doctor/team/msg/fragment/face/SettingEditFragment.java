/*
 * Shows and edits one list of text entries for a service: addresses when editType is 0,
 * service-order remarks when it is 2, and another readme kind for any other value. Arguments are
 * read in onAttach and the views are built in onViewCreated. Each onStart creates a
 * RemarkOrAddressController, attaches this fragment to it and asks it to load the list for
 * serviceId; onStop detaches it. The controller reports back through showItems, showProgress,
 * dismissProgress, showMessage and onItemSaved. The add button, item taps and confirmed long-press
 * deletes all branch on editType: 2 uses the remark methods, and any other value uses the address
 * methods, which also receive editType.
 */
package com.sellarel.doctor.team.msg.fragment.face;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentFaceMessageSettingBinding;
import com.sellarel.doctor.team.msg.adapter.ServiceSettingDataAdapter;
import com.sellarel.doctor.team.msg.controller.RemarkOrAddressController;
import com.sellarel.doctor.team.msg.remark.ActionContract;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DisplayUtil;
import com.sellarel.framework.util.StringUtil;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.progress.CustomDialogProgress;

import java.util.List;

/** 设置中新增地址和说明的公共界面 */
public class SettingEditFragment extends BaseFragment implements View.OnClickListener,
        RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnItemLongClickListener,
        ActionContract.ActionPresenter {

    // 进度对话框
    private CustomDialogProgress.CustomProgressDialog progressDialog;
    // 执行操作
    private ActionContract.ActionView controller;
    // 编辑类型
    private int editType;
    // 哪个服务
    private int serviceId;
    // 编辑的内容
    private String editData;

    /**
     * The three values go into the arguments bundle under the same keys readArguments reads back.
     * editData may be null, and then the edit box stays empty.
     */
    public static SettingEditFragment newInstance(int editType, int serviceId,
                                                  String editData) {
        Bundle bundle = new Bundle();
        bundle.putInt("key:edit_type", editType);
        bundle.putInt("key:service_id", serviceId);
        bundle.putString("key:edit_data", editData);
        SettingEditFragment fragment = new SettingEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading arguments here sets editType, serviceId and editData before onViewCreated and
        // onStart use them.
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments the host activity is asked to finish, and the three fields keep their
        // defaults of 0, 0 and null.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        // getInt returns 0 when the key is absent, and 0 selects address mode throughout this
        // class.
        editType = bundle.getInt("key:edit_type");
        serviceId = bundle.getInt("key:service_id");
        editData = bundle.getString("key:edit_data");
    }

    // 设置界面
    private FragmentFaceMessageSettingBinding binding;
    // 数据
    private ServiceSettingDataAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every later view access goes through binding, so showItems and the listeners depend on
        // this having run first.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_face_message_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews creates the adapter, so it must run before bindListeners, which registers
        // listeners on that adapter.
        setupViews();
        bindListeners();
    }

    // 绑定监听事件
    private void bindListeners() {
        adapter.setOnItemLongClickListener((RecyclerArrayAdapter.OnItemLongClickListener) this);
        binding.btnAdd.setOnClickListener(this);
        adapter.setOnItemClickListener((RecyclerArrayAdapter.OnItemClickListener) this);
    }

    // 初始化布局界面
    private void setupViews() {
        // 进度对话框
        progressDialog = CustomDialogProgress.CustomProgressDialog.create(getContext());
        // 注意ServiceSettingDataAdapter产生的是STRING类型的对象
        adapter = new ServiceSettingDataAdapter(getContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // 这里是画列表item的分割线
        com.jude.easyrecyclerview.decoration.DividerDecoration decoration = new com.jude.easyrecyclerview.decoration.DividerDecoration(
                Color.GRAY,
                DisplayUtil.dpToPx(getContext(), 0.5f), 0, 0);
        // A 0.5dp gray divider is drawn between rows, and this also draws it under the final row.
        decoration.setDrawLastItem(true);
        binding.recyclerView.addItemDecoration(decoration);
        binding.recyclerView.setAdapter(adapter);

        // The edit box is prefilled only when editData has text.
        if (!TextUtils.isEmpty(editData)) {
            binding.editContent.setText(editData);
        }

        // EDITTYPE =0 就是地址 2=服务单说明 默认是服务的说明
        String readmeTitle = editType == 0 ? getString(R.string.fragment_common_setting_address_title) : editType == 2 ? getString(R.string.fragment_common_setting_service_order_readme_title) : getString(R.string.fragment_common_setting_readme_title);
        // The chain maps 0 to the address title and 2 to the service-order title; any other value,
        // for example 1, falls through to the readme title.
        binding.titleText.setText(readmeTitle);

        // 点击地址-添加地址
        String addTitle = editType == 0 ? getString(R.string.fragment_common_setting_add_address) : editType == 2 ? getString(R.string.fragment_common_setting_add_service_order_readme) : getString(R.string.fragment_common_setting_add_readme);
        // 这里添加地址
        binding.btnAdd.setText(addTitle);

        // The list header stays hidden until showItems receives a non-empty list.
        binding.listHeader.setVisibility(View.GONE);

        // 添加地址的头部
        String listTypeTitle = editType == 0 ? getString(R.string.fragment_common_setting_address_header_title) : editType == 2 ? getString(R.string.fragment_common_setting_service_order_readme_header_title) : getString(R.string.fragment_common_setting_readme_header_title);
        binding.headerTitleText.setText(listTypeTitle);
    }

    // 刷新数据
    @Override
    public void showItems(List<String> data) {
        // 根据数据是否为空控制列表头部的显示
        if (data != null && !data.isEmpty()) {
            // The header toggles on every load, so it hides again when a reload returns an empty
            // or null list.
            binding.listHeader.setVisibility(View.VISIBLE);
        } else {
            binding.listHeader.setVisibility(View.GONE);
        }
        // The adapter is cleared before filling, so each load replaces the rows rather than
        // appending, and repeated onStart loads do not duplicate entries.
        adapter.clear();
        adapter.addAll(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 初始化操作
        controller = new RemarkOrAddressController(this.getContext());
        controller.attachView(this);
        if (editType == 2) {
            controller.loadRemarks(serviceId);
        } else {
            controller.loadAddresses(serviceId, editType);
        }
    }

    @Override
    public void showProgress(String msg) {
        // This does nothing when called before setupViews has created the dialog.
        if (progressDialog != null) {
            progressDialog.updateMessage(msg);
            // Repeated calls while the dialog is open only change its text and do not show it
            // again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Any open progress dialog is closed before the toast, because a message ends the pending
        // operation.
        dismissProgress();
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attachView in onStart, so the controller stops calling this fragment while it
        // is stopped.
        controller.detachView();
    }

    @Override
    public void onItemSaved(String value) {
        // The result reuses the argument keys, so the caller reads editType and the saved value
        // the same way it passed them in.
        Intent intent = new Intent();
        intent.putExtra("key:edit_type", editType);
        intent.putExtra("key:edit_data", value);
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }

    @Override
    public boolean onItemLongClick(final int position) {
        // The controller receives only the list position, not the item text, so the position must
        // still match the controller's list when the user confirms.
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setTitle(R.string.fragment_common_setting_del_dialog_title)
                .setMessage(R.string.fragment_common_setting_del_dialog_message)
                .setPositiveButton(R.string.fragment_common_setting_del_dialog_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (editType == 2) {
                                    controller.deleteRemarkAt(position, serviceId);
                                } else {
                                    controller.deleteAddressAt(position, serviceId, editType);
                                }
                            }
                        })
                .setNegativeButton(R.string.fragment_common_setting_del_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // The text is trimmed, and only address mode rejects it when empty. For example, "
                // " with editType 2 passes "" to submitRemark.
                String value = binding.editContent.getText().toString().trim();
                if (editType == 0 && StringUtil.isEmpty(value)) {
                    Toast.makeText(getContext(), "面诊地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editType == 2) {
                    controller.submitRemark(value, serviceId);
                } else {
                    controller.submitAddress(value, serviceId, editType);
                }
                break;
        }
    }

    /**
     * 点击单个item
     */
    @Override
    public void onItemClick(int position) {
        // Tapping an existing row submits that row by position, with the same editType branching
        // as the add button.
        if (editType == 2) {
            controller.submitRemarkAt(position, serviceId);
        } else {
            controller.submitAddressAt(position, serviceId, editType);
        }
    }
}
