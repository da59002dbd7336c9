// Stand-in for the ad SDK (com.wsadx.sdk): a splash ad of one brand.
package com.wsadx.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface ISplashSdk {
    void setBrand(String brand);

    String getBrand();

    void setSplashListener(ISplashListener listener);

    void init(Activity activity, String appName, String alert, String appId, String slotId,
              ViewGroup container, View skipView);
}
