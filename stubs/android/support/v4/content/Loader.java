// Stand-in for the support library's android.support.v4.content.Loader (not served): a platform Loader, so the
// platform's LoaderManager runs it (see android.support.v4.app.LoaderManager).
package android.support.v4.content;

import android.content.Context;

public class Loader<D> extends android.content.Loader<D> {

    public Loader(Context context) {
        super(context);
    }
}
