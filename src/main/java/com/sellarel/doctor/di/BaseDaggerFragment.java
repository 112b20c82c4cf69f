/*
 * Keeps a presenter and an access token that BaseDaggerFragmentMembersInjector fills, builds the
 * fragment-level component from the application's cloud module, and binds the presenter to this
 * fragment as its view. Injection must come before attachPresenter, and onDestroy detaches the
 * presenter again.
 */
package com.sellarel.doctor.di;

import android.os.Bundle;
import android.view.View;

import com.sellarel.cloud.BaseApplication;
import com.sellarel.doctor.di.component.FragmentComponentImpl;
import com.sellarel.doctor.di.component.FragmentComponent;
import com.sellarel.doctor.di.module.FragmentModule;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public class BaseDaggerFragment<T extends Presenter> extends BaseFragment implements PresenterView {
    protected T presenter;
    protected String accessToken;

    public FragmentComponent createComponent() {
        // The application is reached through getActivity(), so this needs the fragment attached to
        // an activity; the context must also be a BaseApplication or the cast throws.
        return FragmentComponentImpl.builder().cloudModule(((BaseApplication) getActivity().getApplicationContext()).getCloudModule()).fragmentModule(new FragmentModule(this)).build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates; the presenter is not attached here.
        super.onViewCreated(view, savedInstanceState);
    }

    public void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public T getPresenter() {
        return presenter;
    }
}
