/*
 * Shows an auto-share screen inside MeasureActivity: a custom action bar with cancel and confirm
 * icons, a hint, a tappable contact label, and a contact list backed by an inner adapter. onAttach
 * stores the host activity. onCreateView inflates the layout, builds the action bar and looks up
 * the views. onActivityCreated then attaches the adapter and a click listener to those views, so
 * the three callbacks must run in that order. All clicks go through onClick, where the cancel icon
 * leads to goBack and the host's input screen.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.widget.WrapperListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动分享界面
 */
public class EcgAutoShareFragment extends MeasureFragment implements View.OnClickListener {
    private WrapperListView contactList;
    private TextView contactText;
    private ContactAdapter contactAdapter;
    private MeasureActivity measureActivity;
    private TextView hintText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // setupActionBar and goBack both depend on this reference.
        measureActivity = (MeasureActivity) activity;
    }

    @Override
    protected void setupActionBar() {
        ActionBar supportActionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        ImageButton imageLeft = (ImageButton) view.findViewById(R.id.ib_lefticon);
        TextView viewById = (TextView) view.findViewById(R.id.tv_title);
        ImageButton imageRight = (ImageButton) view.findViewById(R.id.ib_righticon);
        imageLeft.setImageResource(R.drawable.personalinformationview_ic_cancel);
        imageRight.setImageResource(R.drawable.personalinformationview_ic_ok);
        viewById.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
        viewById.setText("自动分享");
        imageLeft.setOnClickListener(this);
        imageRight.setOnClickListener(this);
        supportActionBar.setCustomView(view, layout);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setDisplayShowCustomEnabled(true);
        // Removing the toolbar's content insets lets the MATCH_PARENT custom view span the full
        // bar width instead of leaving a start gap. The parent is cast to Toolbar once the null
        // checks pass.
        if (supportActionBar.getCustomView() != null && supportActionBar.getCustomView().getParent() != null) {
            ((Toolbar) supportActionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_ecg_autoshare, container, false);
        // Builds the action bar each time the view is created, using the measureActivity reference
        // set earlier in onAttach.
        setupActionBar();
        hintText = (TextView) contentView
                .findViewById(R.id.tv_hint_shareto);
        contactList = (WrapperListView) contentView
                .findViewById(R.id.lv_add_contact);
        contactText = (TextView) contentView.findViewById(R.id.text_contact);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after onCreateView has assigned contactList and contactText, so both
        // fields are already set when they are used.
        contactAdapter = new ContactAdapter(getActivity());
        contactList.setAdapter(contactAdapter);
        contactText.setOnClickListener(this);
    }

    class ContactAdapter extends BaseAdapter {
        /**
         * Backing list for the rows; getCount returns its size, so the list shows exactly as many
         * rows as it holds, and none while it is empty.
         */
        private List<ContactPerson> datas = new ArrayList<>();
        private Context mContext;

        public ContactAdapter(Context context) {
            this.mContext = context;
        }

        private View createItemView() {
            // Inflated with a null parent, so the root layout parameters from the row XML are not
            // resolved against the list.
            return LayoutInflater.from(mContext).inflate(R.layout.list_item_child_contact, null);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        public ContactPerson getContact(int position) {
            return datas.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        @Override
        public long getItemId(int position) {
            ContactPerson contact = getContact(position);
            // Unboxing the contact's Integer id throws NullPointerException for a contact without
            // an id; otherwise the id widens to long, so 42 becomes 42L.
            Integer contactId = contact.getId();
            return (long) contactId;
        }

        private void bindItemView(View itemView, Object data) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // Reuses the recycled row when the ListView offers one and inflates a new row only
            // when convertView is null.
            if (convertView == null) {
                itemView = createItemView();
            } else {
                itemView = convertView;
            }

            Object data;
            data = getContact(position);
            bindItemView(itemView, data);

            return itemView;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel icon's id is matched; the confirm icon and the contact label, though
        // registered with this listener, fall to default and do nothing.
        switch (id) {
            case R.id.ib_lefticon:
                goBack();
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void goBack() {
        // Asks the host activity to show its input screen, passing no arguments bundle.
        measureActivity.showInput((Bundle) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
