/*
 * Requests runtime permissions, builds fixed dialogs, and reads update info from ConfigManager or
 * writes the market-open time to it.
 */
package core.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import app.core.base.AppContextHolder;
import core.app.service.ads.ConfigManager;
import net.caltano.conf.alert.DialogInfo;

/** Permissions, the update info from the config (update_version, update_url, update_desc), and fixed dialogs. */
public class UpdateHelper {
    public static void requestPermissions(Activity activity) {
        // Request codes 100 and 101 let onRequestPermissionsResult tell the two requests apart.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    public static void requestStoragePermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    public static DialogInfo getNoAdDialog() {
        return new DialogInfo("提示", "暂时没有可以播放的广告，请稍后再试", "确定");
    }

    public static DialogInfo getAgreementDialog(boolean unread) {
        DialogInfo info = new DialogInfo("用户协议与隐私政策", "请阅读并同意《用户协议》和《隐私政策》", unread ? "查看" : "确定");
        // Only the unread form carries a command, the agreement page, so its button leads there.
        if (unread) {
            info.setCmd("user_agreement_page");
        }
        return info;
    }

    public static boolean hasUpdate(Context context) {
        try {
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // A missing update_version defaults to 0, which never exceeds a real versionCode; a
            // non-number, or no package info, gives false. For example, versionCode 12 with
            // update_version "13" returns true.
            return Integer.parseInt(ConfigManager.getInstance(context).getString("update_version", null, "0")) > version;
        } catch (Exception e) {
            return false;
        }
    }

    public static DialogInfo getUpdateInfo() {
        String desc = ConfigManager.getInstance(AppContextHolder.context).getString("update_desc", null, "当前已是最新版本");
        return new DialogInfo("检查更新", desc, "确定");
    }

    public static void afterMarketOpened(Context context) {
        // Stored through put as the current millis, so it reads back as a decimal string.
        ConfigManager.getInstance(context).put("market_opened", System.currentTimeMillis());
    }
}
