// Stand-in for JPush's cn.jpush.android.api.InstrumentedActivity (push SDK, no Android client served): a plain
// platform Activity (the SDK's one only reports the activity's use to the push service).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
