/*
 * Hosts the game's main screen. On creation it wires up the ad, music, user and config singletons,
 * shows either the home fragment or a login fragment, and keeps the window full screen. Lifecycle
 * callbacks pause and resume music and game timing, and coming back after more than ten minutes
 * shows a return dialog. Most user actions arrive as URIs through handleDeepLink, which dispatches
 * on the "target" query parameter to fragments, dialogs, web pages and GameApiClient requests,
 * often updating mainFragment locally at the same time. handleStartup runs at most once per
 * instance.
 */
package net.caltano.garden;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.wsadx.sdk.IAdSdk;
import com.wsadx.sdk.kuaishou.InitSdk;

import core.app.data.AppConstants;
import core.app.data.AppStore;
import app.game.api.GameApiClient;
import app.game.api.UserData;
import core.app.data.download.ApkDownloader;
import app.data.config.GameConfig;
import core.app.data.sound.MusicPlayer;
import app.splash.SplashActivity;
import core.app.page.account.IdCardFragment;
import core.app.page.account.LoginFragment;
import core.app.page.account.SettingsFragment;
import core.app.page.cash.GardenUtils;
import core.app.page.dialog.NetFailedDialog;
import core.app.page.dialog.ReturnDialog;
import core.app.page.home.MainFragment;
import core.app.page.lottery.LotteryFragment;
import app.order.OrderFragment;
import app.order.WithdrawFragment;
import app.reward.WithdrawSuccessDialog;
import core.app.page.seed.SeedDialog;
import core.app.page.task.TaskFragment;
import core.app.service.PushManager;
import core.app.service.ads.BindListener;
import core.app.service.ads.ConfigManager;
import core.app.service.ads.HomeOverlay;
import core.app.social.DeepLinkHandler;
import core.app.social.WechatLogin;
import core.app.stats.EventReporter;
import core.app.stats.TextCodec;
import core.app.ui.BaseActivity;
import core.app.ui.BaseDialogFragment;
import core.app.update.UpdateChecker;
import core.app.util.AppLauncher;
import core.app.util.AppListProvider;
import core.app.util.InstalledAppInfo;
import core.app.util.TimeUtils;
import core.app.util.UpdateHelper;
import core.app.web.page.PageInfo;

import extra.debug.log.util.LogHelper;
import extra.memory.clean.MemoryCleaner;

import java.util.Iterator;
import java.util.Map;

import net.caltano.conf.DeepLinkPlug;
import net.caltano.conf.alert.DialogInfo;

public class MainActivity extends BaseActivity<UserData> implements DeepLinkHandler, BindListener {

    @Override
    public void showInterAd(int ecpm) {
        // Reports the interstitial's ecpm to the server under the "inter" type, through a fresh
        // GameApiClient.
        new GameApiClient(this, null)
                .requestRewardCpm("inter", ecpm);
    }

    /**
     * Wall-clock time of the last onPause. It stays zero until the first pause, which keeps
     * onResume from showing the return dialog on a fresh start.
     */
    public long lastPauseTime;
    public MainFragment mainFragment;
    public GameConfig gameConfig;
    public MusicPlayer musicPlayer;
    public HomeOverlay homeOverlay;

    /**
     * Set by handleStartup so that its work runs at most once per activity instance.
     */
    public boolean initDone;

    public View getRootView() {
        // Valid only after onCreate has created mainFragment and that fragment has built its
        // content view.
        return mainFragment.getContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is swallowed so that creation still finishes; fields assigned
        // after the failing call stay null.
        try {
            DeepLinkPlug.init();

            IAdSdk.setActivity(this);
            mainFragment = new MainFragment();
            musicPlayer = MusicPlayer.getInstance(this);
            userData = UserData.getInstance(this);
            gameConfig = GameConfig.getInstance(this);
            // Logged-in users go straight to home and the startup work; others get the login
            // fragment, and handleStartup is not called here.
            if (userData.isLoggedIn()) {
                showHome();
                handleStartup();
            } else {
                replaceFragment(new LoginFragment());
            }

            PushManager.getInstance(this);
        } catch (Exception ex) {
        }

        ConfigManager configManager = ConfigManager.getInstance(this);
        // Stores the previous launch count plus one on every onCreate, so a count of 4 becomes 5.
        configManager.put("launch_count", configManager.getLaunchCount() + 1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Before KitKat the sticky immersive flags are unavailable, so a different flag value is
        // applied. From KitKat on, the status and navigation bars are hidden and reappear only
        // transiently on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 8 : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Only logged-in, unrestricted users are asked for permissions; results with request code
        // 100 are handled in onRequestPermissionsResult.
        if (userData.isLoggedIn() && !userData.isRestricted()) {
            UpdateHelper.requestPermissions(this);
        }
    }

    public final void handleStartup() {

        // The flag is set before any work, so repeated calls return at once.
        if (initDone) return;
        initDone = true;
        if (userData.isLoggedIn() && !userData.isRestricted()) {
            // Event reporting starts only for logged-in users who are not restricted.
            EventReporter.init(this);
        }
        if (userData.isSplashEnabled() && userData.isLoggedIn()) {
            // Launches that carry a data URI skip the splash screen.
            if (getIntent() == null || getIntent().getData() == null) {
                AppLauncher.startActivity(this, SplashActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the ad SDK it was attached to in onCreate.
        IAdSdk.setActivity(null);
        if (homeOverlay != null) {
            homeOverlay.reset();
            // Removes the overlay from its manager's listener list so that the manager no longer
            // refers to it after the activity is gone.
            homeOverlay.manager.listeners.remove(homeOverlay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only resumed is cleared. The playing flag is kept, so onResume knows whether to restart
        // the music.
        musicPlayer.resumed = false;
        if (musicPlayer.player.isPlaying()) {
            musicPlayer.player.pause();
        }
        // Paired with gameConfig.resume() in onResume.
        gameConfig.pause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs only for request code 100 while no device id is known yet. The id is reloaded,
        // and only if one now exists is InitSdk.sInited cleared and update checking started.
        if (requestCode == 100 && TextUtils.isEmpty(TextCodec.deviceId)) {
            TextCodec.load(this);
            if (!TextUtils.isEmpty(TextCodec.deviceId)) {
                InitSdk.sInited = false;
                UpdateChecker.start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        musicPlayer.resumed = true;
        if (musicPlayer.playing) {
            musicPlayer.player.start();
        }
        gameConfig.resume();
        // 600000 ms is ten minutes. For example, after a pause at time t, resuming at t + 600001
        // shows ReturnDialog to a logged-in user, while resuming at t + 599999 does not.
        if (lastPauseTime > 0 && lastPauseTime + 600000 < System.currentTimeMillis()) {
            if (userData.isLoggedIn()) {
                new ReturnDialog(this)
                        .show();
            }
        }
        // Re-attaches the push manager to this activity on every resume.
        PushManager.getInstance(this)
                .attach(this);
        if (homeOverlay != null) {
            homeOverlay.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // mainFragment gets the first chance; if it returns false, the default back behaviour
        // runs.
        if (!mainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void showHome() {
        // The return dialog is shown before the home fragment is swapped in, both at startup and
        // for the "start" target.
        new ReturnDialog(this).show();
        replaceFragment(mainFragment);
    }

    public static MainActivity getInstance() {
        // Casts the shared BaseActivity.instance, so it returns null when no instance is set and
        // throws ClassCastException if the instance is another BaseActivity subclass.
        return (MainActivity) instance;
    }

    @Override
    public boolean handleDeepLink(Uri data, String action) {
        // Resolution runs in three passes: app-scheme control targets, then http and https URLs
        // opened as pages, then the remaining targets whatever the scheme. Each pass runs only if
        // the earlier ones left the URI unhandled.
        boolean result = false;
        String cmd = data.getQueryParameter("target");
        // The first pass needs the app's own scheme and a non-empty target; unknown targets fall
        // through to the later passes.
        if (AppConstants.SCHEME.equals(data.getScheme()) && !TextUtils.isEmpty(cmd)) {
            switch (cmd) {
                case "finish":
                case "exit":
                    exit();
                    result = true;
                    break;
                case "back":
                    onBackPressed();
                    result = true;
                    break;
                case "request_storage_permission":
                    UpdateHelper.requestStoragePermission(this);
                    result = true;
                    break;
                case "request_permission":
                    UpdateHelper.requestPermissions(this);
                    result = true;
                    break;
                case "top": {
                    // The link is forwarded to the topmost dialog, and it counts as handled even
                    // when no dialog is open.
                    BaseDialogFragment dialog = getTopDialog();
                    if (dialog != null) {
                        dialog.onDeeplink(data, action);
                    }
                    result = true;
                    break;
                }
            }
        }
        if (!result) {
            switch (data.getScheme()) {
                case "http":
                case "https":
                    openPage(PageInfo.create(data.toString()));
                    result = true;
                    break;
            }
        }
        // The third pass is reached for any scheme, including app-scheme links whose target the
        // first pass did not recognise.
        if (!result && data.getQueryParameter("target") != null) {
            switch (data.getQueryParameter("target")) {
                case "tips": {
                    PageInfo pageInfo = PageInfo.create("https://www.app-site.example/app/help/");
                    // Opens the page through the shared BaseActivity.instance rather than this
                    // activity, and does nothing if that instance is null.
                    BaseActivity activity = BaseActivity.instance;
                    if (activity != null) {
                        activity.openPage(pageInfo);
                    }
                    result = true;
                    break;
                }
                case "noad":
                    BaseActivity.alert(UpdateHelper.getNoAdDialog());
                    result = true;
                    break;
                case "clean": {
                    ConfigManager manager = ConfigManager.getInstance(this);
                    // Clears the config cache, then memory, and then confirms with an alert.
                    manager.clearCache();
                    MemoryCleaner.clean(this);
                    DialogInfo info = new DialogInfo("内存清理", null, "确定");
                    info.setMessage("清理完毕！");
                    BaseActivity.alert(info);
                    result = true;
                    break;
                }
                case "net_failed":
                    BaseActivity.show(new NetFailedDialog());
                    result = true;
                    break;
                case "guide":
                    // The guide is shown only to logged-in users with a non-negative level whose
                    // guide step is still 0; the link counts as handled either way.
                    if (userData.isLoggedIn() && userData.getUserInfo().getLevel() >= 0 && userData.getGuide().getStep() == 0) {
                        mainFragment.showGuide();
                    }
                    result = true;
                    break;
                case "settings":
                    BaseActivity.show(new SettingsFragment());
                    result = true;
                    break;
                case "withdraw":
                    BaseActivity.show(new GardenUtils());
                    result = true;
                    break;
                case "unfreeze":
                    BaseActivity.show(new WithdrawFragment());
                    result = true;
                    break;
                case "order":
                    BaseActivity.show(new OrderFragment());
                    result = true;
                    break;
                case "withdraw_reward": {
                    // A missing "points" value yields 0.
                    float amount = getFloatParam(data, "points");
                    WithdrawSuccessDialog dialog = new WithdrawSuccessDialog();
                    dialog.rewardAmount = amount;
                    BaseActivity.show(dialog);
                    result = true;
                    break;
                }
                case "task":
                    BaseActivity.show(new TaskFragment());
                    result = true;
                    break;
                case "lottery":
                    BaseActivity.show(new LotteryFragment());
                    result = true;
                    break;
                case "seed": {
                    SeedDialog seedDialog = new SeedDialog();
                    BaseActivity activity = BaseActivity.instance;
                    if (activity != null) {
                        // Request code 1 identifies the seed dialog's result.
                        activity.showForResult(seedDialog, 1);
                    }
                    result = true;
                    break;
                }
                case "start":
                    showHome();
                    result = true;
                    break;
                case "wechat":
                    WechatLogin.create(this, "YOUR_WECHAT_APP_ID")
                            .login(this);
                    result = true;
                    break;
                case "skip":
                    new GameApiClient(this, null)
                            .requestSkip(false);
                    result = true;
                    break;
                case "seeding": {
                    // A missing land or plants value becomes -1. The local planting is applied
                    // first. The server then gets the raw plants string and land as text, so a
                    // missing land is sent as "-1".
                    int land = getIntParam(data, "land");
                    int plants = getIntParam(data, "plants");
                    mainFragment.plant(plants, land);
                    new GameApiClient(this, null)
                            .requestSeeding(data.getQueryParameter("plants"), land + "");
                    // With close=true, the same back handling as a hardware back press runs after
                    // planting.
                    if ("true".equals(data.getQueryParameter("close"))) {
                        onBackPressed();
                    }
                    result = true;
                    break;
                }
                case "unlock_land": {
                    new GameApiClient(this, null)
                            .requestUnlockLand(
                                    data.getQueryParameter("id"),
                                    data.getQueryParameter("ecpm"),
                                    data.getQueryParameter("click")
                            );
                    result = true;
                    break;
                }
                case "unlock_seed": {
                    new GameApiClient(this, null)
                            .requestUnlockSeed(
                                    data.getQueryParameter("id"),
                                    data.getQueryParameter("ecpm"),
                                    data.getQueryParameter("click")
                            );
                    result = true;
                    break;
                }
                case "accelerate": {
                    new GameApiClient(this, null)
                            .requestAccelerate(data.getQueryParameter("id"));
                    // The server gets the raw id string, while the fragment gets it parsed, or -1
                    // when it is absent.
                    mainFragment.accelerate(getIntParam(data, "id"));
                    result = true;
                    break;
                }
                case "accelerate_all": {
                    new GameApiClient(this, null)
                            .requestAccelerateAll(
                                    data.getQueryParameter("ecpm"),
                                    data.getQueryParameter("click")
                            );
                    // All crops are accelerated locally without waiting for the server request.
                    mainFragment.accelerateAll();
                    result = true;
                    break;
                }
                case "harvest": {
                    new GameApiClient(this, null)
                            .requestHarvest(
                                    data.getQueryParameter("id"),
                                    data.getQueryParameter("ecpm"),
                                    data.getQueryParameter("click")
                            );
                    // The local harvest uses the parsed id; the server request carries the raw id,
                    // ecpm and click strings.
                    mainFragment.harvest(getIntParam(data, "id"));
                    result = true;
                    break;
                }
                case "debug": {
                    new GameApiClient(this, null)
                            .requestDebug(
                                    data.getQueryParameter("id"),
                                    data.getQueryParameter("ecpm"),
                                    data.getQueryParameter("click")
                            );
                    mainFragment.debug(getIntParam(data, "id"));
                    result = true;
                    break;
                }
                case "refresh":
                    mainFragment.refresh();
                    result = true;
                    break;
                case "anim": {
                    float amount = getFloatParam(data, "points");
                    int coin = getIntParam(data, "coin");
                    int plants = getIntParam(data, "plants");
                    mainFragment.playAnim(amount, coin, plants);
                    result = true;
                    break;
                }
                case "show_agreement":
                    // The flag passed is true while the user has not yet agreed.
                    BaseActivity.alert(UpdateHelper.getAgreementDialog(!userData.isAgreed()));
                    result = true;
                    break;
                case "user_agreement": {
                    PageInfo pageInfo = PageInfo.create("https://www.app-site.example/app/agreement/?com=demo");
                    openPage(pageInfo);
                    // Opening either document marks the agreement as read, even without explicit
                    // consent.
                    userData.markAgreementRead();
                    result = true;
                    break;
                }
                case "privacy": {
                    PageInfo pageInfo = PageInfo.create("https://www.app-site.example/app/privacy/?com=demo");
                    openPage(pageInfo);
                    userData.markAgreementRead();
                    result = true;
                    break;
                }
                case "privacy_page": {
                    // The page stack is emptied before the page built with createPage(..., true)
                    // is opened.
                    clearPages();
                    PageInfo pageInfo = PageInfo.createPage("https://www.app-site.example/app/privacy/?com=demo", true);
                    openPage(pageInfo);
                    userData.markAgreementRead();
                    result = true;
                    break;
                }
                case "user_agreement_page": {
                    clearPages();
                    PageInfo pageInfo = PageInfo.createPage("https://www.app-site.example/app/agreement/?com=demo", true);
                    openPage(pageInfo);
                    userData.markAgreementRead();
                    result = true;
                    break;
                }
                case "contact": {
                    PageInfo pageInfo = PageInfo.create("https://www.app-site.example/app/feedback/");
                    openPage(pageInfo);
                    result = true;
                    break;
                }
                case "update": {
                    // When hasUpdate is true the APK download starts directly; otherwise the
                    // update info dialog is shown.
                    if (UpdateHelper.hasUpdate(this)) {
                        new ApkDownloader(getApplicationContext(), null)
                                .start();
                    } else {
                        showUpdate(UpdateHelper.getUpdateInfo());
                    }
                    result = true;
                    break;
                }
                case "id_card":
                    BaseActivity.show(new IdCardFragment());
                    result = true;
                    break;
                case "cancellation":
                    new GameApiClient(this, null)
                            .requestCancellation();
                    result = true;
                    break;
                case "cancellation_confirm":
                    new GameApiClient(this, null)
                            .requestCancellationConfirm();
                    result = true;
                    break;
                case "recall":
                    new GameApiClient(this, null)
                            .requestRecall();
                    result = true;
                    break;
                case "sign_out": {
                    // Clears the user data, resets the game config, erases every stored preference
                    // and empties the in-memory cache before exiting.
                    userData.setUserInfo(null);
                    userData.clear();
                    GameConfig.getInstance(this).reset();
                    AppStore appStore = ConfigManager.getInstance(this);
                    SharedPreferences.Editor editor = appStore.getPreferences().edit();
                    editor.clear();
                    // commit() writes synchronously, so the preferences are already empty on disk
                    // when exit() runs.
                    editor.commit();
                    appStore.cache.clear();
                    exit();
                    result = true;
                    break;
                }
                case "install": {
                    // There are four outcomes. An installed package is reported and launched. A
                    // package known to the app list opens its stored market URL. An empty list or
                    // match=true opens a store URL built from pkg. Otherwise the app list is tried
                    // in iteration order.
                    String app = data.getQueryParameter("pkg");
                    ConfigManager configManager = ConfigManager.getInstance(this);
                    Map<String, InstalledAppInfo> appList = configManager.getApps();
                    String match = data.getQueryParameter("match");
                    InstalledAppInfo appInfo = appList.get(app);
                    // Logs the looked-up entry, which is null when pkg is not in the list.
                    LogHelper.log("", appInfo);
                    if (AppListProvider.isInstalled(this, new String[]{app})) {
                        PushManager.getInstance(this)
                                .report(this, app, "task");
                        AppLauncher.launch(this, app);
                        result = true;
                    } else if (appInfo != null) {
                        AppLauncher.openUrl(this, appInfo.marketUrl);
                        UpdateHelper.afterMarketOpened(this);
                        result = true;
                    } else if (appList.isEmpty() || "true".equals(match)) {
                        AppLauncher.openUrl(this, "market://details?id=" + app);
                        result = true;
                    } else {
                        Iterator<String> iter = appList.keySet().iterator();
                        while (iter.hasNext()) {
                            // An entry whose URL throws is skipped and the next is tried; the loop
                            // stops at the first one that opens.
                            try {
                                AppLauncher.openUrl(this, appList.get(iter.next()).marketUrl);
                                UpdateHelper.afterMarketOpened(this);
                                break;
                            } catch (Exception ex) {
                            }
                        }
                        // Marked as handled even if every entry failed.
                        result = true;
                    }
                    break;
                }
                case "show_inter": {
                    // The overlay is created once and reused; reset=true resets an existing one.
                    // An ad is loaded only while homeOverlay.ad is null and TimeUtils.isElapsed
                    // reports 2000 ms since the static HomeOverlay.lastShowTime.
                    if (userData.isInterAdEnabled()) {
                        if (homeOverlay == null) {
                            homeOverlay = new HomeOverlay(this, "home");
                            homeOverlay.listener = this;
                        } else if ("true".equals(data.getQueryParameter("reset"))) {
                            homeOverlay.reset();
                        }
                        if (homeOverlay.ad == null && TimeUtils.isElapsed(HomeOverlay.lastShowTime, 2000)) {
                            homeOverlay.show(homeOverlay.manager.loadAd(true));
                        }
                    }
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public final float getFloatParam(Uri data, String param) {
        // Returns 0 when the parameter is absent, and 2.5 for "2.5". A non-numeric value throws
        // NumberFormatException, which handleDeepLink does not catch.
        float amount = 0;
        String value = data.getQueryParameter(param);
        if (value != null) {
            amount = Float.valueOf(value);
        }
        return amount;
    }

    public final int getIntParam(Uri data, String param) {
        // -1 marks an absent parameter, which keeps it distinct from 0. "7" gives 7, and "7.5"
        // throws NumberFormatException.
        int amount = -1;
        String value = data.getQueryParameter(param);
        if (value != null) {
            amount = Integer.valueOf(value);
        }
        return amount;
    }

    @Override
    public void onBindResult(String type, String openid, String token) {
        // Both values null means the bind failed; the toast reads "bind failed" for a logged-in
        // user and "login failed" otherwise. If either value is present, sign-in is sent to the
        // server.
        if (openid == null && token == null) {
            BaseActivity.toast(userData.isLoggedIn() ? "绑定失败" : "登录失败");
        } else {
            new GameApiClient(this, null)
                    .signIn(type, openid, token);
        }
    }
}
