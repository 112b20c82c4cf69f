// Stand-in for the support library's android.support.v7.app.AlertDialog (not served): the platform's
// AlertDialog; the Builder gives it its title, message, view and buttons, and shows items (plain, single or
// multiple choice) in a ListView that calls the item listeners.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The stub subclasses the platform AlertDialog, so it uses the platform's dialog layout and
 * styling; the library's dialog is an AppCompatDialog built from its own layouts. The Builder only
 * stores settings until create() applies them, and for items it builds the ListView itself.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context, 0);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private CharSequence mTitle, mMessage;
        private Drawable mIcon;
        private int mIconId;
        private View mView;
        private int mViewLayoutResId;
        private CharSequence mPositiveText, mNegativeText, mNeutralText;
        private DialogInterface.OnClickListener mPositiveListener, mNegativeListener, mNeutralListener;
        private CharSequence[] mItems;
        private ListAdapter mAdapter;
        private DialogInterface.OnClickListener mItemsListener;
        private int mCheckedItem = -1;
        private boolean mSingleChoice, mMultiChoice;
        private boolean[] mCheckedItems;
        private DialogInterface.OnMultiChoiceClickListener mMultiListener;
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancel;
        private DialogInterface.OnDismissListener mOnDismiss;
        private DialogInterface.OnKeyListener mOnKey;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setView(int layoutResId) {
            mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(mContext.getText(textId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemsListener = listener;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItems(mContext.getResources().getTextArray(itemsId), listener);
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mItemsListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            mItems = items;
            mCheckedItem = checkedItem;
            mItemsListener = listener;
            mSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(mContext.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            mItems = items;
            mCheckedItems = checkedItems;
            mMultiListener = listener;
            mMultiChoice = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancel = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismiss = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKey = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(mContext, mTheme);
            if (mTitle != null) dialog.setTitle(mTitle);
            if (mMessage != null) dialog.setMessage(mMessage);
            if (mIcon != null) dialog.setIcon(mIcon);
            if (mIconId != 0) dialog.setIcon(mIconId);
            if (mPositiveText != null) dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            if (mNegativeText != null) dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            if (mNeutralText != null) dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
            View view = mView;
            if (view == null && mViewLayoutResId != 0) {
                // The view is inflated with no parent, so the layout root's layout_width,
                // layout_height and margins are dropped; the library inflates the view against the
                // dialog's custom panel and keeps them.
                view = LayoutInflater.from(mContext).inflate(mViewLayoutResId, null);
            }
            // A list of items or an adapter is shown only when no custom view was set. The
            // library's dialog can show a list and a custom view together.
            if (view == null && (mItems != null || mAdapter != null)) view = makeList(dialog);
            if (view != null) dialog.setView(view);
            dialog.setCancelable(mCancelable);
            if (mCancelable) dialog.setCanceledOnTouchOutside(true);
            if (mOnCancel != null) dialog.setOnCancelListener(mOnCancel);
            if (mOnDismiss != null) dialog.setOnDismissListener(mOnDismiss);
            if (mOnKey != null) dialog.setOnKeyListener(mOnKey);
            return dialog;
        }

        private ListView makeList(final AlertDialog dialog) {
            final ListView list = new ListView(mContext);
            ListAdapter adapter = mAdapter;
            if (adapter == null) {
                // The rows use the platform's simple_list_item layouts, whereas the library takes
                // its list and choice row layouts from the dialog theme.
                int layout = mMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                        : mSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                adapter = new ArrayAdapter<>(mContext, layout, android.R.id.text1, mItems);
            }
            list.setAdapter(adapter);
            if (mMultiChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (mCheckedItems != null) {
                    for (int i = 0; i < mCheckedItems.length; i++) list.setItemChecked(i, mCheckedItems[i]);
                }
            } else if (mSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mCheckedItem >= 0) list.setItemChecked(mCheckedItem, true);
            }
            list.setOnItemClickListener((parent, v, position, id) -> {
                if (mMultiChoice) {
                    boolean checked = list.isItemChecked(position);
                    if (mCheckedItems != null && position < mCheckedItems.length) mCheckedItems[position] = checked;
                    if (mMultiListener != null) mMultiListener.onClick(dialog, position, checked);
                    return;
                }
                if (mItemsListener != null) mItemsListener.onClick(dialog, position);
                if (!mSingleChoice) dialog.dismiss();
            });
            return list;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
