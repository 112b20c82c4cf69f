/*
 * One input step of a form. It shows an address that the user changes through a city picker, and
 * hands the chosen text out through InputTextProvider. newInstance packs title, type and value
 * into the arguments, but only value is read back here. Tapping the value opens
 * SettingSelectCityActivity under request code 101. A RESULT_OK reply that carries a location
 * extra replaces the shown text.
 */
package com.sellarel.cloud.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.SettingSelectCityActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAddressBinding;
import com.sellarel.framework.base.BaseFragment;

public class AddressFragment extends BaseFragment implements InputTextProvider {

    FragmentAddressBinding binding;


    private String value = "";

    public static AddressFragment newInstance(String title, int type, String value) {

        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_address, container, false);

        // Needs the arguments set by newInstance; without them getArguments returns null.
        value = getArguments().getString("value");

        binding.tvEditHint.setText("请输入您的地址");
        binding.tvValue.setText(value);


        binding.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(createCityIntent(), 101);
            }
        });

        return binding.getRoot();


    }

    public Intent createCityIntent() {
        Intent intent = new Intent(getContext(), SettingSelectCityActivity.class);
        // Sends the text currently shown, under the key location, so the picker receives it.
        intent.putExtra("location", binding.tvValue.getText().toString());
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null intent or a different request code all leave the shown value
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 101) {
                    binding.tvValue.setText(data.getStringExtra("location"));
                }
            }
        }
    }


    @Override
    public String getInputText() {
        // Trims the text, so a value made only of spaces comes back empty. Valid only after
        // onCreateView has set binding.
        return binding.tvValue.getText().toString().trim();
    }
}
