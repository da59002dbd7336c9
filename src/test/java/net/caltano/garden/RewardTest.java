/*
 * Shows a RewardTask through GameApiClient.showReward and checks which dialog appears and what its
 * button leads to. A video task gives VideoRewardDialog, a task with points and coin gives
 * ResultRewardDialog, and a plain command task gives CmdRewardDialog. The path of the last request
 * and its parameters show what was reported.
 */
package net.caltano.garden;

import static org.junit.Assert.*;

import android.view.View;

import app.game.api.GameApiClient;
import app.order.OrderFragment;
import app.reward.CmdRewardDialog;
import app.reward.ResultRewardDialog;
import app.reward.VideoRewardDialog;
import net.caltano.conf.RewardTask;

import org.junit.Test;

public class RewardTest extends Farm {
    /**
     * Starts a fresh guest on every call, so a second task call restarts the activity. Type vid is
     * the type that rewardWithoutCommandIsReported sees in the path.
     */
    public RewardTask task(boolean video, String cmd) throws Exception {
        guest();
        RewardTask task = new RewardTask();
        task.setVideo(video);
        task.setType("vid");
        task.setCmd(cmd);
        task.setButton("好的");
        return task;
    }

    public void show(RewardTask task) throws Exception {
        new GameApiClient(activity, null).showReward(task);
        sync();
    }

    /**
     * Reads the newest path, which is valid only after at least one request since start.
     */
    public String last() {
        return server.paths.get(server.paths.size() - 1);
    }

    @Test
    public void videoRewardPlaysThenRunsItsCommandWithTheAdsPrice() throws Exception {
        RewardTask task = task(true, "accelerate_all");
        task.setPoints(5);
        show(task);
        assertTrue(top() instanceof VideoRewardDialog);
        assertEquals("+5", text(R.id.reward));
        tap(activity, "好的");
        // Lets 3000 ms of looper time pass for playback before the command request is checked.
        pass(3000);
        assertEquals("game/accelerate_all", last());
        // After playback, the command request carries ecpm 100. After the direct claim below, it
        // carries the text null.
        assertEquals("100", server.last.get("ecpm"));
        assertNull(top());
        // With times at 2, the same task shows a direct-claim button that skips the video.
        task.setTimes(2);
        show(task);
        tap(activity, "直接领取");
        assertEquals("null", server.last.get("ecpm"));
        assertNull(top());
    }

    @Test
    public void resultRewardShowsGainsAndAnimatesOnClose() throws Exception {
        RewardTask task = task(false, "order");
        task.setPoints(0.5f);
        task.setCoin(20);
        show(task);
        assertTrue(top() instanceof ResultRewardDialog);
        assertEquals("+0.5", text(R.id.points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coin_container).getVisibility());
        tap(activity, "关闭");
        // The gains text ends with a space after the last gain.
        assertEquals("+0.5红包 +20金币 ", ((android.widget.TextView) activity.findViewById(R.id.anim)).getText().toString());
        assertTrue(top() instanceof OrderFragment);
    }

    @Test
    public void commandDialogRunsItsCommandFromButtonAndTop() throws Exception {
        show(task(false, "order"));
        assertTrue(top() instanceof CmdRewardDialog);
        tap(activity, "好的");
        assertTrue(top() instanceof OrderFragment);
        cmd("back");
        show(task(false, "order"));
        // top&action=click is expected to work like the button of the top dialog.
        cmd("top&action=click");
        assertTrue(top() instanceof OrderFragment);
    }

    @Test
    public void rewardWithoutCommandIsReported() throws Exception {
        show(task(true, null));
        tap(activity, "好的");
        pass(3000);
        // Without a command, the reward is reported under reward/ plus the task type.
        assertEquals("reward/vid", last());
    }
}
