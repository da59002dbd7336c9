/*
 * Singleton per application context that restores the saved user JSON when created, puts the login
 * state into request parameters and the cookie, and answers feature flags from UserInfo, each
 * false while logged out. setUserInfo saves and broadcasts a refresh; clear wipes the whole
 * preferences file.
 */
package app.game.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.json.ResponseDispatcher;
import app.data.command.CommandHandler;
import core.app.stats.TextCodec;
import lib.helper.util.JsonUtils;
import net.caltano.conf.user.UserInfo;

import org.json.JSONObject;

/** The signed-in player, kept in SharedPreferences so that the next start finds it. */
public class UserData {
    public static UserData instance;
    public Context context;
    public SharedPreferences preferences;
    public UserInfo userInfo;
    public GameStatus status = new GameStatus();
    public int downCount;
    public int moveCount;
    public String lastUrl;

    public static UserData getInstance(Context context) {
        // A different application context builds a fresh instance, which rereads preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserData(context.getApplicationContext());
        }
        return instance;
    }

    public UserData(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String saved = preferences.getString("user", null);
        if (saved != null) {
            // A corrupt saved entry leaves the player logged out instead of throwing from the
            // constructor.
            try {
                userInfo = new UserInfo();
                new ResponseDispatcher().dispatch(new JSONObject(saved), userInfo);
            } catch (Exception e) {
                userInfo = null;
            }
        }
    }

    public Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The device id goes out even when logged out; uid and token only with a non-empty token.
        params.put("device", "" + TextCodec.deviceId);
        if (isLoggedIn()) {
            params.put("uid", userInfo.uid);
            params.put("token", userInfo.token);
        }
        return params;
    }

    public String getCookie(String url) {
        // The url is ignored; every request gets the same token cookie, or an empty string when
        // logged out.
        return isLoggedIn() ? "token=" + userInfo.token : "";
    }

    public void recordResponse(String requestUrl, String url) {
        // Only the request url is kept; the second argument is not stored.
        lastUrl = requestUrl;
    }

    public String getAppFilter() {
        return userInfo == null ? "" : userInfo.filter;
    }

    public boolean isLoggedIn() {
        // A user without a token counts as logged out, so its uid is never sent.
        return userInfo != null && !TextUtils.isEmpty(userInfo.token);
    }

    public boolean isExam() {
        return userInfo != null && userInfo.exam;
    }

    public boolean isRestricted() {
        return userInfo != null && userInfo.restricted;
    }

    public boolean isSplashEnabled() {
        return userInfo != null && userInfo.splash;
    }

    public boolean isInterAdEnabled() {
        return userInfo != null && userInfo.inter;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        // commit writes synchronously; a null info removes the saved entry, so the next start
        // finds no user.
        preferences.edit().putString("user", info == null ? null : JsonUtils.toJson(info)).commit();
        CommandHandler.broadcast(context, "refresh");
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getGuide() {
        // Returns the same UserInfo as getUserInfo, as does getOrderProgress.
        return userInfo;
    }

    public UserInfo getOrderProgress() {
        return userInfo;
    }

    public void setGameStatus(GameStatus status) {
        this.status = status;
    }

    public GameStatus getStatus() {
        return status;
    }

    public int getDownCount() {
        return downCount;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public boolean isAgreed() {
        return preferences.getBoolean("agreed", false);
    }

    public void markAgreementRead() {
        preferences.edit().putBoolean("agreed", true).commit();
    }

    public void clear() {
        // Clears every key in the file, the agreement flag included, so isAgreed returns false
        // again.
        preferences.edit().clear().commit();
        userInfo = null;
        status = new GameStatus();
    }
}
