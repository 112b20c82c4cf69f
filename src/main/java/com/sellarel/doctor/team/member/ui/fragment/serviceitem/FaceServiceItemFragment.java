/*
 * Edits the face-consultation settings of one service item: the on/off switch, auto-accept, price,
 * doctor name and a weekly grid of bookable slots. The item comes from the fragment arguments, and
 * a copy made by deepCopy is kept as originalItem. applyFormToItem copies the switches, the
 * adapter's selected slots, the price and the doctor name into serviceItem and validates them;
 * both the save button and the back-press check go through it. A successful save hands the item to
 * ServiceItemActivity.reloadService. Tapping a slot opens BookScheduleFragment on that slot, and
 * editor results are forwarded to that dialog through onActivityResult.
 */
package com.sellarel.doctor.team.member.ui.fragment.serviceitem;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.bean.TimeSlot;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentFaceItemBinding;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.doctor.team.msg.adapter.TimeTableAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.ConfirmDialog;

/**
 * @Description: Face Item Service Fragment
 */
public class FaceServiceItemFragment extends BaseFragment implements View.OnClickListener {

    FragmentFaceItemBinding binding;

    private ServiceItemDes serviceItem;
    /**
     * Snapshot compared with serviceItem in onBackPressed to detect unsaved edits.
     */
    private ServiceItemDes originalItem;

    /**
     * Set in onAttach. The cast means the fragment can only be attached to a ServiceItemActivity;
     * any other host throws ClassCastException.
     */
    private ServiceItemActivity activity;
    private TimeTableAdapter timeAdapter;

    /**
     * Tracks the open switch. It flips on each rbUnit tap and is mirrored into the adapter's
     * editable state.
     */
    private boolean enabled;
    private String originalPrice;
    /**
     * Tracks the auto-accept switch only to know what to show next; applyFormToItem reads the
     * view's checked state, not this flag.
     */
    private boolean checkedFlag;

    /**
     * The last booking dialog opened, kept so onActivityResult can pass editor results to it.
     */
    private BookScheduleFragment bookDialog;
    /**
     * Only the confirm action of the save-changes dialog sets this. The save button does not; it
     * refreshes originalItem instead.
     */
    private boolean saved = false;

    public static FaceServiceItemFragment newInstance(ServiceItemDes des) {
        FaceServiceItemFragment fragment = new FaceServiceItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(ServiceItemDes.TAG, des);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ServiceItemActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_face_item, container, false);
        // The item is read back and cast from the Serializable argument that newInstance stored.
        serviceItem = (ServiceItemDes) getArguments().getSerializable(ServiceItemDes.TAG);
        originalItem = serviceItem.deepCopy();

        binding.btnSave.setOnClickListener(this);
        binding.rbUnit.setOnClickListener(this);
        binding.rbAutoAccept.setOnClickListener(this);
        bindItem();
        // Creates timeAdapter, which applyFormToItem reads. It must run before any save or
        // leave check.
        setupTimeTable();
        removeNewlinesFromFaceDoctor();
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An unchecked item has its settings panel and save button hidden (see bindItem), so back
        // finishes at once without any comparison.
        if (!serviceItem.checked) {
            activity.finish();
            return;
        }

        // applyFormToItem copies the form into serviceItem first, so the comparison sees the
        // current input. If validation fails, a toast shows and the screen stays open.
        if (applyFormToItem()) {
            //修改了内容没保存，提示
            if (!saved && !originalItem.isSameAs(serviceItem)) {
                showSaveChangesDialog();
            } else {
                activity.finish();
            }
        }
    }


    /**
     * 输入回车时去掉换行符
     */
    private void removeNewlinesFromFaceDoctor() {
        // Only change events whose text contains a newline get past the filter. The handler
        // removes every newline and puts the cursor where the first one was; for example, "ab\ncd"
        // becomes "abcd" with the cursor at 2. The setText call fires another event, but that text
        // has no newline, so the filter stops it.
        RxTextView.textChangeEvents(binding.etFaceDoctor)
                .filter(new rx.functions.Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        return textViewTextChangeEvent.text().toString().contains("\n");
                    }
                })
                .subscribe(new LogErrorSubscribe() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext((TextViewTextChangeEvent) o);
                        String value = ((TextViewTextChangeEvent) o).text().toString();
                        int count = value.indexOf("\n");
                        String content = value.replace("\n", "");
                        binding.etFaceDoctor.setText(content);
                        binding.etFaceDoctor.setSelection(count);
                    }
                });
    }

    private void setupTimeTable() {
        // The grid is editable only when the item is both checked and open.
        boolean enable = serviceItem.checked && serviceItem.isOpenFlag();
        timeAdapter = new TimeTableAdapter(enable, getContext());
        // The grid has 8 columns; the slots come from TeamServiceApi.buildWeekSchedule as a
        // SparseArray.
        binding.rlvFaceTime.setLayoutManager(new GridLayoutManager(getContext(), 8));
        binding.rlvFaceTime.setHasFixedSize(true);
        binding.rlvFaceTime.setAdapter(timeAdapter);

        SparseArray<TimeSlot> timeSlots = TeamServiceApi.buildWeekSchedule(serviceItem.schedule);
        timeAdapter.setSlots(timeSlots);

        timeAdapter.setOnSlotClickListener(new TimeTableAdapter.OnSlotClickListener() {
            @Override
            public void onSlotClick(TimeSlot slot) {
                showBookDialog(slot);
            }
        });
    }

    private void bindItem() {
         // Both switch flags start from the item, so the first tap on either switch flips its
         // loaded value.
         enabled = serviceItem.isOpenFlag();
        checkedFlag = serviceItem.isAutoAcceptFace();
        binding.rbUnit.setChecked(enabled);
        binding.etFaceDoctor.setText(serviceItem.faceDoctor);


        binding.etPrice.setText(serviceItem.price);
        // Kept so an unchanged price that is not an integer can still be saved; see
        // applyFormToItem.
        originalPrice = serviceItem.price;

        binding.etDes.setText(serviceItem.description);

        binding.tvUnit.setText(serviceItem.unit);

        binding.rbAutoAccept.setChecked(serviceItem.isAutoAcceptFace());
        // An unchecked item shows neither the settings panel nor the save button.
        if (!serviceItem.checked) {
            binding.rlServiceSetting.setVisibility(View.GONE);
            binding.btnSave.setVisibility(View.GONE);
        }

        // Price, doctor and auto-accept are locked when the item is unchecked or closed.
        if (!serviceItem.checked || !enabled) {
            binding.etPrice.setEnabled(false);
            binding.etPrice.setClickable(false);
            // The white background replaces the input drawable, which onClick restores when the
            // switch is turned on.
            binding.etPrice.setBackgroundColor(Color.parseColor("#ffffff"));
            binding.etFaceDoctor.setClickable(false);
            binding.etFaceDoctor.setEnabled(false);
            binding.rbAutoAccept.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnSave) {
            // After a successful save, originalItem is refreshed, so a back press right after
            // finds no differences and finishes without prompting.
            if(applyFormToItem()) {
                activity.reloadService(serviceItem);
                originalItem = serviceItem.deepCopy();
            }
        } else if (v == binding.rbUnit) {
            enabled = !enabled;
            binding.rbUnit.setChecked(enabled);
            timeAdapter.setEditable(enabled);
            // Turning the switch off puts price, doctor and the slot grid back to what serviceItem
            // holds, which is the last state applyFormToItem wrote. Unsaved edits in those fields
            // are dropped.
            if (!enabled) {
                binding.etPrice.setEnabled(false);
                binding.etPrice.setClickable(false);
                binding.etPrice.setBackgroundColor(Color.parseColor("#ffffff"));
                binding.etFaceDoctor.setClickable(false);
                binding.etFaceDoctor.setEnabled(false);

                binding.etPrice.setText(serviceItem.price);
                binding.etFaceDoctor.setText(serviceItem.faceDoctor);

                SparseArray<TimeSlot> timeSlots = TeamServiceApi.buildWeekSchedule(serviceItem.schedule);
                timeAdapter.setSlots(timeSlots);
            } else {
                binding.etPrice.setEnabled(true);
                binding.etPrice.setClickable(true);
                binding.etPrice.setBackgroundResource(R.drawable.doctor_suggest);
                binding.etFaceDoctor.setClickable(true);
                binding.etFaceDoctor.setEnabled(true);
                binding.rbAutoAccept.setEnabled(true);
            }
        } else if (v == binding.rbAutoAccept) {
            checkedFlag = !checkedFlag;
            binding.rbAutoAccept.setChecked(checkedFlag);
        }
    }

    /**
     * Writes the form into serviceItem. On the first failed check it shows a toast and returns
     * false. The open, auto-accept and schedule fields are written before any check, so
     * serviceItem keeps them even when the call fails. The price is checked only while the item is
     * open. The doctor name is always required, with a limit of 12 as measured by
     * AccountValidator.measureLength.
     */
    private boolean applyFormToItem() {
        String open = binding.rbUnit.isChecked() ? "Y" : "N";
        serviceItem.isOpen = open;
        String autoAccept = binding.rbAutoAccept.isChecked() ? "Y" : "N";
        serviceItem.autoAcceptFace = autoAccept;
        serviceItem.schedule = timeAdapter.getSelectedSlots();

        //面诊价格校验价格
        if (serviceItem.isOpenFlag()) {
            String price = binding.etPrice.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtil.showToast(activity, "价格不能为空");
                return false;
            }
            try {
                // Values from 0 to 9999 pass; 10000 and negative values such as -5 are rejected.
                int p = Integer.valueOf(price);
                if (p < 0 || p >= 10000) {
                    ToastUtil.showToast(activity, "请输入0-9999之间的整数");
                    return false;
                } else {
                    serviceItem.price = price;
                }
            } catch (Exception e) {
                // A price that does not parse as an int, such as "99.5", passes only if it equals
                // the price the item was loaded with; a changed value that is not an integer is
                // rejected. For example, a loaded "99.5" with field text "99.5 " trims to "99.5",
                // which matches, and the field is rewritten as "99.5".
                if (!TextUtils.equals(originalPrice, price)) {
                    ToastUtil.showToast(activity, "请输入0-9999之间的整数");
                    return false;
                } else {
                    serviceItem.price = price;
                    binding.etPrice.setText(serviceItem.price);
                }
            }
        }

        //保存面诊医生
        String faceDoctor = binding.etFaceDoctor.getText().toString().trim();
        if (TextUtils.isEmpty(faceDoctor)) {
            ToastUtil.showToast(activity, "面诊医生不能为空");
            return false;
        } else if (getNameLength(faceDoctor) > 12) {
            ToastUtil.showToast(activity, "姓名字数超过限制");
            return false;
        }
        serviceItem.faceDoctor = faceDoctor;
        return true;
    }

    /**
     * Uses AccountValidator.measureLength, the same measure applyFormToItem applies for the 12
     * limit.
     */
    public static int getNameLength(String name) {
        return AccountValidator.measureLength(name);
    }


    private void showBookDialog(final TimeSlot slot) {
        bookDialog = BookScheduleFragment.newInstance(R.layout.dialog_schedual, new int[]{R.id.cancel_book, R.id.save_book});
        // show commits its fragment transaction asynchronously, so setSchedule and setServiceId on
        // the next line still run before onViewCreated reads them.
        bookDialog.show(getFragmentManager(), "BOOK");
        bookDialog.setSchedule(slot).setServiceId(serviceItem.serviceId);
        bookDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_book:
                        showCancelDialog(slot);
                        break;
                    case R.id.save_book:
                        // The count is checked first, then the address, and only then are the
                        // dialog values copied into the slot. A failed check leaves the slot
                        // unchanged.
                        View view = bookDialog.getContentView();

                        EditText numEditText = (EditText) view.findViewById(R.id.book_num);
                        String numTxt = numEditText.getText().toString();
                        if (numTxt.length() == 0) {
                            // An empty count is reported through the same out-of-range dialog by
                            // passing 0.
                            isInvalidCount(slot, 0);
                            break;
                        }
                        int num = Integer.valueOf(numTxt);
                        if (isInvalidCount(slot, num)) {
                            break;
                        }
                        // The address check reads slot.address, which BookScheduleFragment updates
                        // when the address editor returns, not the text in the view.
                        if (isInvalidAddress(slot, slot.address)) {
                            break;
                        }

                        TextView timeView = (TextView) view.findViewById(R.id.book_time_edit);
                        slot.withTime(timeView.getText().toString());
                        TextView addressView = (TextView) view.findViewById(R.id.book_address_edit);
                        slot.withAddress(addressView.getText().toString());
                        TextView noteView = (TextView) view.findViewById(R.id.book_note_edit);
                        slot.withNote(noteView.getText().toString());

                        slot.withNum(num);
                        slot.active = true;
                        // The grid redraws so the slot's new booking state is shown.
                        timeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * On confirm, the slot becomes inactive with a count of 0, which bindBookInfo treats as no
     * booking. Its time, address and note are kept.
     */
    private void showCancelDialog(final TimeSlot slot) {
        ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                slot.active = false;
                slot.num = 0;
                timeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        };

        String hint = "确认取消" +
                timeAdapter.getWeekName(slot.week) +
                " " + timeAdapter.getPeriodName(slot.duration) +
                "的\n预约面诊？";

        ConfirmDialog dialog = new ConfirmDialog(getContext(),
                1,
                listener,
                null,
                hint,
                getString(com.sellarel.base.R.string.action_confirm),
                getString(com.sellarel.base.R.string.action_cancel));
        dialog.create().show();
    }

    /**
     * Valid counts run from 1 to 199. num <= 0 or num >= 200 shows the dialog and returns true;
     * for example, 199 passes and 200 fails. Confirming the dialog only redraws the grid.
     */
    private boolean isInvalidCount(TimeSlot slot, int num) {
        if (num <= 0 || num >= 200) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    timeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            };

            ConfirmDialog dialog = new ConfirmDialog(getContext(),
                    0,
                    listener,
                    null,
                    "请输入1-200之间的数值",
                    getString(com.sellarel.base.R.string.action_i_know),
                    getString(com.sellarel.base.R.string.action_cancel));
            dialog.create().show();
            return true;
        }
        return false;
    }

    /**
     * A null or empty address shows the dialog and returns true. Confirming the dialog only
     * redraws the grid.
     */
    private boolean isInvalidAddress(TimeSlot slot, String address) {
        if (StringUtils.isNullOrEmpty(address)) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    timeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            };

            ConfirmDialog dialog = new ConfirmDialog(getContext(),
                    0,
                    listener,
                    null,
                    "面诊地址不能为空",
                    getString(com.sellarel.base.R.string.action_i_know),
                    getString(com.sellarel.base.R.string.action_cancel));
            dialog.create().show();
            return true;
        }
        return false;
    }

    /**
     * Confirm saves the already-applied serviceItem and leaves the screen open; cancel drops the
     * changes by finishing. originalItem is not refreshed here; the saved flag stops any later
     * prompt instead.
     */
    private void showSaveChangesDialog() {
        ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                //保存
                activity.reloadService(serviceItem);
                // Prevents onBackPressed from prompting again after a save.
                saved = true;
            }

            @Override
            public void onCancel() {
                activity.finish();
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(getContext(),
                1,
                listener,
                null,
                "是否保存修改",
                getString(R.string.save),
                getString(com.sellarel.base.R.string.action_cancel));
        dialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != bookDialog) {
            bookDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
