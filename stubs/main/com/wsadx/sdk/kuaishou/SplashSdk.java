// Stand-in for the ad SDK's kuaishou splash: a plain placeholder ad in the container with its own
// skip text, which counts down 3 seconds through onTick and then dismisses. Tapping the ad is a
// click; tapping its skip text dismisses at once.
package com.wsadx.sdk.kuaishou;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wsadx.sdk.ISplashListener;
import com.wsadx.sdk.ISplashSdk;

public class SplashSdk implements ISplashSdk, Runnable {
    public String brand;
    public ISplashListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public TextView skip;
    public int left = 3;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setSplashListener(ISplashListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity, String appName, String alert, String appId, String slotId,
                     ViewGroup container, View skipView) {
        InitSdk.sInited = true;
        TextView ad = new TextView(activity);
        ad.setText(appName + "\n开屏广告");
        ad.setTextSize(28);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setOnClickListener(v -> listener.onClick());
        skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> end());
        container.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onPresent();
        run();
    }

    public void run() {
        if (left == 0) {
            end();
            return;
        }
        skip.setText("跳过 " + left);
        listener.onTick(left * 1000L);
        left--;
        handler.postDelayed(this, 1000);
    }

    public void end() {
        handler.removeCallbacks(this);
        listener.onDismiss();
    }
}
