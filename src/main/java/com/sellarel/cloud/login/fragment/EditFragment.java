/*
 * A single free-text input step. newInstance stores title, type and value as arguments, and
 * onCreateView reads them back. It then shows a hint built from the title and pre-fills the edit
 * box with the value. getInputText returns the edited text with surrounding whitespace removed.
 */
package com.sellarel.cloud.login.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentOnlyEditBinding;
import com.sellarel.framework.base.BaseFragment;

public class EditFragment extends BaseFragment implements InputTextProvider {


    public static EditFragment newInstance(String title, int type, String value){

        EditFragment fragment = new EditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;

    }

    private int type;
    private String title;
    private String value = "";

    FragmentOnlyEditBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All three reads rely on the arguments from newInstance. A missing value key yields null,
        // which setText shows as empty text.
        title = getArguments().getString("title");
        type = getArguments().getInt("type");
        value = getArguments().getString("value");

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_only_edit, container, false);
        // The hint is a fixed prompt prefix followed by the title passed to newInstance.
        binding.tvEditHint.setText("请输入您的" + title);

        binding.etValue.setText(value);

        return binding.getRoot();
    }

    @Override
    public String getInputText() {
        // Valid only after onCreateView has set binding; the edit box is read fresh on each call.
        return binding.etValue.getText().toString().trim();
    }
}
