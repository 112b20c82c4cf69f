// Stand-in for the support library's android.support.v4.app.DialogFragment (not served): a support Fragment whose
// platform carrier (Fragment.Host, a platform DialogFragment) shows the dialog this one makes.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;
    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;
    public static final int STYLE_NO_FRAME = android.app.DialogFragment.STYLE_NO_FRAME;
    public static final int STYLE_NO_INPUT = android.app.DialogFragment.STYLE_NO_INPUT;

    public DialogFragment() {
    }

    public void show(FragmentManager manager, String tag) {
        host().show(manager.mPlatform, hostTag(tag));
    }

    public int show(FragmentTransaction transaction, String tag) {
        return host().show(transaction.mPlatform, hostTag(tag));
    }

    public void dismiss() {
        host().dismiss();
    }

    public void dismissAllowingStateLoss() {
        host().dismissAllowingStateLoss();
    }

    public Dialog getDialog() {
        return mHost == null ? null : mHost.getDialog();
    }

    public void setStyle(int style, int theme) {
        host().setStyle(style, theme);
    }

    public int getTheme() {
        return host().getTheme();
    }

    public void setCancelable(boolean cancelable) {
        host().setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return host().isCancelable();
    }

    public void setShowsDialog(boolean showsDialog) {
        host().setShowsDialog(showsDialog);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return host().platformDialog(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host().platformCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host().platformDismiss(dialog);
    }
}
