/*
 * Shows one service item of a team in a fragment chosen by the item's kind, under a toolbar titled
 * with the item name. The launching Intent carries a ServiceItemDes. onCreate injects the
 * presenter and access token, attaches the presenter and hands it the item and the token.
 * showServiceItem, the contract callback, then installs the fragment. Back presses and activity
 * results are forwarded to that fragment.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ServiceItemBinding;
import com.sellarel.doctor.team.member.presenter.ServiceItemPresenter;
import com.sellarel.doctor.team.member.presenter.view.ServiceItemContract;
import com.sellarel.doctor.team.member.ui.fragment.serviceitem.FaceServiceItemFragment;
import com.sellarel.doctor.team.member.ui.fragment.serviceitem.ServiceItemFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.mcloud.util.FragmentHelper;

public class ServiceItemActivity extends BaseDaggerActivity<ServiceItemPresenter> implements View.OnClickListener,ServiceItemContract.ServiceItemPresenter{

    ServiceItemBinding binding;

    /**
     * Set only by showServiceItem; onClick and onActivityResult forward to it, so they need that
     * callback to have run first.
     */
    BaseFragment fragment;


    public static void start(Context context,ServiceInfo.ServiceItem itemDes) {

        Intent intent = new Intent(context,ServiceItemActivity.class);
        // The ServiceItem is converted to a ServiceItemDes, which is what onCreate reads back as a
        // Serializable extra.
        ServiceItemDes des = ServiceItemDes.fromServiceItem(itemDes);
        intent.putExtra(ServiceItemDes.TAG,des);
        context.startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceItemDes item = (ServiceItemDes) getIntent().getSerializableExtra(ServiceItemDes.TAG);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_service_item);

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(this);
        binding.toolBar.tvTitle.setText(item.name);
        // Injection must come before the next three lines, because it fills the presenter and
        // accessToken that they use.
        createComponent().inject(this);
        attachPresenter();
        presenter.setServiceItem(item);
        presenter.attachContext(this,accessToken);
    }



    @Override
    public void showServiceItem(ServiceItemDes serviceItemDes) {
        // TextUtils.equals returns false when itemName is null, so only an exact "face_consult"
        // gets the face fragment and a missing name falls through to ServiceItemFragment.
        if(TextUtils.equals("face_consult",serviceItemDes.itemName)){
            fragment = FaceServiceItemFragment.newInstance(serviceItemDes);
        }else {
            fragment = ServiceItemFragment.newInstance(serviceItemDes);
        }
        FragmentHelper.addFragment(getSupportFragmentManager(),fragment,R.id.fragment);

    }

    @Override
    public void detachView() {
        finish();
    }

    /**
     * Asks the presenter to save the changed item, using the injected token; the screen closes once it is saved.
     */
    public void reloadService(ServiceItemDes serviceItemDes) {
        presenter.saveServiceItem(this,accessToken,serviceItemDes);
    }

    @Override
    public void onClick(View view) {
        // Back does not finish here; the fragment decides via onBackPressed, and the presenter's
        // detachView then finishes the activity.
        if(view==binding.toolBar.btnBack){
            fragment.onBackPressed();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the current fragment after the base class has handled it.
        fragment.onActivityResult(requestCode,resultCode,data);
        Log.i("testActivity","result of acctiviety fragment from activity...");
    }
}
