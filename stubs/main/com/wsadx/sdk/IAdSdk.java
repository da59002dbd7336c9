// Stand-in for the ad SDK (com.wsadx.sdk): the activity that the ads show over, and the one
// price (ecpm) at which the stand-in's ads are served.
package com.wsadx.sdk;

import android.app.Activity;

public class IAdSdk {
    public static Activity activity;
    public static int ecpm = 100;

    public static void setActivity(Activity a) {
        activity = a;
    }
}
