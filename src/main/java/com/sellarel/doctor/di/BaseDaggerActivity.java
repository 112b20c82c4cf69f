/*
 * Holds a presenter and an access token that BaseDaggerActivityMembersInjector fills, builds the
 * activity-level component from the application's cloud module, and binds the presenter to this
 * activity as its view. Injection must come before attachPresenter; onDestroy detaches the
 * presenter again.
 */
package com.sellarel.doctor.di;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.BaseApplication;
import com.sellarel.doctor.di.component.ActivityComponent;
import com.sellarel.doctor.di.component.ActivityComponentImpl;
import com.sellarel.doctor.di.module.ActivityModule;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public class BaseDaggerActivity<T extends Presenter> extends BaseActivity implements PresenterView {

    protected T presenter;

    protected String accessToken;

    public ActivityComponent createComponent() {
        // The application context is cast to BaseApplication, so this throws ClassCastException if
        // the app uses another Application class.
        return ActivityComponentImpl.builder().cloudModule(((BaseApplication) getApplicationContext()).getCloudModule()).activityModule(new ActivityModule(this)).build();
    }

    public void attachPresenter() {
        // Calling this before injection does nothing, since the presenter is still null.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
