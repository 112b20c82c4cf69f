/*
 * Shows a full-screen, swipeable intro with a dot indicator at the bottom. Its pages are built
 * from every drawable whose name starts with the intro prefix, and tapping the last page opens the
 * login screen. initView uses the container made in preInitView, so that hook must run first.
 * postInitUI marks the welcome controller as showing. Each onStart registers for EventBus events
 * and asks for any missing permissions, and any BridgeSupport event closes the screen.
 */
package com.sellarel.cloud.login;

import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.login.adapter.ViewPagerAdapter;
import com.sellarel.cloud.login.controller.WelcomeController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.framework.view.viewpager.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseActivity {

    /**
     * Root view of the screen. A FrameLayout stacks its children, so the indicator added after the
     * pager is drawn over it.
     */
    private FrameLayout container;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Name prefix, compared without case, that picks the intro drawables; see isIntroImage.
     */
    private final String introPrefix = "intro_intro";
    /**
     * Resource type passed to getIdentifier when a matching field name is turned back into an id.
     */
    private final String resourceType = "drawable";

    @Override
    protected void preInitView() {
        container = new FrameLayout(this);
        container.setLayoutParams(createMatchParams());
    }

    @Override
    protected void initView() {
        // Needs the container created in preInitView; the pager and indicator are added to it
        // afterwards in setupViewPager.
        setContentView(container);
        setupViewPager();
    }

    @Override
    protected void postInitUI() {
        // The last-page click later sets this back to false, which also turns off the controller's
        // visible flag.
        WelcomeController.getInstance().setShowing(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Runs on every start, so a permission that was denied is asked for again each time the
        // screen comes back to the foreground.
        requestAppPermissions();
    }

    /**
     * The two groups use separate request codes, 1 and 2, so their results can be told apart; when
     * both are missing, the second group is requested once the first request returns.
     */
    private void requestAppPermissions() {
        if (!PermissionUtil.hasPrimaryPermissions(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtil.PRIMARY_PERMISSIONS, 1);
        } else if (!PermissionUtil.hasSecondaryPermissions(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtil.SECONDARY_PERMISSIONS, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the reply to request code 1 leads on to the second group. The grant results are not
        // inspected, so the secondary request follows even when the primary permissions were
        // refused.
        if (requestCode == 1 && !PermissionUtil.hasSecondaryPermissions(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtil.SECONDARY_PERMISSIONS, 2);
        }
    }

    private void setupViewPager() {
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(createMatchParams());

        pagerAdapter = new ViewPagerAdapter(createIntroPages());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        CirclePageIndicator indicator = new CirclePageIndicator(this);
        // The indicator spans the full width, is pinned to the bottom of the frame and keeps a 20
        // dp margin from the bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // The cast drops the fractional part of the pixel value.
        lp.bottomMargin = (int) DisplayUtils.dpToPxFloat(this, 20.0F);
        indicator.setLayoutParams(lp);

        indicator.setPageColor(Color.parseColor("#ECF4FE"));
        indicator.setFillColor(Color.parseColor("#64A4F1"));
        indicator.setRadius(DisplayUtils.dpToPxFloat(this, 5.0F));
        // The indicator is bound only after the adapter is set, so it sees the full page count.
        indicator.setViewPager(viewPager);

        container.addView(viewPager);
        container.addView(indicator);
    }

    private ViewGroup.LayoutParams createMatchParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Finds intro images by reflecting over the generated R.drawable fields instead of a fixed
     * list. Page order is whatever getDeclaredFields reports, and the Java API does not specify
     * that order.
     */
    private List<Integer> loadIntroImageIds() {
        List<Integer> ids = new ArrayList<>();
        Field[] fields;
        fields = R.drawable.class.getDeclaredFields();
        for (Field field : fields) {
            final String resourceName = field.getName();
            if (isIntroImage(resourceName)) {
                // Resolves the name in this app's own package.
                int resId = getResources().getIdentifier(
                        resourceName,
                        resourceType,
                        getPackageName());
                ids.add(resId);
            }
        }
        return ids;
    }

    /**
     * Example: with the 11-character prefix, "intro_intro1" and "INTRO_INTRO_b" both match.
     * "intro" is shorter than the prefix and fails the length test, so substring never runs on it.
     */
    private boolean isIntroImage(String resourceName) {
        int prefixLen = introPrefix.length();
        return (resourceName.length() >= prefixLen) && resourceName.substring(0, prefixLen).equalsIgnoreCase(introPrefix);
    }

    /**
     * Builds one full-screen page per image id, with the image set as a background so it stretches
     * to the page. If no drawable matches, the pager has no pages and nothing can be tapped.
     */
    private List<View> createIntroPages() {
        List<View> pages = new ArrayList<>();
        List<Integer> ids = loadIntroImageIds();
        for (int i = 0; i < ids.size(); i++) {
            RelativeLayout page = new RelativeLayout(this);
            page.setLayoutParams(createMatchParams());

            ImageView image = new ImageView(this);
            image.setLayoutParams(createMatchParams());
            image.setBackgroundResource(ids.get(i));
            page.addView(image);

            // Tapping the last page leaves the intro and opens the login screen
            if (i == ids.size() - 1) {
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing showing also clears the controller's visible flag and stores
                        // preface version 1, so a later showWelcome call opens nothing.
                        WelcomeController.getInstance().setShowing(false);
                        // Notifies PropertyCenter listeners of property_pop_update, with null for
                        // both the old and new values, before login opens.
                        PropertyCenter.getInstance().firePropertyChange("property_pop_update", null, null);
                        LoginActivity.start(WelcomeActivity.this);
                        finish();
                    }
                });
            }

            pages.add(page);
        }
        return pages;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back means the intro can only be left through the last page or a BridgeSupport
        // event; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Undoes the onStart registration before the base teardown, so events stop reaching this
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Only asks the VM to collect garbage; the VM may ignore the request.
        System.gc();
    }

    /**
     * Any BridgeSupport event closes the intro. It is delivered on the main thread, and its
     * payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BridgeSupport eventData) {
        finish();
    }
}
