/*
 * Lets the doctor enter and send a refusal reason for one message, with type choosing the layout's
 * variant. type and messageId come from saved state or arguments, and the activity is finished
 * when either is missing or negative. Once the view exists, the fragment creates the binding, a
 * progress dialog, a new CompositeDisposable and a ReservationRefusePresenter attached to itself;
 * the send button submits through that presenter. The presenter reports back through
 * dismissProgress, showMessage and onSubmitSuccess, which sets RESULT_OK and finishes. The binding
 * and progress are held by AutoClearedValue delegates, and the disposables are disposed when the
 * view is destroyed.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentRefuseBeOrCheckBinding;
import com.sellarel.doctor.team.msg.remark.DetailContract;
import com.sellarel.doctor.util.AutoClearedValue;
import com.sellarel.doctor.util.AutoClearedValueKt;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import rx.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static com.sellarel.doctor.util.FragmentExtensionsKt.finishActivity;
import static com.sellarel.doctor.util.FragmentExtensionsKt.runIfNetworkAvailable;

public final class RefuseBedOrCheckFragment extends BaseFragment implements DetailContract.DetailView {

    private DetailContract.DetailPresenter controller;
    private CompositeDisposable disposables;

    /**
     * -1 means "not supplied"; readArguments treats any negative value as invalid.
     */
    private int type = -1;
    private int messageId = -1;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so values written in onSaveInstanceState
        // win after the fragment is recreated.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(ARGUMENT_KEY_TYPE, -1);
            messageId = savedInstanceState.getInt(ARGUMENT_KEY_MESSAGE_ID, -1);
        } else {
            if (getArguments() == null) {
                finishActivity(this);
            } else {
                type = getArguments().getInt(ARGUMENT_KEY_TYPE, -1);
                messageId = getArguments().getInt(ARGUMENT_KEY_MESSAGE_ID, -1);
            }
        }
        // Checked after either source. For example, arguments with type 2 but no message id give
        // messageId -1, and the activity is finished.
        if (type < 0 || messageId < 0) {
            finishActivity(this);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys the factory uses, so readArguments reads saved state and
        // arguments the same way.
        outState.putInt(ARGUMENT_KEY_TYPE, type);
        outState.putInt(ARGUMENT_KEY_MESSAGE_ID, messageId);
    }

    private static final String ARGUMENT_KEY_TYPE = "key:type";
    private static final String ARGUMENT_KEY_MESSAGE_ID = "key:message_id";

    @NotNull
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final ViewDataBinding inflate = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_refuse_be_or_check,
                container,
                false);
        // Every later getBinding() call reads this stored binding, so it must be set
        // before onViewCreated runs.
        setBinding((FragmentRefuseBeOrCheckBinding) inflate);
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(@NotNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        // The presenter calls dismissProgress on both success and failure, so this dialog must
        // exist before any submit.
        setProgress(new CustomDialogProgress(getContext(), "发送中..."));
        // A fresh container is needed for each view, because onDestroyView disposes the old one
        // and RxJava disposes anything added to a disposed CompositeDisposable at once.
        disposables = new CompositeDisposable();
        controller = new ReservationRefusePresenter(getContext().getApplicationContext(), disposables);
        // Attached before the button is wired, so the first submit already has a view to report
        // to.
        controller.attachView(this);

        setupToolbar();
        setupSubmitButton();

    }


    private void setupToolbar() {
        // The layout receives the refusal type; what each value shows is decided in the layout.
        getBinding().setRefuseType(type);
        View includeView = getBinding().includeToolbar;
        View rootView = includeView.getRootView();

        // These ids are looked up from getRootView() of the included toolbar, and the title id
        // comes from the base module's R class.
        TextView title = (TextView) rootView.findViewById(com.sellarel.base.R.id.toolbar_title);
        title.setText(getString(R.string.refuse_bed_or_check_toolbar_title));
        final ImageView leftImg = (ImageView) rootView.findViewById(R.id.ivLeft);
        leftImg.setImageResource(R.drawable.public_ic_back);
        leftImg.setOnClickListener(view -> finishActivity(RefuseBedOrCheckFragment.this));
        leftImg.setVisibility(View.VISIBLE);
    }

    private void setupSubmitButton() {
        // throttleFirst passes only the first tap in each 500 ms window. Taps at 0, 200 and 600 ms
        // submit twice, at 0 and 600.
        RxView.clicks(getBinding().btnSend)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> runIfNetworkAvailable(RefuseBedOrCheckFragment.this, () -> {
                    // Only emptiness is checked: an empty field sends the hint text as the reason,
                    // while whitespace-only text is sent unchanged.
                    controller.submit(messageId, TextUtils.isEmpty(getBinding().etInput.getText().toString()) ?
                            getBinding().etInput.getHint().toString() :
                            getBinding().etInput.getText().toString());
                    return Unit.INSTANCE;
                }));
    }

    @Override
    public void dismissProgress() {
        getProgress().dismissProgress();
    }

    @Override
    public void showMessage(@NotNull final String errorMsg) {
        ToastUtil.showFormattedToast(
                getContext(),
                errorMsg);
    }

    @Override
    public void onSubmitSuccess() {
        // The result is set before finishing, so the starting activity receives RESULT_OK only
        // after the presenter has reported error code 0.
        getActivity().setResult(Activity.RESULT_OK);
        finishActivity(this);
    }

    /**
     * The private constructor keeps creation inside this class. The marker overload ignores its
     * argument and exists so the static factory field can be built with null.
     */
    static public final class RefuseFragmentFactory {
        @NotNull
        public final RefuseBedOrCheckFragment newInstance(final int type, final int messageId) {
            final RefuseBedOrCheckFragment fragment = new RefuseBedOrCheckFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt(ARGUMENT_KEY_TYPE, type);
            bundle.putInt(ARGUMENT_KEY_MESSAGE_ID, messageId);
            fragment.setArguments(bundle);
            return fragment;
        }

        private RefuseFragmentFactory() {
        }

        public RefuseFragmentFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final RefuseFragmentFactory factory = new RefuseFragmentFactory(null);


    /**
     * getBinding and setBinding reach this delegate together with delegatedProperties[0].
     */
    private final AutoClearedValue bindingDelegate$delegate
            = AutoClearedValueKt.autoCleared(this);



    /**
     * Property descriptors handed to the delegates: index 0 belongs to the binding and index 1 to
     * the progress dialog, so the order must match the accessors below.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(RefuseBedOrCheckFragment.class),
                    "mBinding",
                    "getMBinding()Lcom/sellarel/doctor/kidney/databinding/FragmentRefuseBeOrCheckBinding;")),
            (KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(RefuseBedOrCheckFragment.class),
                    "mProgress",
                    "getMProgress()Lcom/sellarel/framework/task/progress/CustomDialogProgress;"))};



    private final AutoClearedValue progressDelegate$delegate
            = AutoClearedValueKt.autoCleared(this);



    private final void setBinding(FragmentRefuseBeOrCheckBinding binding) {
        bindingDelegate$delegate.setValue(RefuseBedOrCheckFragment.this, delegatedProperties[0], binding);
    }

    private final FragmentRefuseBeOrCheckBinding getBinding() {
        return (FragmentRefuseBeOrCheckBinding) bindingDelegate$delegate.getValue(RefuseBedOrCheckFragment.this, delegatedProperties[0]);
    }

    private final void setProgress(CustomDialogProgress progress) {
        progressDelegate$delegate.setValue(RefuseBedOrCheckFragment.this, delegatedProperties[1], progress);
    }

    private final CustomDialogProgress getProgress() {
        return (CustomDialogProgress) progressDelegate$delegate.getValue(RefuseBedOrCheckFragment.this, delegatedProperties[1]);
    }



    private HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // Disposing here cancels any submit still in flight, because the presenter adds its
        // subscriptions to this container; the callbacks then stop reaching this view.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroyView();
        this.clearViewCache();
    }

}
