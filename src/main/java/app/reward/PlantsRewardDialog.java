/*
 * Shows the result of a reward with no video: title, description, and only those of points, coin,
 * a plant or wechat amount that are positive. The button, the close view or a deeplink with
 * action=click ends in executeCommand, which dispatches an animation of the granted values, closes
 * the dialog and then runs the task's command, if any.
 */
package app.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wsadx.sdk.reward.RewardBaseFragment;

import app.data.NumberFormat;
import app.data.command.CommandHandler;
import app.data.config.GameConfig;
import common.view.RewardTracker;
import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class PlantsRewardDialog extends RewardBaseFragment<RewardTask> implements View.OnClickListener {
    public PlantsRewardDialog() {
        // Built from null arguments; restoreRewardInfo rebuilds the task from a Bundle.
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_result;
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
        // Each section is made visible only when its amount is above zero; nothing here hides a
        // section.
        if (mRewardTask.getPoints() > 0) {
            RewardTracker.setText(view, R.id.points, "+" + NumberFormat.formatDecimal(mRewardTask.getPoints()));
            view.findViewById(R.id.points_container).setVisibility(View.VISIBLE);
        }
        if (mRewardTask.getCoin() > 0) {
            RewardTracker.setText(view, R.id.coin, "+" + mRewardTask.getCoin());
            view.findViewById(R.id.coin_container).setVisibility(View.VISIBLE);
        }
        // The plant id indexes GameConfig.plantImages, so it must be a valid position there; -1
        // means no plant.
        if (mRewardTask.getPlants() > 0 && mRewardTask.getPlantsId() != -1) {
            View plantContainer = view.findViewById(R.id.plants_container);
            ImageView iv = plantContainer.findViewById(R.id.plants_img);
            iv.setImageResource(GameConfig.plantImages[mRewardTask.getPlantsId()]);
            RewardTracker.setText(plantContainer, R.id.plants, "+" + mRewardTask.getPlants());
            plantContainer.setVisibility(View.VISIBLE);
        }
        // The wechat amount reuses the plant container, so when both are set it runs second and
        // overwrites the plant image and text.
        if (mRewardTask.getWechat() > 0) {
            View plantContainer = view.findViewById(R.id.plants_container);
            ImageView iv = plantContainer.findViewById(R.id.plants_img);
            iv.setImageResource(R.mipmap.wechat_l);
            RewardTracker.setText(plantContainer, R.id.plants, "+" + NumberFormat.formatDecimal(mRewardTask.getWechat()));
            plantContainer.setVisibility(View.VISIBLE);
        }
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
        // The context is taken before close() dismisses the dialog and is used for both the
        // animation and the command.
        Context context = getContext();
        // The animation is sent if points or coin is positive or the plant id is 0 or more; with
        // points 0, coin 0 and plant id -1 nothing is dispatched. When it is sent, a plant id of
        // -1 still goes out as plants=-1.
        if (mRewardTask.getPoints() > 0 || mRewardTask.getCoin() > 0 || mRewardTask.getPlantsId() >= 0) {
            CommandHandler.dispatch(context, "anim&points=" + mRewardTask.getPoints()
                    + "&coin=" + mRewardTask.getCoin()
                    + "&plants=" + mRewardTask.getPlantsId());
        }
        // The order is animation, then close (which dispatches its own command), then the task's
        // command.
        close();
        if (!TextUtils.isEmpty(mRewardTask.getCmd())) {
            CommandHandler.execute(context, mRewardTask.getCmd());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close view runs the same steps as the button, so closing still animates and runs the
        // command.
        if (id == R.id.btn || id == R.id.close) {
            executeCommand();
        }
    }
}
