/*
 * A process-wide singleton that decides whether the welcome intro should open and counts page
 * states still unseen. initialize runs once: it reads from LoginPreferences whether the preface is
 * needed, then loads every registered PageState. showWelcome starts WelcomeActivity with no
 * transition animation, but only while visible is set. setShowing(false) clears visible and saves
 * preface version 1.
 */
package com.sellarel.cloud.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.LoginPreferences;
import com.sellarel.base.R;
import com.sellarel.cloud.login.WelcomeActivity;

import java.util.HashMap;

public class WelcomeController implements View.OnClickListener{

    /**
     * Created when the class loads, so the constructor has already registered the bpm_result_page
     * state before initialize runs.
     */
    private static WelcomeController instance = new WelcomeController();
    private static boolean initialized = false;

    /**
     * Raised once for each state found unseen during refreshPageStates, and lowered by one on each
     * onClick.
     */
    private int unseenCount = 0;
    private boolean visible= false;
    private boolean showing = false;
    private HashMap<String, PageState> pageStates = new HashMap<>();

    private PageState currentPage;
    private ViewGroup container;
    private View pageView;

    public static WelcomeController getInstance(){
        return instance;
    }

    public WelcomeController(){
        PageState state = new PageState("bpm_result_page", 1);
        state.addImageId(R.drawable.ic_launcher);
        pageStates.put("bpm_result_page", state);
    }

    public void showWelcome(Activity activity){
        if(visible){
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void initialize(Context context){
        // The static guard turns repeat calls into no-ops, so unseen states are not counted twice.
        if(!initialized){
            instance.setVisible(LoginPreferences.getInstance().isPrefaceNeeded());
            instance.refreshPageStates(context);
            initialized = true;
        }
    }

    private void refreshPageStates(Context context){
        for(String key: pageStates.keySet()){
            PageState state = pageStates.get(key);
            state.loadCounts(context);
            if(state.hasUnseen()){
                unseenCount += 1;
            }
        }
    }

    private void setVisible(boolean visible){
        this.visible = visible;
    }

    public boolean isVisible(){
        return this.visible;
    }

    public void setShowing(boolean showing){
        this.showing = showing;
        if(!showing){
            setVisible(false);
            LoginPreferences.getInstance().savePrefaceVersion(1);
        }
    }

    @Override
    public void onClick(View view) {
        // When the count reaches zero the page view is removed from its container; otherwise it is
        // only hidden with GONE. Each step is skipped when its view field is null.
        unseenCount -= 1;
        if(unseenCount == 0){
            if (container != null){
                container.removeView(pageView);
            }
        }
        else {
            if (pageView != null){
                pageView.setVisibility(View.GONE);
            }
        }

        // The current page is marked seen on every click, which also writes its counts back to
        // preferences.
        if(currentPage != null){
            currentPage.markSeen(view.getContext());
        }
    }

}
