/*
 * Shows a splash ad from one of several ad SDK brands and closes the screen when the ad ends, is
 * tapped or times out. onCreate posts message 1, whose handler picks a brand from the
 * ConfigManager list, builds its SDK and starts it, then schedules message 0 four seconds later to
 * finish regardless. SDK callbacks drive the rest: onPresent cancels that timeout, onError moves
 * to the next brand, and onDismiss, ad clicks or a skip tap finish the activity. brandIndex is
 * shared state that advances on each pick and wraps to 0.
 */
package app.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.helper.util.PluginLoader;

import com.wsadx.sdk.ISplashListener;
import com.wsadx.sdk.ISplashSdk;

import core.app.service.ads.ConfigManager;
import core.app.stats.EventReporter;
import net.caltano.garden.R;

public class SplashActivity extends Activity
        implements ISplashListener, Handler.Callback, View.OnClickListener {
    public ISplashSdk splashSdk;
    public ViewGroup container;
    public TextView skipView;
    public Handler handler;
    public String brand;
    public ConfigManager adConfig;
    /**
     * Position in the configured brand list; nextBrand advances it and wraps it back to 0 once it
     * passes the end.
     */
    public int brandIndex = 0;

    /**
     * Rounds the remaining milliseconds to seconds, so 2600 ms shows 3.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onClick() {
        finish();
        EventReporter.report("ad_click", "@" + splashSdk.getBrand() + ".splash", "", "");
    }

    /**
     * Falls back to a brand from the "default" list and skips the retry when that brand is empty
     * or equals the brand first chosen. If createSdk returns null, startSplashAd returns false and
     * nothing further happens.
     */
    @Override
    public void onError(String msg) {
        String next = nextBrand("splash", "default");
        if (!TextUtils.isEmpty(next) && !next.equals(brand)) {
            splashSdk = createSdk(next);
            startSplashAd();
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }

    /**
     * Removing message 0 stops the four-second timeout once the ad shows, leaving the SDK to end
     * the screen. The skip view stays visible only for the gdt brand.
     */
    @Override
    public void onPresent() {
        handler.removeMessages(0);
        if (!"gdt".equals(splashSdk.getBrand())) {
            skipView.setVisibility(View.GONE);
        }
        EventReporter.report("ad_show", "@" + splashSdk.getBrand() + ".splash", "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = ConfigManager.getInstance(this);
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(this);

        // 为了防止广告SDK没有回调结束事件，这里增加一个超时机制，保证APP在一定时间后一定会进入主页
        handler = new Handler(this);
        // Message 1 starts the ad from the handler after 10 ms, outside onCreate.
        handler.sendEmptyMessageDelayed(1, 10);
    }

    /**
     * If brand lookup or SDK creation throws, splashSdk stays null, startSplashAd fails and
     * control goes to onError. The 4000 ms timeout is posted even after a failed start, so the
     * screen closes unless onPresent cancels it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    brand = nextBrand("splash", "");
                    splashSdk = createSdk(brand);
                } catch (Exception e) {
                }
                if (!startSplashAd()) {
                    onError("init error");
                }
                handler.sendEmptyMessageDelayed(0, 4000);
                break;
            case 0:
                finish();
                break;
        }
        return false;
    }

    /**
     * Uses only the first array from getBrandList. With three brands and brandIndex 3, it wraps to
     * 0, returns the first brand and leaves brandIndex at 1. An empty list returns null without
     * touching the index.
     */
    public final String nextBrand(String tag, String brand) {
        String[] brands = adConfig.getBrandList(tag, brand)[0];
        String nextBrand = null;
        if (brands.length > 0) {
            if (brandIndex >= brands.length) {
                brandIndex = 0;
            }
            nextBrand = brands[brandIndex];
            brandIndex++;
        }
        return nextBrand;
    }

    /**
     * Returns null for an unknown brand. Only kuaishou is constructed directly; the other brands
     * are loaded by class name through PluginLoader.
     */
    public final ISplashSdk createSdk(String brand) {
        ISplashSdk splashSdk = null;
        if ("gdt".equals(brand)) {
            splashSdk = (ISplashSdk) PluginLoader.getInstance(this)
                    .loadClass("com.wsadx.sdk.gdt.SplashSdk");
        } else if ("kuaishou".equals(brand)) {
            splashSdk = new com.wsadx.sdk.kuaishou.SplashSdk();
        } else if ("gromore".equals(brand)) {
            splashSdk = (ISplashSdk) PluginLoader.getInstance(this)
                    .loadClass("com.wsadx.sdk.gromore.SplashSdk");
        } else if ("baidu".equals(brand)) {
            splashSdk = (ISplashSdk) PluginLoader.getInstance(this)
                    .loadClass("com.wsadx.sdk.baidu.SplashSdk");
        } else if ("toutiao".equals(brand)) {
            splashSdk = (ISplashSdk) PluginLoader.getInstance(this)
                    .loadClass("com.wsadx.sdk.toutiao.SplashSdk");
        }
        if (splashSdk != null) {
            splashSdk.setBrand(brand);
        }
        return splashSdk;
    }

    /**
     * Returns false when there is no SDK or init throws. App and slot ids are looked up per brand
     * for the splash placement.
     */
    public final boolean startSplashAd() {
        if (splashSdk != null) {
            try {
                skipView.setOnClickListener(this);
                splashSdk.setSplashListener(this);
                String brand = splashSdk.getBrand();
                String appId = adConfig.getAppId(brand, "splash");
                String slotId = adConfig.getSlotId(brand, "splash");
                splashSdk.init(this, "悠然小农院", adConfig.getString("ad_alert", brand, ""),
                        appId, slotId, container, skipView);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * All exit paths run through here, so the alpha exit animation is always applied.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, R.anim.alpha_exit);
        super.finish();
    }

    /**
     * Back is ignored, so the splash ends only through an ad callback, a skip tap or the timeout.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
