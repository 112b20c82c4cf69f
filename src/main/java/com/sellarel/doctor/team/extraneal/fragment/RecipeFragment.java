/*
 * Lets the user edit a peritoneal dialysis recipe for one message, service and patient, then sends
 * it back through RecipeUploader. On view creation it reads the three ids from the arguments,
 * wires the toolbar and listeners, and fetches the current recipe; parseRecipe turns the response
 * into adapter rows and showRecipe makes that list the shared items field. Editing the count field
 * and leaving it makes syncItemCount trim or pad items to the new count. Tapping send validates
 * every row, serializes items plus the retention checkbox to JSON, and finishes the activity after
 * a successful upload.
 */
package com.sellarel.doctor.team.extraneal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentExtranealRecipeBinding;
import com.sellarel.doctor.team.extraneal.adapter.ExtranealRecipeAdapter;
import com.sellarel.doctor.team.extraneal.controller.RecipeUploader;
import com.sellarel.doctor.team.extraneal.fluid.PdFluidHelper;
import com.sellarel.doctor.team.extraneal.widget.InterceptTouchRecyclerView;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the back, send and content-area taps through onClick and total-volume updates through
 * onItemsChanged from the adapter.
 */
public class RecipeFragment extends BaseFragment implements View.OnClickListener, ExtranealRecipeAdapter.ItemChangeListener {

    private int msgId;
    private int serviceId;
    private int patientId;
    TextView sendView;
    InputMethodManager inputMethodManager;
    ExtranealRecipeAdapter adapter;

    FragmentExtranealRecipeBinding binding;

    /**
     * The list the adapter shows; showRecipe replaces this reference each time, so sendRecipe and
     * onItemsChanged always read the latest rows.
     */
    List<ExtranealRecipeAdapter.ExtranealRecipeItem> items = new ArrayList<>();
    /**
     * Root height recorded the last time the layout shrank, not the keyboard's own height; onClick
     * compares the current root height against it.
     */
    int keyboardHeight = 0;
    /**
     * Last accepted row count; syncItemCount falls back to it when the typed count is out of range
     * or not a number.
     */
    int itemCount = 0;

    /**
     * The bundle keys must match the ones read back in onViewCreated, including the mixed
     * "patientId" spelling.
     */
    public static RecipeFragment newInstance(int msgId, int serviceId, int patientId) {
        RecipeFragment f = new RecipeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("msg_id", msgId);
        bundle.putInt("service_id", serviceId);
        bundle.putInt("patientId", patientId);
        f.setArguments(bundle);
        return f;
    }

    RecipeUploader uploader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The input manager and uploader are created here so they exist before onViewCreated
        // starts listeners and the fetch.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        uploader = new RecipeUploader();
    }

    private void setupToolbar() {
        TextView titleTV = (TextView) getActivity().findViewById(
                R.id.tv_toolbar_title);
        ImageButton back = (ImageButton) getActivity().findViewById(
                R.id.ic_return);
        sendView = (TextView) getActivity().findViewById(R.id.tv_send);
        titleTV.setText("腹透处方");
        sendView.setText("发送");
        back.setImageResource(R.drawable.public_ic_back);
        back.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    private void setupListeners() {
        binding.llContent.setOnClickListener(this);
        binding.cbRetention.setOnClickListener(this);
        // Tracks the root height to notice the soft keyboard opening and closing
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                // A taller root means the layout grew back, so focus moves to the root; that takes
                // focus off the count field and its focus listener runs syncItemCount.
                if (binding.getRoot().getHeight() > lastHeight) {
                    binding.getRoot().requestFocus();
                } else if (binding.getRoot().getHeight() < lastHeight) {
                    // Stores the shrunken height so a later send tap at that same height dismisses
                    // the keyboard instead of sending.
                    keyboardHeight = binding.getRoot().getHeight();
                }
                lastHeight = binding.getRoot().getHeight();
            }
        });
        binding.etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The count is applied only when the field loses focus, not on each keystroke.
                if (!hasFocus) {
                    syncItemCount();
                }
            }
        });
        // While the count field has focus, a touch on the list is taken over: clearing focus
        // applies the count through syncItemCount and the keyboard is hidden.
        binding.rvRecipe.setInterceptor(new InterceptTouchRecyclerView.InterceptDelegate() {
            @Override
            public boolean shouldIntercept() {
                return binding.etCount.hasFocus();
            }

            @Override
            public void onIntercepted() {
                binding.etCount.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(binding.etCount.getWindowToken(), 0);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_extraneal_recipe, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgId = getArguments().getInt("msg_id");
        serviceId = getArguments().getInt("service_id");
        patientId = getArguments().getInt("patientId");

        setupToolbar();
        setupListeners();
        setupRecyclerView();
        // Runs last because its callback calls parseRecipe and showRecipe, which need the binding
        // and the adapter set up above.
        loadRecipe();
    }

    private void setupRecyclerView() {
        binding.rvRecipe.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRecipe.addItemDecoration(new SimpleItemDecoration(getContext()));
        binding.rvRecipe.setItemAnimator(new DefaultItemAnimator());
        binding.rvRecipe.setHasFixedSize(true);

        adapter = new ExtranealRecipeAdapter(items, this);
        binding.rvRecipe.setAdapter(adapter);
    }

    private void loadRecipe() {
        uploader.fetchRecipe(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), msgId, serviceId, patientId, new TaskCallback2() {
            @Override
            public void onPostExecute(int method, TaskResult result) {
                // A null result ends the load with no message unless debug is on; the list stays
                // empty.
                if (result == null) {
                    if (AppConfig.debug) {
                        ToastUtil.showToast(getContext(), "获取在线腹透方案失败！result==null");
                    }
                    return;
                } else {
                    ApiResponse apiInfoResponse = (ApiResponse) result;
                    switch (apiInfoResponse.getErrorCode()) {
                        case 0:
                            if (AppConfig.debug) {
                                ToastUtil.showToast(getContext(), "获取在线腹透方案成功！");
                            }
                            // Only error code 0 reaches parsing; any other code shows the error
                            // dialog and leaves the list untouched.
                            JSONObject jsonObject = apiInfoResponse.getJson();
                            parseRecipe(jsonObject);
                            break;
                        default:
                            ErrorDialogHelper.showMessage(getContext(), apiInfoResponse.getErrorCode());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds rows from the "values" array; any exception stops the loop but keeps the rows already
     * added, so if the third entry lacks "value2" the first two are still shown.
     */
    private void parseRecipe(JSONObject jsonObject) {
        List<ExtranealRecipeAdapter.ExtranealRecipeItem> recipeItems = new ArrayList<>();
        boolean isRetention = false;
        try {
            // Retention is true only for the exact string "Y"; anything else, or a missing key,
            // leaves it false.
            isRetention = "Y".equals(jsonObject.getString("is_retention"));
            JSONArray values = jsonObject.getJSONArray("values");
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.getJSONObject(i);

                recipeItems.add(new ExtranealRecipeAdapter.ExtranealRecipeItem(value.getInt("frequency"),
                        PdFluidHelper.getFluidName(value.getInt("value_type")),
                        value.getInt("value2"),
                        value.getString("value_duration")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whether the list is empty or not, itemCount ends up equal to the number of parsed rows.
        if (recipeItems.size() == 0) {
            itemCount = 0;
        } else {
            itemCount = recipeItems.size();
        }
        showRecipe(isRetention, recipeItems);
    }

    private void sendRecipe() {
        // Blocks sending when there are no rows, for example when nothing was loaded or the count
        // was set to zero.
        if (items == null || items.isEmpty()) {
            ToastUtil.showToast(getContext(), "腹透方案尚未设置");
            return;
        }
        for (ExtranealRecipeAdapter.ExtranealRecipeItem item : items) {
            // Every row must have a volume in 1..99999 and a stay of 0.5 to 24 hours; one bad row
            // blocks the whole send. A stayHours that does not parse as a number counts as bad.
            double stay;
            try {
                stay = Double.valueOf(item.stayHours);
            } catch (NumberFormatException e) {
                stay = -1;
            }
            if (item.volume <= 0 || item.volume > 99999 || stay < 0.5 || stay > 24) {
                ToastUtil.showToast(getContext(), "请将腹透方案填写完整");
                return;
            }
        }
        // values and content stay empty if JSON building throws, which the check below uses to
        // skip the upload.
        String content = "";
        String values = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                ExtranealRecipeAdapter.ExtranealRecipeItem item = items.get(i);
                JSONObject obj = new JSONObject();
                obj.put("frequency", item.bagCount);
                // The fluid label is turned back into its list index plus one for value_type, the
                // field parseRecipe passes to getFluidName when loading.
                obj.put("value_type", PdFluidHelper.findFluidIndex(item.label) + 1);
                obj.put("value2", item.volume);
                obj.put("value_duration", item.stayHours);
                jsonArray.put(obj);
            }
            values = jsonArray.toString();
            jsonObject.put("values", jsonArray);
            // The retention flag comes from the checkbox at send time, not from the loaded value.
            jsonObject.put("is_retention", binding.cbRetention.isChecked() ? "Y" : "N");
            content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(values) && !TextUtils.isEmpty(content)) {
            // Disabling send stops a second upload while one is running; each branch of the
            // callback turns it back on.
            sendView.setClickable(false);
            uploader.uploadRecipeWithProgress(getContext(), AccountProxy.getInstance().getCurrentAccount().getAccessToken(), msgId, serviceId, patientId, content, new TaskCallback2() {
                @Override
                public void onPostExecute(int method, TaskResult result) {
                    if (result == null) {
                        if (AppConfig.debug) {
                            ToastUtil.showToast(getContext(), "发送在线腹透方案失败！result==null");
                        }
                        sendView.setClickable(true);
                    } else {
                        ApiResponse apiInfoResponse = (ApiResponse) result;
                        switch (apiInfoResponse.getErrorCode()) {
                            case 0:
                                if (AppConfig.debug) {
                                    ToastUtil.showToast(getContext(), "发送在线腹透方案成功！");
                                }
                                // If "messageid" is missing, the JSONException is only logged and
                                // the activity still finishes, but without a result being set.
                                try {
                                    int messageId = ((ApiResponse) result).getJson().getInt("messageid");
                                    Intent intent = new Intent();
                                    intent.putExtra("message_id", messageId);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                getActivity().finish();
                                break;
                            default:
                                ErrorDialogHelper.showMessage(getContext(), apiInfoResponse.getErrorCode());
                                break;
                        }
                        // Also runs after finish on success, and after an error dialog, so the
                        // button is usable again if the screen stays.
                        sendView.setClickable(true);
                    }
                }
            });
        } else {
            if (AppConfig.debug) {
                ToastUtil.showToast(getContext(), "腹透方案生成失败！");
            }
        }
    }

    /**
     * An empty or null list clears the count field rather than showing 0, and the new list is
     * handed to the adapter.
     */
    private void showRecipe(boolean is_retention, List<ExtranealRecipeAdapter.ExtranealRecipeItem> dialysateItems) {
        if (dialysateItems == null || dialysateItems.isEmpty()) {
            binding.etCount.setText("");
        } else {
            binding.etCount.setText(String.valueOf(dialysateItems.size()));
        }
        binding.cbRetention.setChecked(is_retention);

        items = dialysateItems;
        adapter.setItems(items);
    }

    private void syncItemCount() {

        // Hides the keyboard first, since this runs when focus leaves the count field.
        if (inputMethodManager.isActive(binding.etCount)) {
            inputMethodManager.hideSoftInputFromWindow(binding.etCount.getWindowToken(), 0);
        }

        List<ExtranealRecipeAdapter.ExtranealRecipeItem> dialysateItems = new ArrayList<>();
        String itemCountStr = binding.etCount.getText().toString().trim();
        // An empty field counts as 0, which passes the range check and clears every row.
        itemCountStr = TextUtils.isEmpty(itemCountStr) ? "0" : itemCountStr;
        int count;
        try {
            count = Integer.valueOf(itemCountStr);
            // Counts above 10 or below 0 are refused: with itemCount 3, typing 12 shows the range
            // toast and keeps 3 rows.
            if (count > 10 || count < 0) {
                count = itemCount;
                ToastUtil.showToast(getContext(), "腹透次数的范围为1-10次");
            } else {
                itemCount = count;
            }
        } catch (NumberFormatException e) {
            count = itemCount;
            ToastUtil.showToast(getContext(), "腹透次数的范围为1-10次");
        }

        // A smaller count keeps the first rows, so with 5 rows and a count of 2 only rows 1 and 2
        // remain.
        if (count < items.size()) {
            for (int i = 0; i < (count - 0); i++) {
                dialysateItems.add(items.get(i));
            }
        } else if (count > items.size()) {
            dialysateItems.addAll(items);
            for (int i = 0; i < (count - items.size()); i++) {
                dialysateItems.add(new ExtranealRecipeAdapter.ExtranealRecipeItem(items.size() + i + 1, "百特2.5%生理钙", 2200, "2"));
            }
        } else {
            dialysateItems.addAll(items);
        }
        showRecipe(binding.cbRetention.isChecked(), dialysateItems);
    }

    @Override
    public void onItemsChanged() {
        // Sums the volume of every row into the total label; the adapter calls this after a row
        // changes.
        int amount = 0;
        for (int i = 0; i < items.size(); i++) {
            amount += items.get(i).volume;
        }
        binding.tvTotalVolume.setText(String.valueOf(amount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                getActivity().finish();
                break;
            case R.id.tv_send:
                // If the root is still at the height recorded when it last shrank, the first tap
                // only hides the keyboard and a second tap sends.
                if (binding.getRoot().getHeight() == keyboardHeight) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    sendRecipe();
                }
                break;
            // Tapping the empty content area just hides the keyboard; the focus change that
            // follows can then apply the count.
            case R.id.ll_content:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }
}
