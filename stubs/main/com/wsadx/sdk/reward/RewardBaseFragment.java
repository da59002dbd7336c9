// Stand-in for the ad SDK's reward dialog base. Its video is a plain placeholder that plays for
// 3 seconds (tapping it counts as a click); when it ends, the task is marked played at the
// stand-in's price and rewarded, and the dialog is resumed as after a full-screen player.
package com.wsadx.sdk.reward;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wsadx.sdk.IAdSdk;

import app.game.api.GameApiClient;
import core.app.ui.BaseDialogFragment;
import net.caltano.conf.RewardTask;
import net.caltano.conf.user.RewardBaseInfo;

public abstract class RewardBaseFragment<T extends RewardBaseInfo> extends BaseDialogFragment {
    public T mRewardTask;
    public boolean mCloseOnResume;
    public VideoContainer mVideoContainer = new VideoContainer();

    public abstract T restoreRewardInfo(Bundle args);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRewardTask = restoreRewardInfo(getArguments());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCloseOnResume = false;
    }

    public void reward() {
        if (!mRewardTask.onReward(this, mRewardTask)) {
            new GameApiClient(getActivity(), null).reportReward((RewardTask) mRewardTask);
            close();
        }
    }

    public class VideoContainer implements Runnable {
        public TextView video;

        public void playVideo() {
            video = new TextView(getActivity());
            video.setText("激励视频播放中");
            video.setTextSize(24);
            video.setTextColor(Color.WHITE);
            video.setGravity(Gravity.CENTER);
            video.setBackgroundColor(Color.BLACK);
            video.setOnClickListener(v -> mRewardTask.setClicked(true));
            ((ViewGroup) getView()).addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            new Handler(Looper.getMainLooper()).postDelayed(this, 3000);
        }

        public void run() {
            ((ViewGroup) video.getParent()).removeView(video);
            mRewardTask.setPlay(true);
            mRewardTask.setEcpm(IAdSdk.ecpm);
            reward();
            if (mCloseOnResume) {
                onResume();
            }
        }
    }
}
