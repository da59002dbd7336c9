/*
 * Picks a reward dialog class for the task, saves the task into the dialog's arguments and shows
 * it on the current activity; it also adds version, SDK level and device model to request params.
 */
package ext.stats.track.reward;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

import app.reward.CmdRewardDialog;
import app.reward.PlantsRewardDialog;
import app.reward.ResultRewardDialog;
import app.reward.VideoRewardDialog;
import core.app.ui.BaseActivity;
import core.app.ui.BaseDialogFragment;
import net.caltano.conf.RewardTask;

/** Shows a prepared reward task in the dialog that fits it, and adds the tracking params. */
public class RewardTracker {
    public static void track(RewardTask task) {
        BaseDialogFragment dialog;
        // Order decides the dialog: video wins over plants, plants over points, coin or wechat
        // amounts, and a task with none of these gets the command dialog.
        if (task.isVideo()) {
            dialog = new VideoRewardDialog();
        } else if (task.getPlants() > 0) {
            dialog = new PlantsRewardDialog();
        } else if (task.getPoints() > 0 || task.getCoin() > 0 || task.getWechat() > 0) {
            dialog = new ResultRewardDialog();
        } else {
            dialog = new CmdRewardDialog();
        }
        Bundle args = new Bundle();
        task.save(args);
        dialog.setArguments(args);
        BaseActivity.show(dialog);
    }

    public static void addParams(Context context, Map<String, String> params) {
        // If the package info can't be read, version is left out but sdk and model are still
        // added.
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        params.put("sdk", "" + Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
    }
}
