/*
 * Shows an interstitial as a full-screen tinted text view added over the listener activity and
 * removes it when tapped. show stores the show time in a static shared by every overlay, pushes
 * the ad to the front of AdCache's list for this tag, and hands the ad's eCPM to the activity.
 */
package core.app.service.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wsadx.sdk.IAdInfo;
import com.wsadx.sdk.InterAdManager;

import java.util.LinkedList;

import app.core.cache.AdCache;
import core.app.ui.BaseActivity;

/** The interstitial shown over the home; tapping it closes it. */
public class HomeOverlay {
    public static long lastShowTime;
    public BaseActivity listener;
    public IAdInfo ad;
    public InterAdManager manager;
    public TextView view;
    public String tag;

    public HomeOverlay(Context context, String tag) {
        this.tag = tag;
        manager = new InterAdManager(context, tag);
        manager.listeners.add(this);
        view = new TextView(context);
        view.setText("插屏广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC3F51B5);
        view.setOnClickListener(v -> reset());
    }

    public void show(IAdInfo ad) {
        // Nothing is shown until listener is set, so the caller must assign an activity before
        // calling show.
        if (ad == null || listener == null) {
            return;
        }
        this.ad = ad;
        lastShowTime = System.currentTimeMillis();
        LinkedList<IAdInfo> cached = AdCache.ads.get(tag);
        if (cached == null) {
            AdCache.ads.put(tag, cached = new LinkedList<IAdInfo>());
        }
        cached.addFirst(ad);
        listener.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.showInterAd(ad.getEcpm());
    }

    public void reset() {
        ad = null;
        // reset can run when the view isn't attached; the parent check makes it a no-op then.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
