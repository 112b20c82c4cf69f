// Stand-in for umeng's com.umeng.fb.FeedbackAgent (feedback service SDK, not served): there is no feedback
// service here; the agent only exists for the screen that makes it.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }
}
