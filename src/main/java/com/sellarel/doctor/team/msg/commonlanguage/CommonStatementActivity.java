/*
 * Shows the saved phrases for one message id and lets the user pick, delete or add one. onCreate
 * closes the screen when the "msg_id" extra is missing. Otherwise it sets up the RecyclerView with
 * a CommonListAdapter, an item-click handler and a long-click handler. Tapping a phrase returns
 * its text as the activity result and closes the screen. A long press asks for confirmation and
 * deletes that phrase by id, then reloads the list. onStart reloads the list each time the screen
 * becomes visible, so a phrase saved in AddCommActivity shows up on return.
 */
package com.sellarel.doctor.team.msg.commonlanguage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.commonlanguage.adapter.CommonListAdapter;
import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;

import rx.Subscription;

import java.util.List;

public class CommonStatementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0 until onCreate reads the extra; every list request and the add screen use this
     * value.
     */
    private int            msgId = 0;
    private RecyclerView   recyclerView;
    private CommonListAdapter adapter;

    private void initTitleBar() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.ibLeft);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // In this layout the right title-bar view is an ImageButton showing an add icon; its
        // clicks open AddCommActivity.
        ImageButton rightButton = (ImageButton) findViewById(R.id.tvRight);
        tvTitle.setText(R.string.commonly_used);
        leftButton.setImageResource(R.drawable.public_ic_back);
        rightButton.setImageResource(R.drawable.icon_add);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_state);
        if (getIntent() == null) {
            finish();
        } else {
            // A default of -1 tells a missing extra apart from a real id such as 0, which
            // AddCommActivity accepts.
            msgId = getIntent().getIntExtra("msg_id", -1);
            if (msgId == -1) {
                finish();
                return;
            }
            initTitleBar();
            recyclerView = (RecyclerView) findViewById(R.id.rlv);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new SimpleItemDecoration(this));
            adapter = new CommonListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new CommonListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    Intent intent = new Intent();
                    intent.putExtra("rid", content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            adapter.setLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag holds the phrase id; CommonItemHolder sets it just before calling
                    // this listener.
                    int id = (int) v.getTag();
                    showDeleteDialog(id);
                    // The holder returns true on its own after calling this listener, so the long
                    // press is consumed whatever is returned here.
                    return false;
                }
            });

        }

    }

    /**
     * id is the server id of the phrase, not its position in the list.
     */
    private void showDeleteDialog(final int id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除该条常用语吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Subscription subscription = CommonLanguageApi.deleteCommon(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), id)
                                .subscribe(new DispatchSubscribe(getApplicationContext()) {
                                    @Override
                                    public void onNext(Object o) {
                                        // The list is fetched again from the server after a
                                        // delete, instead of removing the row locally.
                                        super.onNext(o);
                                        loadList();
                                    }
                                });
                        addSubscription(subscription);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the load here instead of in onCreate also refreshes the list after coming back
        // from AddCommActivity or from any other screen.
        loadList();
    }

    private void loadList() {
        Subscription subscription = CommonLanguageApi.getCommonList(this,
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(), msgId)
                .subscribe(new DispatchSubscribe(getApplicationContext()) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The raw list emitted by getCommonList is wrapped in a ListResult so
                        // onEventMainThread can take it.
                        FrequentWord.ListResult result = new FrequentWord.ListResult();
                        result.items = (List) o;
                        onEventMainThread(result);
                    }
                });
        addSubscription(subscription);
    }

    public void onEventMainThread(FrequentWord.ListResult result) {
        // The adapter replaces its whole list with the new one and redraws all rows.
        adapter.setItems(result.items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the right button opens AddCommActivity for the same msgId.
        switch (v.getId()) {
            case R.id.ibLeft:
                finish();
                break;
            case R.id.tvRight:
                AddCommActivity.start(this, msgId);
                break;
        }
    }
}
