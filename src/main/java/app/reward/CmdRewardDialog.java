/*
 * Reward dialog with no video whose button and close view both close the dialog and then run the
 * RewardTask's command, if any. Title, description and button text come from the task; a deeplink
 * with action=click takes the same path.
 */
package app.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wsadx.sdk.reward.RewardBaseFragment;

import app.data.command.CommandHandler;
import common.view.RewardTracker;
import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class CmdRewardDialog extends RewardBaseFragment<RewardTask> implements View.OnClickListener {
    public CmdRewardDialog() {
        // Built from null arguments; restoreRewardInfo rebuilds the task from a Bundle.
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_dialog;
    }

    @Override
    public void reward() {
        //ignore
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle args) {
        return new RewardTask(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RewardTracker.setText(view, R.id.title, mRewardTask.getTitle());
        RewardTracker.setText(view, R.id.desc, mRewardTask.getDesc());
        view.findViewById(R.id.close).setOnClickListener(this);
        TextView btn = view.findViewById(R.id.btn);
        btn.setText(mRewardTask.getButton());
        btn.setOnClickListener(this);
        RewardTracker.animateButton(btn);
    }

    @Override
    public void onDeeplink(Uri targetUrl, String deeplink) {
        // Only the action query parameter is read, and any value other than click is ignored.
        if ("click".equals(targetUrl.getQueryParameter("action"))) {
            executeCommand();
        }
    }

    @Override
    public boolean close() {
        // Dispatched before super.close(), while the fragment still has its context.
        CommandHandler.dispatch(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    public final void executeCommand() {
        // The context is taken before close() dismisses the dialog, so the command below still
        // gets the context the dialog had.
        Context context = getContext();
        close();
        // An empty or null command skips execution; the dialog is closed either way.
        if (!TextUtils.isEmpty(mRewardTask.getCmd())) {
            CommandHandler.execute(context, mRewardTask.getCmd());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close view does not just dismiss; it runs the command exactly as the button does.
        if (id == R.id.btn || id == R.id.close) {
            executeCommand();
        }
    }
}
