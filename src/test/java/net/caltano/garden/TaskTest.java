/*
 * Robolectric tests of reward features that are driven by command strings: the task list, the
 * app-install task and the lottery. Each test signs in as a guest, runs a command and taps visible
 * text. It then checks what the local server recorded and what is shown on top.
 */
package net.caltano.garden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import app.order.OrderFragment;
import app.reward.ResultRewardDialog;
import core.app.service.ads.ConfigManager;

import org.junit.Test;

public class TaskTest extends Farm {
    @Test
    public void taskRunsItsCommandAndPostsFinish() throws Exception {
        guest();
        cmd("task");
        // The expected string joins the task's title, reward and button texts the way the task
        // dialog shows them.
        assertTrue(texts(activity.getTopDialog().getView()).contains("查看订单  +20金币  \n去看看"));
        tap(activity, "去看看");
        assertTrue(server.paths.contains("task/finish"));
        // server.last holds only the parameters of the latest request. This line therefore checks
        // that task/finish itself carried the task id order.
        assertEquals("order", server.last.get("taskId"));
        // Index 1 of the activity's dialog list is expected to hold the order page opened from the
        // task.
        assertTrue(activity.dialogs.get(1) instanceof OrderFragment);
    }

    @Test
    public void installReportsAnInstalledAppAndOpensTheMarketOtherwise() throws Exception {
        guest();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.partner";
        // Registers the package with the shadow package manager, so the install command finds it
        // already installed and reports it.
        shadowOf(activity.getPackageManager()).installPackage(app);
        cmd("install&pkg=com.example.partner");
        assertTrue(server.paths.contains("app/inst/finish"));
        assertEquals("com.example.partner", server.last.get("inst_pkg"));
        // The second package is not installed but has a market link in the apps config. The
        // command is therefore expected to start an activity with that link.
        ConfigManager.getInstance(activity).put("apps", "{'com.b':{market:'market://details?id=com.b'}}");
        cmd("install&pkg=com.b");
        assertEquals("market://details?id=com.b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lotteryDrawsAndShowsThePrize() throws Exception {
        guest();
        cmd("lottery");
        tap(activity, "开始抽奖");
        assertTrue(top() instanceof ResultRewardDialog);
        // The first draw of a new player is expected to pay 50 coins, which shows as +50 in
        // R.id.coin.
        assertEquals("+50", text(R.id.coin));
    }
}
