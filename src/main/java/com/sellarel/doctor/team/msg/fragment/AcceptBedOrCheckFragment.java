/*
 * Shows a form where a doctor replies to a reservation message with either an admission booking
 * (type 0: date plus ward) or a check booking (any other type: date plus check item), each with an
 * optional remark. The type and message id come from the arguments set by
 * FragmentFactory.newInstance, or from saved state on recreation, and the host activity is
 * finished if either is missing. onViewCreated creates a progress dialog and an
 * AcceptOrCheckPresenter, attaches this fragment as the presenter's view, then sets up the toolbar
 * and two throttled click streams. The date row opens a time picker that fills selectedDate and
 * the date label. The send button checks the fields and calls the presenter's submit, whose
 * callbacks drive the progress dialog, the toasts and onSubmitSuccess; onDestroy detaches the
 * presenter.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAcceptBedOrCheckBinding;
import com.sellarel.doctor.team.msg.remark.ReservationContract;
import com.sellarel.doctor.util.AutoClearedValue;
import com.sellarel.doctor.util.AutoClearedValueKt;
import com.sellarel.doctor.util.FragmentExtensionsKt;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.picker.PickerFactory;
import com.sellarel.widget.picker.TimePickerListenerAdapter;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 预约留言批复医生界面（入院或检查）
 */
public final class AcceptBedOrCheckFragment extends BaseFragment implements ReservationContract.ReservationView {

    /**
     * Property descriptors handed to the delegates: index 0 for the binding, 1 for the progress
     * dialog and 2 for the date format. Each getter and setter below passes its own entry.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AcceptBedOrCheckFragment.class), "mBinding", "getMBinding()Lcom/sellarel/doctor/kidney/databinding/FragmentAcceptBedOrCheckBinding;")), Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AcceptBedOrCheckFragment.class), "mProgress", "getMProgress()Lcom/sellarel/framework/task/progress/CustomDialogProgress;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AcceptBedOrCheckFragment.class), "simpleFormat", "getSimpleFormat()Ljava/text/SimpleDateFormat;"))};


    /**
     * Single factory object; callers build the fragment through factory.newInstance so that the
     * arguments readArguments expects are present.
     */
    public static final FragmentFactory factory = new FragmentFactory(null);
    /**
     * Holds the inflated binding through an AutoClearedValue created for this fragment. It is set
     * in onCreateView, so getBinding is meant for use only after that point.
     */
    private final AutoClearedValue binding$delegate = AutoClearedValueKt.autoCleared(this);

    private final FragmentAcceptBedOrCheckBinding getBinding() {
        return (FragmentAcceptBedOrCheckBinding) binding$delegate.getValue(this, properties[0]);
    }

    private final void setBinding(FragmentAcceptBedOrCheckBinding fragmentAcceptBedOrCheckBinding) {
        binding$delegate.setValue(this, properties[0], fragmentAcceptBedOrCheckBinding);
    }

    /**
     * Progress dialog holder, set in onViewCreated before the presenter is attached, so presenter
     * callbacks that call showProgress or dismissProgress find it filled.
     */
    private final AutoClearedValue progress$delegate = AutoClearedValueKt.autoCleared(this);

    private final CustomDialogProgress getProgress() {
        return (CustomDialogProgress) progress$delegate.getValue(this, properties[1]);
    }

    private final void setProgress(CustomDialogProgress customDialogProgress) {
        progress$delegate.setValue(this, properties[1], customDialogProgress);
    }

    /**
     * 0 selects the admission form and any other non-negative value the check form; -1 means unset
     * and makes readArguments finish the activity.
     */
    private int type = -1;
    /**
     * Id of the message being answered, passed unchanged to the presenter's submit; -1 means
     * unset.
     */
    private int messageId = -1;
    /**
     * Last date picked in the time picker; it survives recreation through onSaveInstanceState as
     * epoch milliseconds.
     */
    private Date selectedDate;
    private ReservationContract.ReservationPresenter mController;
    /**
     * Built on first use from DateFormatProvider, then reused for every submit of this fragment.
     */
    private final Lazy simpleFormat$delegate = LazyKt.lazy((Function0) DateFormatProvider.INSTANCE);

    private final SimpleDateFormat simpleFormat() {
        Lazy lazy = simpleFormat$delegate;
        KProperty property = properties[2];
        return (SimpleDateFormat) lazy.getValue();
    }

    /**
     * Copies type, message id and the saved date from the bundle, using -1 when a key is missing.
     * A date is restored only when the stored millis are positive, so an absent key leaves
     * selectedDate null. Finishing the activity does not return early, so the fields keep their -1
     * values afterwards.
     */
    private void readArguments(Bundle savedInstanceState) {
        type = savedInstanceState.getInt("key:type", -1);
        messageId = savedInstanceState.getInt("key:message_id", -1);
        long millis = savedInstanceState.getLong("key:selected_date", -1);
        if (millis > 0) {
            selectedDate = new Date(millis);
        }
        if (type < 0 || messageId < 0) {
            FragmentExtensionsKt.finishActivity(this);
        }
    }

    /**
     * Picks the bundle to read: saved state when the fragment is being recreated, otherwise the
     * fragment arguments. With neither, it asks the activity to finish and then throws a
     * NullPointerException through Intrinsics.throwNpe, so a fragment created without arguments
     * stops here.
     */
    private Bundle ensureArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (getArguments() == null) {
                FragmentExtensionsKt.finishActivity(this);
            }
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(savedInstanceState, "arguments!!");
        }
        return savedInstanceState;
    }

    /**
     * super receives the raw saved state, which is null on first creation; only readArguments sees
     * the resolved bundle.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        readArguments(ensureArguments(savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the data-binding layout without attaching it to container, because the fragment
     * manager attaches the returned root, and stores the binding for the rest of the fragment.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_accept_bed_or_check, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(…          false\n        )");
        setBinding((FragmentAcceptBedOrCheckBinding) inflate);
        return getBinding().getRoot();
    }

    /**
     * Writes the same keys that readArguments reads, so a recreated fragment resumes with the same
     * type, message and picked date. The date key is skipped while no date is picked, which
     * readArguments then reads as no date.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putInt("key:type", type);
        outState.putInt("key:message_id", messageId);
        if (selectedDate != null) {
            outState.putLong("key:selected_date", selectedDate.getTime());
        }
    }

    /**
     * Order matters here: the progress dialog exists before the presenter is attached, and the
     * presenter is attached before the click listeners can trigger submit.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // The dialog is built with the view's context, while the presenter below gets the
        // application context, which outlives this screen.
        setProgress(new CustomDialogProgress(context, (CharSequence) "发送中..."));
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        // A new disposable container for each presenter; the presenter's detachView clears it.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        mController = new AcceptOrCheckPresenter(applicationContext, compositeDisposable);
        ReservationContract.ReservationPresenter reservationPresenter = mController;
        if (reservationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mController");
        }
        reservationPresenter.attachView(this);
        setupToolbar();
        setupClickListeners();
    }

    /**
     * Turns the date arrow back to 0 degrees over 100 ms, undoing the 90-degree turn made when the
     * picker opened.
     */
    private void rotateArrowBack() {
        getBinding().ivDateArrow.animate().rotation(0f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
    }

    /**
     * Passes type to the binding's checkType variable, then sets up the shared toolbar: the title
     * text, and a back icon that finishes the host activity when tapped.
     */
    private void setupToolbar() {
        getBinding().setCheckType(type);
        View view = getBinding().includeToolbar;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "mBinding.includeToolbar!!");
        // Toolbar views are looked up from the root of the included toolbar's view hierarchy, not
        // from the include view itself.
        View root = view.getRootView();
        TextView title = (TextView) root.findViewById(com.sellarel.base.R.id.toolbar_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        title.setText((CharSequence) getString(R.string.accept_bed_or_check_title));
        final ImageView leftImg = (ImageView) root.findViewById(2131296277);
        leftImg.setImageResource(R.drawable.public_ic_back);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                FragmentExtensionsKt.finishActivity(AcceptBedOrCheckFragment.this);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(leftImg, "leftImg");
        leftImg.setVisibility(View.VISIBLE);
    }

    /**
     * Both streams use throttleFirst(500 ms): the first tap passes and any further taps within the
     * next 500 ms are dropped, so a double tap opens one picker or sends one request. Events are
     * observed on the main thread because the handlers touch views.
     */
    private void setupClickListeners() {
        RxView.clicks(getBinding().llDateContainer).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override public final void call(Void r) {
                // The picker opens only after the arrow has finished its 100 ms turn to 90
                // degrees.
                getBinding().ivDateArrow.animate().rotation(90f).setInterpolator(new LinearInterpolator()).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        // ViewPropertyAnimator keeps its listener for later animations, so the
                        // listener is cleared here; otherwise the rotate-back animation in
                        // rotateArrowBack would end in this handler and open the picker again.
                        getBinding().ivDateArrow.animate().setListener(null).start();
                        PickerFactory pickerFactory = PickerFactory.INSTANCE;
                        Context context = getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                        }
                        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                        // The picker starts at the current time.
                        pickerFactory.createTimePicker(context, new Date(), null, null, new TimePickerListenerAdapter() {
                            // Stores the picked date for submit and shows it in the locale's
                            // default date style. The label is what the send button checks, while
                            // the request uses the yyyy-MM-dd text from simpleFormat.
                            @Override public void onTimeSelect(Date date, View v) {
                                Intrinsics.checkParameterIsNotNull(date, "date");
                                selectedDate = date;
                                TextView textView = getBinding().tvDate;
                                Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.tvDate");
                                textView.setText((CharSequence) SimpleDateFormat.getDateInstance().format(date));
                            }

                            // Confirm and cancel both turn the arrow back, so it ends at 0 degrees
                            // however the picker closes.
                            @Override public void onConfirm(View v) {
                                Intrinsics.checkParameterIsNotNull(v, "v");
                                rotateArrowBack();
                            }

                            @Override public void onCancel(View v) {
                                Intrinsics.checkParameterIsNotNull(v, "v");
                                rotateArrowBack();
                            }
                        }).show();
                    }
                }).start();
            }
        });
        // Checks in order: the date label must be non-blank, then the admission branch needs a
        // ward and the check branch a check item; the remark is optional. The first failing check
        // shows a toast and nothing is sent.
        RxView.clicks(getBinding().btnSend).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override public final void call(Void r) {
                Context context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                TextView textView = getBinding().tvDate;
                Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.tvDate");
                CharSequence text = textView.getText();
                if (text == null || StringsKt.isBlank(text)) {
                    // The toast names the missing kind of date by type; type 0 asks for the
                    // admission date.
                    ToastUtil.showFormattedToast(context,
                            "请选择" + (type == 0 ? "入院" : "检查") + "日期");
                } else if (type == 0) {
                    EditText bedAreaInput = getBinding().etBedArea;
                    Intrinsics.checkExpressionValueIsNotNull(bedAreaInput, "mBinding.etBedArea");
                    CharSequence bedAreaText = bedAreaInput.getText();
                    if (bedAreaText == null || StringsKt.isBlank(bedAreaText)) {
                        ToastUtil.showFormattedToast(context, "请输入入院病区");
                    } else {
                        // submit runs inside the callback given to runIfNetworkAvailable, with the
                        // ward text as extra.
                        FragmentExtensionsKt.runIfNetworkAvailable(AcceptBedOrCheckFragment.this, new Function0<Unit>() {
                            @Override public Unit invoke() {
                                ReservationContract.ReservationPresenter presenter = mController;
                                if (presenter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mController");
                                }
                                // Formats as yyyy-MM-dd and depends on selectedDate, which
                                // onTimeSelect sets together with the label text.
                                String date = simpleFormat().format(selectedDate);
                                Intrinsics.checkExpressionValueIsNotNull(date, "simpleFormat.format(selectedDate)");
                                EditText bedArea = getBinding().etBedArea;
                                Intrinsics.checkExpressionValueIsNotNull(bedArea, "mBinding.etBedArea");
                                String extra = bedArea.getText().toString();
                                EditText remark = getBinding().etRemark;
                                Intrinsics.checkExpressionValueIsNotNull(remark, "mBinding.etRemark");
                                presenter.submit(type, messageId, date, extra, remark.getText().toString());
                                return Unit.INSTANCE;
                            }
                        });
                    }
                } else {
                    EditText checkItemInput = getBinding().etCheckItem;
                    Intrinsics.checkExpressionValueIsNotNull(checkItemInput, "mBinding.etCheckItem");
                    CharSequence checkItemText = checkItemInput.getText();
                    if (checkItemText == null || StringsKt.isBlank(checkItemText)) {
                        ToastUtil.showFormattedToast(context, "请输入检查项目");
                    } else {
                        // Same call as the admission branch, except that the check item text goes
                        // as extra.
                        FragmentExtensionsKt.runIfNetworkAvailable(AcceptBedOrCheckFragment.this, new Function0<Unit>() {
                            @Override public Unit invoke() {
                                ReservationContract.ReservationPresenter presenter = mController;
                                if (presenter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mController");
                                }
                                String date = simpleFormat().format(selectedDate);
                                Intrinsics.checkExpressionValueIsNotNull(date, "simpleFormat.format(selectedDate)");
                                EditText checkItem = getBinding().etCheckItem;
                                Intrinsics.checkExpressionValueIsNotNull(checkItem, "mBinding.etCheckItem");
                                String extra = checkItem.getText().toString();
                                EditText remark = getBinding().etRemark;
                                Intrinsics.checkExpressionValueIsNotNull(remark, "mBinding.etRemark");
                                presenter.submit(type, messageId, date, extra, remark.getText().toString());
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called by the presenter before a request starts.
     */
    @Override public void showProgress() {
        getProgress().showProgress();
    }

    @Override public void dismissProgress() {
        getProgress().dismissProgress();
    }

    /**
     * Shows the presenter's resolved error text as a toast.
     */
    @Override public void showMessage(String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        ToastUtil.showFormattedToast(getContext(), error);
    }

    /**
     * Called after a successful submit. Activity.RESULT_OK lets the caller tell the reply was
     * sent.
     */
    @Override public void onSubmitSuccess() {
        // setResult runs before finishing so that the result is in place when the activity ends.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        activity.setResult(Activity.RESULT_OK);
        FragmentExtensionsKt.finishActivity(this);
    }

    /**
     * Detaching clears the presenter's pending subscriptions and its view reference, so a late
     * network result cannot reach this destroyed fragment.
     */
    @Override public void onDestroy() {
        ReservationContract.ReservationPresenter reservationPresenter = mController;
        if (reservationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mController");
        }
        reservationPresenter.detachView();
        super.onDestroy();
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if(viewCache!=null) {
            viewCache.clear();
        }
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


    /**
     * The public constructor takes a marker argument only to reach the private one; the static
     * factory field passes null.
     */
    public static final class FragmentFactory {

        private FragmentFactory() {}

        public FragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores type and messageId under the keys readArguments expects. No date key is set, so a
         * new screen starts with no date picked.
         */
        public final  AcceptBedOrCheckFragment newInstance(int type,int messageId) {
            AcceptBedOrCheckFragment fragment = new AcceptBedOrCheckFragment();
            Bundle args = new Bundle();
            args.putInt("key:type", type);
            args.putInt("key:message_id", messageId);
            fragment.setArguments(args);
            return fragment;
        }

    }
}
