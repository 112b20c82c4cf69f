// Stand-in for the support library's android.support.v4.app.Fragment (not served). A support Fragment lives in
// the platform's own fragment machinery: each one is carried by a platform fragment (Fragment.Host) that forwards
// the platform's callbacks to it, so transactions, back stack, child fragments and results are the platform's.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements ComponentCallbacks, LifecycleOwner {

    Host mHost;
    private Bundle mArguments;
    private boolean mUserVisibleHint = true;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /** The platform fragment that carries this one, made when the fragment is first added. */
    Host host() {
        if (mHost == null) {
            Host h = new Host();
            Bundle hostArgs = new Bundle();
            hostArgs.putString(Host.KEY_CLASS, getClass().getName());
            if (mArguments != null) hostArgs.putBundle(Host.KEY_ARGS, mArguments);
            h.setArguments(hostArgs);
            h.delegate = this;
            mHost = h;
        }
        return mHost;
    }

    static Fragment of(android.app.Fragment f) {
        return f instanceof Host ? ((Host) f).delegate : null;
    }

    public void setArguments(Bundle args) {
        // Nothing here checks for an already active fragment, which the library refuses with
        // IllegalStateException.
        mArguments = args;
        if (mHost != null && mHost.getArguments() != null) mHost.getArguments().putBundle(Host.KEY_ARGS, args);
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        Activity a = mHost == null ? null : mHost.getActivity();
        return (FragmentActivity) a;
    }

    public Context getContext() {
        return mHost == null ? null : mHost.getContext();
    }

    public View getView() {
        return mHost == null ? null : mHost.getView();
    }

    /** The platform fragment carrying this one registers the view, so a long press opens its context menu. */
    public void registerForContextMenu(View view) {
        host().registerForContextMenu(view);
    }

    public final FragmentManager getFragmentManager() {
        return mHost == null ? null : FragmentManager.of(mHost.getFragmentManager());
    }

    public final FragmentManager getChildFragmentManager() {
        return FragmentManager.of(host().getChildFragmentManager());
    }

    public LoaderManager getLoaderManager() {
        return new LoaderManager(host().getLoaderManager());
    }

    public final Fragment getParentFragment() {
        return mHost == null ? null : of(mHost.getParentFragment());
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getTag() {
        String tag = mHost == null ? null : mHost.getTag();
        return tag == null ? null : tag.substring(Host.TAG_PREFIX.length());
    }

    /**
     * The tag a Host is added with: the support library keeps its fragments in a manager of their own, so a support
     * fragment's tag must not find it among the platform's (Glide keeps a platform and a support fragment by one tag).
     */
    static String hostTag(String tag) {
        return tag == null ? null : Host.TAG_PREFIX + tag;
    }

    public final int getId() {
        return mHost == null ? 0 : mHost.getId();
    }

    public final boolean isAdded() {
        return mHost != null && mHost.isAdded();
    }

    public final boolean isVisible() {
        return mHost != null && mHost.isVisible();
    }

    public final boolean isHidden() {
        return mHost != null && mHost.isHidden();
    }

    public final boolean isResumed() {
        return mHost != null && mHost.isResumed();
    }

    public final boolean isRemoving() {
        return mHost != null && mHost.isRemoving();
    }

    public final boolean isDetached() {
        return mHost != null && mHost.isDetached();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
        if (mHost != null) mHost.setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setMenuVisibility(boolean menuVisible) {
        host().setMenuVisibility(menuVisible);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host().requestPermissions(permissions, requestCode);
    }

    // ---- callbacks, called by the Host ----

    public void onAttach(Context context) {
        Activity a = mHost == null ? null : mHost.getActivity();
        if (a != null) onAttach(a);
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * The platform fragment that carries a support Fragment. It is a platform DialogFragment so that a support
     * DialogFragment shows its dialog through the platform too; for any other fragment it never shows one.
     */
    public static final class Host extends android.app.DialogFragment {
        static final String KEY_CLASS = "android.support.v4.app.Fragment.class";
        static final String KEY_ARGS = "android.support.v4.app.Fragment.args";
        static final String TAG_PREFIX = "android.support.v4.app.Fragment:";

        Fragment delegate;

        public Host() {
        }

        private Fragment delegate() {
            if (delegate == null) {
                // made again by the platform from its saved state: make the support fragment it carried
                Bundle a = getArguments();
                try {
                    // A failure here throws IllegalStateException, where the library throws
                    // Fragment.InstantiationException.
                    delegate = (Fragment) Class.forName(a.getString(KEY_CLASS)).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make fragment " + a.getString(KEY_CLASS), e);
                }
                delegate.mArguments = a.getBundle(KEY_ARGS);
                delegate.mHost = this;
            }
            return delegate;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            delegate().onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!(delegate() instanceof DialogFragment)) setShowsDialog(false);
            delegate.onCreate(savedInstanceState);
            delegate.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (delegate() instanceof DialogFragment) return ((DialogFragment) delegate).onCreateDialog(savedInstanceState);
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog platformDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return delegate().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            delegate().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            delegate().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            delegate().onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            delegate().onStart();
            delegate.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onResume() {
            super.onResume();
            delegate().onResume();
            delegate.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onPause() {
            super.onPause();
            delegate().mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            delegate.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            delegate().mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            delegate.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            delegate().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            delegate().mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            delegate.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            delegate().onDetach();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            delegate().onSaveInstanceState(outState);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            delegate().onHiddenChanged(hidden);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            delegate().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            delegate().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            delegate().onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return delegate().onOptionsItemSelected(item);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            delegate().onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            delegate().onLowMemory();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (delegate() instanceof DialogFragment) ((DialogFragment) delegate).onCancel(dialog);
            else super.onCancel(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (delegate() instanceof DialogFragment) ((DialogFragment) delegate).onDismiss(dialog);
            else super.onDismiss(dialog);
        }

        void platformCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }

        void platformDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }
    }
}
