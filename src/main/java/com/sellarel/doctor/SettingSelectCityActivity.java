/*
 * Runs a two-level picker on one ListView. The province field is null while provinces are listed
 * and holds the chosen province while its cities are listed, and both onItemClick and
 * onBackPressed branch on it. loadData parses the bundled address JSON into provinces and shows
 * the first level, while showProvinces and showCities swap the adapter and title. showProvinces
 * uses views found in initView, so it must run after initView.
 */
package com.sellarel.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.picker.AssetReader;
import com.sellarel.widget.picker.model.City;
import com.sellarel.widget.picker.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks where the doctor works: a province, then one of its cities (from the app's address list). Closes with
 * RESULT_OK and the choice as "location" (and "value"), e.g. "广东省 广州市".
 */
public class SettingSelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String ADDRESS_JSON = "AppLocation.json";

    private List<Province> provinces = new ArrayList<>();

    private Province province;

    private ListView listView;

    private TextView titleView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        titleView = (TextView) findViewById(R.id.tv_select_city_title);
        listView = (ListView) findViewById(R.id.lv_select_city);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // The TypeToken keeps the generic List<Province> type, which Gson needs to build Province
        // objects rather than maps.
        List<Province> list = new Gson().fromJson(AssetReader.INSTANCE.readAsset(this, ADDRESS_JSON),
                new com.google.gson.reflect.TypeToken<List<Province>>() {
        }.getType());
        // A null parse result keeps the empty list, so the screen shows no rows instead of
        // failing.
        if (list != null) {
            provinces = list;
        }
        showProvinces();
    }

    private void showProvinces() {
        province = null;
        titleView.setText(R.string.select_city_province);
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.getProvinceName());
        }
        // Names are added in the order of provinces, so a clicked position indexes provinces
        // directly.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showCities(Province p) {
        province = p;
        titleView.setText(p.getProvinceName());
        List<String> names = new ArrayList<>();
        if (p.getCityList() != null) {
            for (City c : p.getCityList()) {
                names.add(c.getCityName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (province == null) {
            showCities(provinces.get(position));
            return;
        }
        String cityName = province.getCityName(position);
        // A city named like its province gives just the province: province "X" with city "X"
        // yields "X", and with city "Y" yields "X Y".
        String location = cityName == null || cityName.equals(province.getProvinceName())
                ? province.getProvinceName() : province.getProvinceName() + " " + cityName;
        Intent data = new Intent();
        data.putExtra("location", location);
        data.putExtra("value", location);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the city level returns to the provinces instead of closing the screen.
        if (province != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
