/*
 * A DialogFragment whose style, theme and gravity come from the arguments that newInstance stores,
 * and whose content is a view given to setContentView. onCreate reads the arguments back and
 * applies style and theme, onCreateView returns the given view, and onActivityCreated then sizes
 * and tints the window. Cancel and dismiss events go to optional listeners before the superclass
 * handles them.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SampleDialog extends DialogFragment{
	
	private int style;
	private int theme;
	private int gravity;
	private View contentView;
	private DialogInterface.OnCancelListener cancelListener = null;
	private DialogInterface.OnDismissListener dismissListener = null; 
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setContentView must be called before the view is created, because only the stored
		// reference is returned here.
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		// The window fills its parent in both directions, so gravity decides where the content
		// sits inside it, and the tinted background covers the rest.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#88838B8B")));

		super.onActivityCreated(savedInstanceState);
	}
	
	public void setContentView(View view){
		contentView  = view;
	}
	
	public static SampleDialog newInstance(int style,int theme,int gravity) {
		SampleDialog dialog = new SampleDialog();
		Bundle mBundle = new Bundle();
		mBundle.putInt("style",style);
		mBundle.putInt("theme",theme);
		mBundle.putInt("gravity",gravity);
		dialog.setArguments(mBundle);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These values are read from the arguments bundle rather than kept only in fields, so they
		// are restored when the fragment is re-created.
		style = getArguments().getInt("style");
		theme = getArguments().getInt("theme");
		gravity = getArguments().getInt("gravity");
		setStyle(style, theme);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(cancelListener!=null){
			cancelListener.onCancel(dialog);
		}
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(dismissListener!=null){
			dismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}
	
}
