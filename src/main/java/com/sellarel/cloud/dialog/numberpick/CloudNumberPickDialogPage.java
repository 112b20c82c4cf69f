/*
 * An abstract dialog page that also implements the number-pick operations, plus a builder for it.
 */
package com.sellarel.cloud.dialog.numberpick;

import android.content.Context;

import com.sellarel.cloud.dialog.DialogPage;

public abstract class CloudNumberPickDialogPage extends DialogPage implements
		NumberPickContent {

	public CloudNumberPickDialogPage(Context context) {
		super(context);
	}

	public static class CloudNumberPickDialogPageBuilder {

		private CloudNumberPickDialogPage page;

		/**
		 * Each with-method applies its setting directly to the wrapped page, and build returns
		 * that same page. This lets a caller ignore the result and keep its own reference.
		 */
		public CloudNumberPickDialogPageBuilder(CloudNumberPickDialogPage page) {
			this.page = page;
		}
		
		public CloudNumberPickDialogPageBuilder withRangeAndValue(int min,int max,int value){
			page.setRangeAndValue(min, max, value);
			return this;
		}
		
		public CloudNumberPickDialogPageBuilder withText(String text){
			page.setText(text);
			return this;
		}
		
		public CloudNumberPickDialogPage build(){
			return page;
		}
	}

}
