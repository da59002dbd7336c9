/*
 * Checks the splash screen against the splash brand list in the config, and the limits on the
 * interstitial. splash signs in a guest, sets the user's splash flag and the brands, then
 * restarts. It then builds the SplashActivity that MainActivity started and lets 10 ms pass so the
 * countdown and SDK choice begin.
 */
package net.caltano.garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.splash.SplashActivity;
import core.app.service.ads.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends Farm {
    public SplashActivity splash(String brands) throws Exception {
        guest();
        activity.userData.getUserInfo().splash = true;
        ConfigManager.getInstance(activity).put("splash_brands", brands);
        start();
        // Builds the splash from the intent MainActivity started, so the restart must have started
        // one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        pass(10);
        return splash;
    }

    @Test
    public void splashShowsThePlaceholderAndCountsDown() throws Exception {
        SplashActivity splash = splash("kuaishou");
        // The countdown starts at 3 and drops by one every 1000 ms.
        assertTrue(texts(splash.container).startsWith("悠然小农院\n开屏广告\n跳过 3"));
        pass(1000);
        assertEquals("点击跳过 2", splash.skipView.getText());
        assertTrue(texts(splash.container).contains("跳过 2"));
        tap(splash, "跳过");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashEndsAfterFourSecondsWithoutAnAd() throws Exception {
        SplashActivity splash = splash("gdt");
        // This brand alone gives no splash SDK, so only the 4000 ms timeout ends the splash.
        assertNull(splash.splashSdk);
        pass(4000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pluginBrandFallsBackToKuaishou() throws Exception {
        // With two brands, the second is chosen when the first gives no SDK.
        assertEquals("kuaishou", splash("gdt,kuaishou").splashSdk.getBrand());
    }

    @Test
    public void interstitialShowsAtMostOnceInTwoSeconds() throws Exception {
        guest();
        // inter must be true in the server's user data before show_inter posts reward/cpm.
        server.user.put("inter", true);
        cmd("recall");
        cmd("show_inter");
        assertEquals("reward/cpm", server.paths.get(server.paths.size() - 1));
        assertEquals("inter", server.last.get("type"));
        assertNotNull(activity.homeOverlay.view.getParent());
        int posts = server.paths.size();
        // A second call within two seconds sends no request, and reset=true detaches the overlay.
        cmd("show_inter&reset=true");
        assertEquals(posts, server.paths.size());
        assertNull(activity.homeOverlay.view.getParent());
    }

    @Test
    public void noadShowsItsDialog() throws Exception {
        guest();
        cmd("noad");
        assertEquals("暂时没有可以播放的广告，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
