/*
 * Offers a reward that, in video mode, is earned by playing a video: the button starts playback,
 * reward() only sets mCloseOnResume, and onResume then grants the base reward when the fragment
 * comes back. The view is filled from the RewardTask, with an optional layout or image, a
 * background and a skip link that grants the reward at once.
 */
package app.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wsadx.sdk.reward.RewardBaseFragment;

import app.data.command.CommandHandler;
import common.view.RewardTracker;
import net.caltano.conf.RewardTask;
import net.caltano.garden.R;

public class VideoRewardDialog extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    public VideoRewardDialog() {
        mRewardTask = new RewardTask(null);
        // Video mode is on by default; isVideo() decides the button's action and when reward()
        // grants.
        mRewardTask.setVideo(true);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward;
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle args) {
        return new RewardTask(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        RewardTracker.setText(view, R.id.title, mRewardTask.getTitle());
        RewardTracker.setText(view, R.id.desc, mRewardTask.getDesc());
        RewardTracker.setText(view, R.id.reward, mRewardTask.getReward());
        // A resource id of 0 means there is no extra content. A resource of type layout is
        // inflated and attached to desc_layout; any other type is set as the image of desc_img.
        if (mRewardTask.getLayoutResId() != 0) {
            if ("layout".equals(view.getResources().getResourceTypeName(mRewardTask.getLayoutResId()))) {
                ViewGroup descLayout = view.findViewById(R.id.desc_layout);
                LayoutInflater.from(descLayout.getContext()).inflate(mRewardTask.getLayoutResId(), descLayout, true);
            } else {
                ((ImageView) view.findViewById(R.id.desc_img)).setImageResource(mRewardTask.getLayoutResId());
            }
            // The background is applied to desc_img in both cases, and only when extra content is
            // present.
            if (mRewardTask.getBackgroundResId() != 0) {
                view.findViewById(R.id.desc_img).setBackgroundResource(mRewardTask.getBackgroundResId());
            }
        }
        view.findViewById(R.id.close).setOnClickListener(this);
        if (mRewardTask.getSkip() != null) {
            TextView t = view.findViewById(R.id.skip);
            t.setText(mRewardTask.getSkip());
            t.setVisibility(View.VISIBLE);
            // The skip text is shown whenever it is set, but it only responds to taps when times
            // is above 1.
            if (mRewardTask.getTimes() > 1) {
                t.setOnClickListener(this);
            }
        }
        TextView button = view.findViewById(R.id.btn);
        button.setText(mRewardTask.getButton());
        button.setOnClickListener(this);
        if (!mRewardTask.isVideo()) {
            button.setBackgroundResource(R.mipmap.btn_min);
            // Non-video tasks get the smaller button image with 6 pixels of right and bottom
            // padding.
            button.setPadding(0, 0, 6, 6);
        }
        RewardTracker.animateButton(button);
    }

    @Override
    public void reward() {
        // Video rewards are granted once the fragment resumes
        if (mRewardTask.isVideo()) {
            mCloseOnResume = true;
        } else {
            super.reward();
        }
    }

    @Override
    public boolean close() {
        if (mRewardTask.getEcpm() <= 0) {
            CommandHandler.dispatch(getContext(), "show_inter&reset=true");
        }
        super.close();
        return true;
    }

    @Override
    public void onResume() {
        if (mRewardTask.isVideo() && mCloseOnResume) {
            // Runs before super.onResume(), so the reward is granted first once the fragment
            // returns after reward() set the flag.
            super.reward();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close || id == R.id.btn) {
            if (mRewardTask.isVideo()) {
                // In video mode the button plays the video and leaves the dialog open; the close
                // view, and the button when not in video mode, close it without granting anything
                // here.
                if (id == R.id.btn) {
                    mVideoContainer.playVideo();
                    return;
                }
            }
            close();
            return;
        }
        if (id == R.id.skip) {
            // Calls the base reward directly, skipping this class's video deferral, so skipping
            // grants at once and then closes.
            super.reward();
            close();
            return;
        }
    }

}
