/*
 * Drives the settings commands as a guest: the settings rows, ID card submission, cancelling the
 * account, web pages, update, cleaning, the net-failure dialog, permissions and exit. The checks
 * read the top page, toasts, alert messages and the requests the server recorded.
 */
package net.caltano.garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import app.data.command.CommandHandler;
import core.app.page.account.IdCardFragment;
import core.app.page.account.LoginFragment;
import core.app.page.dialog.NetFailedDialog;
import core.app.service.ads.ConfigManager;
import core.app.stats.TextCodec;
import core.app.web.page.PageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends Farm {
    /**
     * The empty string in front turns a null message into the text null instead of throwing.
     */
    public String alert() {
        return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void settingsRowsRunTheirCommands() throws Exception {
        guest();
        cmd("settings");
        tap(activity, "联系客服");
        assertEquals("https://www.app-site.example/app/feedback/", ((PageInfo) top()).url);
        cmd("back");
        tap(activity, "实名认证");
        assertTrue(top() instanceof IdCardFragment);
    }

    @Test
    public void idCardPostsAndToastsOnAnEmptyField() throws Exception {
        guest();
        cmd("id_card");
        tap(activity, "提交");
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // An empty field is rejected before any request, so this path never reaches the server.
        assertFalse(server.paths.contains("user/id_card"));
        ((TextView) activity.findViewById(R.id.name)).setText("张三");
        ((TextView) activity.findViewById(R.id.id_card)).setText("110101199001011234");
        tap(activity, "提交");
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The server received exactly the number typed into the id_card field.
        assertEquals("110101199001011234", server.last.get("id_card"));
    }

    @Test
    public void cancellationSignsOutAndTheNextStartShowsSignIn() throws Exception {
        guest();
        cmd("cancellation");
        // Confirms through the positive button. sync then lets any request and looper work finish
        // before finishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sync();
        assertTrue(activity.isFinishing());
        // The second start reuses the same server. The signed-out state makes LoginFragment the
        // first page.
        start();
        assertTrue(activity.getFragmentManager().findFragmentById(activity.page.getId()) instanceof LoginFragment);
    }

    @Test
    public void pageCommandsLoadTheirLinks() throws Exception {
        guest();
        // The last entry is a bare link, dispatched like a command. It must open as the page with
        // that same link.
        for (String page : new String[]{"tips", "contact", "user_agreement", "privacy", "user_agreement_page", "privacy_page", "https://x.example/"}) {
            cmd(page);
            String url = shadowOf((WebView) activity.getTopDialog().getView().findViewById(R.id.web)).getLastLoadedUrl();
            // The page's url must be the one its WebView last loaded, and every entry must use
            // https.
            assertEquals(((PageInfo) top()).url, url);
            assertTrue(url.startsWith("https://"));
        }
        assertEquals("https://x.example/", ((PageInfo) top()).url);
        // After these pages, the user is expected to count as having agreed.
        assertTrue(activity.userData.isAgreed());
    }

    @Test
    public void updateDownloadsOrShowsTheDialog() throws Exception {
        guest();
        cmd("update");
        assertEquals("当前已是最新版本", alert());
        // A version of 99 and an apk link turn the second update into one enqueued download
        // instead of the up-to-date alert.
        ConfigManager.getInstance(activity).put("update_version", 99);
        ConfigManager.getInstance(activity).put("update_url", "https://x.example/garden.apk");
        cmd("update");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void cleanNetFailedPermissionBackAndExit() throws Exception {
        guest();
        cmd("clean");
        assertEquals("清理完毕！", alert());
        cmd("net_failed");
        assertTrue(top() instanceof NetFailedDialog);
        cmd("back");
        assertNull(top());
        // handle reports false for the market scheme.
        assertFalse(CommandHandler.handle(activity, "market://details"));
        // Cleared first, so a non-null deviceId afterwards comes from the permission result.
        TextCodec.deviceId = null;
        cmd("request_permission");
        // Request code 100 with empty arrays is delivered as the answer to request_permission.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertNotNull(TextCodec.deviceId);
        cmd("exit");
        assertTrue(activity.isFinishing());
    }
}
