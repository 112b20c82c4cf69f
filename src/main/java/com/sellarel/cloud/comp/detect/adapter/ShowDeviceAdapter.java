/*
 * Lists paired Bluetooth devices in a dialog, one row per entry of the public devices list, each
 * with a button that connects to that device. An entry is either a plain MAC address or
 * "name|MAC". The row label combines the name, or defaultName when there is none, with the last
 * two address groups. The first row is marked as the default device and its button is disabled;
 * every other row gets an active connect button. A click stores the address in selectedDevice,
 * asks the hosting MeasureActivity to connect, and closes the dialog given through setDialog.
 */
package com.sellarel.cloud.comp.detect.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示已配对设备的适配器<br/>
 */
public class ShowDeviceAdapter extends BaseAdapter {

    /**
     * 已配对设备蓝牙ID集合
     */
    public List<String> devices = new ArrayList<String>();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Label prefix for entries that have no name part. If it is never set, StringBuffer appends
     * the text "null".
     */
    private String defaultName;
    private Dialog dialog;
    private String selectedDevice;


    public ShowDeviceAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return devices == null ? 0 : position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_global_device_list, null);
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.show_device_name);
            mViewHolder.linkView = (TextView) convertView.findViewById(R.id.show_device_link);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        //显示设备名称_设备MAC后4位

        String device = devices.get(position);
        StringBuffer deviceInfo = new StringBuffer();

        // Example: "Meter|00:11:22:33:44:55" gives "Meter" here. Splitting the whole string on ':'
        // then yields "44" and "55" as the last parts, so the label becomes "Meter_4455".
        if (device.contains("|")) {
            deviceInfo.append(device.subSequence(0, device.indexOf('|')));
        } else {
            deviceInfo.append(defaultName);
        }

        String[] spiltInfo = device.split(":");
        // Entries with fewer than two colons get no address suffix.
        if (spiltInfo.length > 2) {
            deviceInfo.append("_");
            deviceInfo.append(spiltInfo[spiltInfo.length - 2]).append(spiltInfo[spiltInfo.length - 1]);
        }

        // Position 0 is treated as the default device, and its button is disabled so it cannot be
        // used to connect.
        if (position == 0) {
            deviceInfo.append(context.getResources().getString(R.string.default_device));
            mViewHolder.linkView.setTextColor(R.color.gray);
            mViewHolder.linkView.setBackgroundColor(android.R.color.white);
            mViewHolder.linkView.setText(context.getResources().getString(R.string.not_found));
            mViewHolder.linkView.setEnabled(false);
        } else {
            // Rows that can connect get trailing spaces after the label.
            deviceInfo.append("          ");
            mViewHolder.linkView.setText(context.getResources().getString(R.string.connection));
            mViewHolder.linkView.setEnabled(true);
            mViewHolder.linkView.setBackgroundResource(R.drawable.selector_button_group_orange);
            ColorStateList csl = context.getResources().getColorStateList(R.color.selector_button_textcolor_dialog);
            mViewHolder.linkView.setTextColor(csl);
        }
        mViewHolder.nameView.setText(deviceInfo);
        // A new listener is attached on every bind and replaces the one from the row's previous
        // position. The final position is captured in the closure.
        mViewHolder.linkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the list at click time, so the entry at this position must still exist.
                String macAddress = devices.get(position);
                String pin = "";
                if (macAddress.contains("|")) {
                    macAddress = macAddress.substring(macAddress.indexOf('|') + 1);
                    // The name part before '|' doubles as the pin passed to BFactory; plain MAC
                    // entries use an empty pin.
                    pin = devices.get(position).substring(0, devices.get(position).indexOf('|'));
                }
                selectedDevice = macAddress;
                // The context must be a MeasureActivity. Its current device's parent type,
                // together with the pin, selects the child type passed to connectDevice.
                int childType = BFactory.getChildType(BFactory.getDeviceEnum(((MeasureActivity) context).getDevice().getParentTypeIntValue()), pin);
                ((MeasureActivity) context).connectDevice(macAddress, childType);
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        private TextView nameView;
        private TextView linkView;
    }

}
