// Stand-in for the support library's android.support.v4.app.FragmentTabHost (not served): a platform TabHost
// whose tabs show support fragments: the fragment of the chosen tab is made (or attached again) in the content
// container and the one before it is detached, by transactions of the given FragmentManager.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the tab row and content frames when the layout has none, then sets the host up. */
    public void setup(Context context, FragmentManager manager, int containerId) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            FrameLayout fl = new FrameLayout(context);
            fl.setId(android.R.id.tabcontent);
            ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
            if (findViewById(containerId) == null) {
                FrameLayout real = new FrameLayout(context);
                real.setId(containerId);
                ll.addView(real, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // The host listens to itself here, so a later setOnTabChangedListener call replaces it and
        // tabs stop switching fragments; the support library overrides that setter to keep its own
        // listener and pass changes on to the new one.
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        final Context context = mContext;
        tabSpec.setContent(tag -> {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
        if (mLastTab == null && info.tag.equals(getCurrentTabTag())) onTabChanged(info.tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo next = null;
        for (TabInfo t : mTabs) if (t.tag.equals(tabId)) next = t;
        if (next == null || next == mLastTab) return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) ft.detach(mLastTab.fragment);
        if (next.fragment == null) {
            try {
                next.fragment = (Fragment) next.clss.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make tab fragment " + next.clss.getName(), e);
            }
            if (next.args != null) next.fragment.setArguments(next.args);
            ft.add(mContainerId, next.fragment, next.tag);
        } else {
            ft.attach(next.fragment);
        }
        mLastTab = next;
        // Commits at once and lets state loss through; the support library commits with commit()
        // and only once the host is attached to a window.
        ft.commitAllowingStateLoss();
    }
}
