// Stand-in for the support library's android.support.v4.app.LoaderManager (not served): the platform's
// LoaderManager of the activity or fragment, driving support Loaders (which are platform Loaders).
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager mPlatform;

    LoaderManager(android.app.LoaderManager platform) {
        mPlatform = platform;
    }

    private static <D> android.app.LoaderManager.LoaderCallbacks<D> wrap(final LoaderCallbacks<D> callbacks) {
        return new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callbacks.onLoaderReset((Loader<D>) loader);
            }
        };
    }

    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) mPlatform.initLoader(id, args, wrap(callbacks));
    }

    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) mPlatform.restartLoader(id, args, wrap(callbacks));
    }

    public void destroyLoader(int id) {
        mPlatform.destroyLoader(id);
    }

    public <D> Loader<D> getLoader(int id) {
        return (Loader<D>) mPlatform.<D>getLoader(id);
    }
}
