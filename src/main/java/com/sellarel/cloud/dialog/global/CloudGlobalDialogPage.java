package com.sellarel.cloud.dialog.global;

import android.content.Context;
import android.view.View;

import com.sellarel.cloud.dialog.DialogPage;

/**
 * Base of the global dialog pages (a title, a text and a confirming button); subclasses supply the view.
 */
public abstract class CloudGlobalDialogPage extends DialogPage {

    public CloudGlobalDialogPage(Context context) {
        super(context);
    }

    /**
     * The Builder calls these; a subclass shows the value in its own view.
     */
    public abstract void setTitle(String title);

    public abstract void setContent(String content);

    public abstract void setOnPositiveButton(View.OnClickListener listener);

    /**
     * Sets up a page in chained calls; it changes the given page itself.
     */
    public static class Builder {

        /**
         * Each setter changes this page at once, so build() returns the same object the builder
         * was given.
         */
        private final CloudGlobalDialogPage page;

        public Builder(CloudGlobalDialogPage page) {
            this.page = page;
        }

        public Builder setTitle(String title) {
            page.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            page.setContent(content);
            return this;
        }

        public Builder setOnPositiveButton(View.OnClickListener listener) {
            page.setOnPositiveButton(listener);
            return this;
        }

        /**
         * Returns the page passed in, not a copy.
         */
        public CloudGlobalDialogPage build() {
            return page;
        }
    }
}
