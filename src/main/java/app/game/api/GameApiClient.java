/*
 * Builds signed POST requests for a farm game's server and routes the JSON replies back into app
 * state. Every request method starts from session.baseParams(), adds its own fields and goes
 * through postRequest, which attaches cookies, an app-match count and a CRC signature, then sends
 * with this object as the response callback. callback dispatches the reply's "action", "game",
 * top-level and "data" sections to annotated setters on this class, GameConfig and the optional
 * DataCallback, then reports the error code. The context, session and config singletons are fixed
 * in the constructor and shared by all calls.
 */
package app.game.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wsadx.sdk.IAdInfo;

import core.app.service.ads.ConfigManager;
import app.core.cache.AdCache;
import app.core.base.AppContextHolder;
import app.core.game.DataCallback;
import app.data.NumberFormat;
import app.data.command.CommandHandler;
import app.data.config.GameConfig;
import app.core.json.ResponseDispatcher;
import core.app.stats.TextCodec;
import core.app.ui.BaseActivity;
import core.app.util.AppListProvider;
import core.app.util.InstalledAppInfo;

import ext.stats.track.reward.RewardTracker;

import lib.lang.text.strings.StringBuilders;
import lib.net.http.HttpClientConfig;
import lib.net.http.HttpResponse;
import lib.helper.request.HttpRequester;
import lib.helper.request.JsonRequestCallback;
import lib.helper.util.JsonUtils;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Map;

import net.caltano.check.CRC;
import net.caltano.conf.RewardTask;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.alert.ToastInfo;
import net.caltano.conf.user.UserInfo;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

import org.json.JSONObject;

/**
 * Serves as the JSON response handler for its own requests and as the TaskCallback that reports
 * reward and install events back to the server.
 */
public class GameApiClient extends JsonRequestCallback<JSONObject>
        implements TaskCallback<RewardTask> {
    /**
     * Supplies the Context for every later request, command broadcast and app-list lookup; it is
     * built from the application context rather than from the context passed in.
     */
    public HttpRequester httpClient;
    public UserData session;
    public GameConfig gameConfig;
    public ConfigManager configManager;
    /**
     * May be null; callback then skips both the "data" section and the error-code report.
     */
    public DataCallback dataCallback;

    /**
     * A null context falls back to AppContextHolder.context, which must already be set, or the
     * getApplicationContext call throws.
     */
    public GameApiClient(Context context, DataCallback callback) {
        if (context == null) {
            context = AppContextHolder.context;
        }
        httpClient = new HttpRequester(context.getApplicationContext());
        session = UserData.getInstance(context);
        gameConfig = GameConfig.getInstance(context);
        configManager = ConfigManager.getInstance(context);
        dataCallback = callback;
    }

    /**
     * Adds the matched-app count and the full app list as JSON. Any exception is swallowed, so one
     * or both keys may be missing and the request still goes out.
     */
    public final void addAppList(Context context, Map<String, String> params) {
        try {
            // postRequest writes "apps.1" again with the same call, so this value is replaced
            // before sending.
            params.put("apps.1", "" + AppListProvider.getMatchingApps(context, session.getAppFilter()));
            params.put("apps", JsonUtils.toJson(AppListProvider.getAppList(context)));
        } catch (Exception e) {
        }
    }

    /**
     * Adds install fields only when ad_enabled is true and the session is not in exam mode. It
     * also needs an InstalledAppInfo with a non-empty package name stored under
     * configManager.installedAppKey. The name goes through TextCodec, while the channel is put as
     * is and may be null.
     */
    public final void addInstallInfo(Map<String, String> params) {
        if (configManager.getBoolean("ad_enabled", false) && !session.isExam()) {
            Map<String, InstalledAppInfo> installedApps = configManager.installedApps;
            InstalledAppInfo info;
            if (installedApps != null) {
                info = installedApps.get(configManager.installedAppKey);
            } else {
                info = null;
            }
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                params.put("inst_pkg", info.packageName);
                params.put("inst_channel", info.channel);
                if (!TextUtils.isEmpty(info.name)) {
                    params.put("inst_name", TextCodec.encode(info.name, "utf-8"));
                }
            }
        }
    }

    @Override
    public void callback(String url, JSONObject jsonObject, HttpResponse response) {
        super.callback(url, jsonObject, response);
        session.recordResponse(response.getRequestUrl(), url);
        try {
            ResponseDispatcher responseDispatcher = new ResponseDispatcher();
            if (jsonObject.has("action")) {
                JSONObject actionData = jsonObject.getJSONObject("action");
                responseDispatcher.dispatch(actionData, this);
            }
            if (jsonObject.has("game")) {
                JSONObject gameData = jsonObject.getJSONObject("game");
                responseDispatcher.dispatch(gameData, gameConfig);
                CommandHandler.broadcast(httpClient.getContext(), "refresh");
            }
            responseDispatcher.dispatch(jsonObject, this);
            if (dataCallback != null) {
                if (jsonObject.has("data")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    responseDispatcher.dispatch(dataObj, dataCallback);
                }
                // getInt throws when "error" is missing, so such a reply ends in the catch and
                // reports -1, even though the data section may already have been dispatched.
                int error = jsonObject.getInt("error");
                dataCallback.onDataLoaded(error);
            }
        } catch (Exception e) {
            // Any parse or dispatch failure, including one thrown by a handler, reports -1 to the
            // DataCallback; the status and body are logged together with the exception.
            if (dataCallback != null) {
                dataCallback.onDataLoaded(-1);
            }
            String errorMessage = response.status + response.body;
            StringBuilders.log("", errorMessage + " " + e);
        }
        // Runs on both paths; a null jsonObject also gets here, because has() throws inside the
        // try and the catch handles it.
        StringBuilders.log("", jsonObject);
    }

    /**
     * For endpoints that need nothing beyond the session base parameters.
     */
    public void postDefault(String url) {
        Map<String, String> params = session.baseParams();
        postRequest(url, params);
    }

    /**
     * Every request passes through here. The reuse flag, the cookies for this URL and the apps.1
     * count are all set before CRC.sign, so signing sees the final parameter map.
     */
    public void postRequest(String url, Map<String, String> params) {
        Context context = httpClient.getContext();
        HttpClientConfig.setReuseHttpClient(true);
        cookies(session.getCookie(url));
        params.put("apps.1", "" + AppListProvider.getMatchingApps(context, session.getAppFilter()));
        CRC.sign(context, params);
        httpClient.request(url, params, JSONObject.class, this);
    }

    /**
     * Called by the dispatcher for a "reward" field. Points win over coin: a task with 500 points
     * and 10 coin shows "+" with the formatted 500 and the points icon. With neither value
     * positive, no reward text or icon is set. Tasks with more than one repetition get a skip
     * label.
     */
    @JsonProperty("reward")
    public void showReward(RewardTask task) {
        if (task.getPoints() > 0) {
            task.setReward("+" + NumberFormat.format(task.getPoints()));
            task.setLayoutResId(R.mipmap.reward_points);
        } else if (task.getCoin() > 0) {
            task.setReward("+" + task.getCoin());
            task.setLayoutResId(R.mipmap.reward_coin);
        }
        if (task.getTimes() > 1) {
            task.setSkip("直接领取");
        }
        RewardTracker.track(task);
    }

    /**
     * clicked is sent only when true. video is true only for a video task with a positive eCPM,
     * and ecpm itself is sent only when positive. The task type also forms the last path segment
     * of the URL.
     */
    @Override
    public void reportReward(RewardTask task) {
        Map<String, String> params = session.baseParams();
        params.put("type", task.getType());
        if (task.isClicked())
            params.put("clicked", "" + task.isClicked());
        params.put("video", "" + (task.isVideo() && task.getEcpm() > 0));
        if (task.getEcpm() > 0)
            params.put("ecpm", "" + task.getEcpm());
        String url = "https://api.farm.example/reward/" + task.getType() + "/";
        postRequest(url, params);
    }

    /**
     * Filled from the reply's "user" object and stored in the shared session.
     */
    @JsonProperty("user")
    public void setUser(UserInfo userInfo) {
        session.setUserInfo(userInfo);
    }

    @JsonProperty("status")
    public void setGameStatus(GameStatus status) {
        session.setGameStatus(status);
    }

    /**
     * The channel is sent as "from" and left out when empty.
     */
    @Override
    public void reportInstallFinish(String pkg, String channel) {
        Map<String, String> params = session.baseParams();
        params.put("inst_pkg", pkg);
        if (!TextUtils.isEmpty(channel)) {
            params.put("from", channel);
        }
        postRequest("https://api.farm.example/app/inst/finish/", params);
    }

    @JsonProperty("dialog")
    public void showDialog(DialogInfo dialogInfo) {
        BaseActivity.showDialog(dialogInfo);
    }

    @JsonProperty("toast")
    public void showToast(ToastInfo info) {
        BaseActivity.showToast(info);
    }

    /**
     * Command strings from the server are handed to CommandHandler tagged with the "server"
     * source.
     */
    @JsonProperty("cmd")
    public void execute(String cmd) {
        CommandHandler.handle(httpClient.getContext(), cmd, "server");
    }

    public void requestSeeding(String plants, String land) {
        Map<String, String> params = session.baseParams();
        params.put("plants", plants);
        params.put("land", land);
        String url = "https://api.farm.example/game/seeding/";
        postRequest(url, params);
    }

    /**
     * With a non-zero ecpm, the harvest is reported as a watched video together with its click
     * value. Otherwise, and only when the session status count is zero, the highest eCPM among the
     * first cached ad of each AdCache list is sent as pre_ecpm. For example, lists headed by ads
     * at 30 and 120 give pre_ecpm 120. Empty or null lists and null ads are skipped, so the value
     * is 0 when none qualifies.
     */
    public void requestHarvest(String land, String ecpm, String click) {
        Map<String, String> params = session.baseParams();
        params.put("land", land);
        // A null or "0" ecpm means no video was watched.
        if (ecpm != null && !"0".equals(ecpm)) {
            params.put("ecpm", ecpm);
            params.put("click", click);
            params.put("video", "true");
        } else if (session.getStatus().getCount() == 0) {
            int maxEcpm = 0;
            for (String key : AdCache.ads.keySet()) {
                LinkedList<IAdInfo> list = AdCache.ads.get(key);
                if (list != null && !list.isEmpty()) {
                    IAdInfo adInfo = list.get(0);
                    if (adInfo != null && adInfo.getEcpm() > maxEcpm) {
                        maxEcpm = adInfo.getEcpm();
                    }
                }
            }
            params.put("pre_ecpm", "" + maxEcpm);
        }
        String url = "https://api.farm.example/game/harvest/";
        postRequest(url, params);
    }

    public void requestAccelerate(String land) {
        Map<String, String> params = session.baseParams();
        params.put("land", land);
        String url = "https://api.farm.example/game/accelerate/";
        postRequest(url, params);
    }

    /**
     * Same video rule as requestHarvest, but never sends pre_ecpm.
     */
    public void requestDebug(String land, String ecpm, String click) {
        Map<String, String> params = session.baseParams();
        params.put("land", land);
        if (ecpm != null && !"0".equals(ecpm)) {
            params.put("ecpm", ecpm);
            params.put("click", click);
            params.put("video", "true");
        }
        String url = "https://api.farm.example/game/debug/";
        postRequest(url, params);
    }

    /**
     * Unlock and accelerate-all requests always mark video true and send ecpm and click unchecked.
     */
    public void requestUnlockLand(String land, String ecpm, String click) {
        Map<String, String> params = session.baseParams();
        params.put("land", land);
        params.put("ecpm", ecpm);
        params.put("click", click);
        params.put("video", "true");
        String url = "https://api.farm.example/game/unlock_land/";
        postRequest(url, params);
    }

    public void requestUnlockSeed(String plants, String ecpm, String click) {
        Map<String, String> params = session.baseParams();
        params.put("plants", plants);
        params.put("ecpm", ecpm);
        params.put("click", click);
        params.put("video", "true");
        String url = "https://api.farm.example/game/unlock_seed/";
        postRequest(url, params);
    }

    public void requestAccelerateAll(String ecpm, String click) {
        Map<String, String> params = session.baseParams();
        params.put("ecpm", ecpm);
        params.put("click", click);
        params.put("video", "true");
        String url = "https://api.farm.example/game/accelerate_all/";
        postRequest(url, params);
    }

    /**
     * Reports an eCPM for a reward type as a plain number string.
     */
    public void requestRewardCpm(String type, int ecpm) {
        Map<String, String> params = session.baseParams();
        params.put("type", type);
        params.put("ecpm", "" + ecpm);
        String url = "https://api.farm.example/reward/cpm/";
        postRequest(url, params);
    }

    public void finishTask(String taskId, int ecpm) {
        Map<String, String> params = session.baseParams();
        params.put("taskId", taskId);
        params.put("ecpm", "" + ecpm);
        params.put("video", "true");
        String url = "https://api.farm.example/task/finish/";
        postRequest(url, params);
    }

    /**
     * The exam flag is sent only when set. A session that is already logged in posts the same
     * parameters to the bind endpoint instead of sign_in.
     */
    public void signIn(String type, String openid, String token) {
        Map<String, String> params = session.baseParams();
        params.put("type", type);
        params.put("openid", openid);
        params.put("token", token);
        if (session.isExam()) {
            params.put("exam", "" + session.isExam());
        }
        addAppList(httpClient.getContext(), params);
        RewardTracker.addParams(httpClient.getContext(), params);
        String url = "https://api.farm.example/user/sign_in/";
        if (session.isLoggedIn()) {
            url = "https://api.farm.example/user/bind/";
        }
        postRequest(url, params);
    }

    /**
     * "auto" carries the adVideo flag, and the app list and tracker parameters are added as in
     * signIn.
     */
    public void requestSkip(boolean adVideo) {
        Map<String, String> params = session.baseParams();
        params.put("auto", "" + adVideo);
        if (session.isExam()) {
            params.put("exam", "" + session.isExam());
        }
        addAppList(httpClient.getContext(), params);
        RewardTracker.addParams(httpClient.getContext(), params);
        String url = "https://api.farm.example/user/skip/";
        postRequest(url, params);
    }

    public void requestLandList() {
        Map<String, String> params = session.baseParams();
        String url = "https://api.farm.example/land/list/";
        postRequest(url, params);
    }

    public void requestLandLevel(String land, int ecpm) {
        Map<String, String> params = session.baseParams();
        params.put("land", "" + land);
        params.put("ecpm", "" + ecpm);
        params.put("video", "true");
        String url = "https://api.farm.example/land/level/";
        postRequest(url, params);
    }

    public void requestHarvestList() {
        Map<String, String> params = session.baseParams();
        String url = "https://api.farm.example/harvest/list/";
        postRequest(url, params);
    }

    public void requestHarvestReward(int count) {
        Map<String, String> params = session.baseParams();
        params.put("plants", count + "");
        String url = "https://api.farm.example/harvest/reward/";
        postRequest(url, params);
    }

    /**
     * Does nothing when the session is not logged in.
     */
    public void syncUser() {
        if (session.isLoggedIn()) {
            Map<String, String> params = session.baseParams();
            addAppList(httpClient.getContext(), params);
            RewardTracker.addParams(httpClient.getContext(), params);
            String url = "https://api.farm.example/user/sync/";
            postRequest(url, params);
        }
    }

    public void requestRecall() {
        postDefault("https://api.farm.example/user/recall/");
    }

    /**
     * canRequestPackageInstalls exists only from Android O (API 26), so the permission field is
     * absent on older devices.
     */
    public void requestTaskList() {
        Map<String, String> params = session.baseParams();
        addInstallInfo(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.put("permission", "" + httpClient.getContext().getPackageManager().canRequestPackageInstalls());
        }
        postRequest("https://api.farm.example/task/list/", params);
    }

    public void requestWithdrawList() {
        Map<String, String> params = session.baseParams();
        String url = "https://api.farm.example/withdraw/list/";
        postRequest(url, params);
    }

    /**
     * The name is URL-encoded first; if encoding throws, the raw name is sent. idCard is sent
     * unencoded.
     */
    @Override
    public void submitIdCard(String name, String idCard) {
        Map<String, String> params = session.baseParams();
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (Exception e) {
        }
        params.put("name", name);
        params.put("id_card", idCard);
        String url = "https://api.farm.example/user/id_card/";
        postRequest(url, params);
    }

    /**
     * Sends the session's down and move counters together with the app list, install info and
     * tracker parameters.
     */
    public void requestExchange() {
        Map<String, String> params = session.baseParams();
        params.put("down", "" + session.getDownCount());
        params.put("move", "" + session.getMoveCount());
        addAppList(httpClient.getContext(), params);
        addInstallInfo(params);
        RewardTracker.addParams(httpClient.getContext(), params);
        String url = "https://api.farm.example/withdraw/exchange/";
        postRequest(url, params);
    }

    public void requestWithdrawHistory() {
        Map<String, String> params = session.baseParams();
        String url = "https://api.farm.example/withdraw/history/";
        postRequest(url, params);
    }

    /**
     * Cancellation uses two endpoints, this request and a separate confirm call.
     */
    public void requestCancellation() {
        postDefault("https://api.farm.example/user/cancellation/");
    }

    public void requestCancellationConfirm() {
        postDefault("https://api.farm.example/user/cancellation/confirm/");
    }
}
