/*
 * Shows and hides the soft keyboard through one static InputMethodManager shared by all rows.
 * initManager replaces it, and showKeyboard or hideKeyboard fetch it from the view's context while
 * it is still null.
 */
package com.sellarel.cloud.base.questionnaire.util;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputHelper
{
    private static InputMethodManager im;

    public static void initManager(Context context)
    {
        im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(EditText editText, View host)
    {
        if (im == null)
            initManager(editText.getContext());

        im.showSoftInput(editText, 0);

        ViewParent p = host.getParent();
        // If the input method is not active after the first request, the parent is relaid out, the
        // host is focused, and SHOW_FORCED is requested.
        if (!im.isActive() && p != null)
        {
            p.requestLayout();
            host.requestFocus();

            im.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(View host)
    {
        if (im == null)
            initManager(host.getContext());

        im.hideSoftInputFromWindow(host.getWindowToken(), 0);
    }
}
