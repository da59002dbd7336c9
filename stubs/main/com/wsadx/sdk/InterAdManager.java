// Stand-in for the ad SDK (com.wsadx.sdk): loads interstitial ads of one slot. No ad network is
// reached; each load gives a plain ad at the stand-in's price.
package com.wsadx.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterAdManager {
    public Context context;
    public String slot;
    public List<Object> listeners = new ArrayList<Object>();

    public InterAdManager(Context context, String slot) {
        this.context = context;
        this.slot = slot;
    }

    public IAdInfo loadAd(boolean autoShow) {
        final int ecpm = IAdSdk.ecpm;
        return () -> ecpm;
    }
}
