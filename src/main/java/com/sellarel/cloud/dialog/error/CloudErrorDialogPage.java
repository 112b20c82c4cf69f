/*
 * An abstract dialog page that also implements the error-tip setters, plus a builder for it. The
 * builder fills in the tip text and left icon of a page it is given.
 */
package com.sellarel.cloud.dialog.error;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sellarel.cloud.dialog.DialogPage;

public abstract class CloudErrorDialogPage extends DialogPage implements ErrorTipContent {

	
	
	public CloudErrorDialogPage(Context context) {
		super(context);
	}

	
	/**
	 * 以链式调用设置错误提示页的提示文本与左侧图标。
	 */
	public static class CloudErrorDialogPageBuilder{

		private CloudErrorDialogPage page;
		
		/**
		 * Each with-method writes straight into the wrapped page, and build returns that same
		 * instance. Chained calls therefore configure the page in place.
		 */
		public CloudErrorDialogPageBuilder(CloudErrorDialogPage page) {
			this.page = page;
		}
		
		public CloudErrorDialogPageBuilder withTip(String tip){
			page.setTip(tip);
			return this;
		}
		
		public CloudErrorDialogPageBuilder withLeftDrawable(Drawable drawable){
			page.setLeftDrawable(drawable);
			return this;
		}
		
		public CloudErrorDialogPage build(){
			return page;
		}
		
	}
	
}
