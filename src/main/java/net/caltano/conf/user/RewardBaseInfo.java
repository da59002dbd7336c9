/*
 * Holds the state of one reward offer (whether it played, whether it was video, whether it was
 * clicked, its ecpm and a command string). It can be restored from a Bundle and saved back to one
 * under the same keys, so an instance survives a save and restore. When the reward is granted,
 * onReward closes the dialog if mClose is set, then hands the command to CommandHandler, adding
 * ecpm and click data when ecpm is positive.
 */
package net.caltano.conf.user;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import app.data.command.CommandHandler;
import core.app.ui.BaseDialogFragment;

import net.caltano.json.JsonProperty;

@Keep
public abstract class RewardBaseInfo<T extends RewardBaseInfo>{
    public boolean mPlay;
    public boolean mVideo;
    public boolean mClicked;
    public String mCmd;
    public int mEcpm;
    /**
     * Defaults to true, so onReward closes the dialog whenever a command exists, unless a caller
     * clears this flag.
     */
    public boolean mClose = true;

    public OnRewardListener<T> mOnRewardListener;

    public RewardBaseInfo(Bundle bundle) {
        if (bundle != null) {
            setPlay(bundle.getBoolean("play"));
            setVideo(bundle.getBoolean("video"));
            setClicked(bundle.getBoolean("clicked"));
            setEcpm(bundle.getInt("ecpm"));
            setCmd(bundle.getString("cmd"));
        }
    }

    @Keep
    public RewardBaseInfo() {
    }

    public boolean isPlay() {
        return mPlay;
    }

    @JsonProperty("play")
    public void setPlay(boolean play) {
        mPlay = play;
    }

    public boolean isVideo() {
        return mVideo;
    }

    @JsonProperty("video")
    public void setVideo(boolean video) {
        mVideo = video;
    }

    public boolean isClicked() {
        return mClicked;
    }

    public void setClicked(boolean clicked) {
        mClicked = clicked;
    }

    public String getCmd() {
        return mCmd;
    }

    @JsonProperty("cmd")
    public void setCmd(String cmd) {
        mCmd = cmd;
    }

    public int getEcpm() {
        return mEcpm;
    }

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }

    public void setOnRewardListener(OnRewardListener listener) {
    }

    public void save(Bundle bundle) {
        bundle.putBoolean("play", isPlay());
        bundle.putBoolean("video", isVideo());
        bundle.putBoolean("clicked", isClicked());
        bundle.putInt("ecpm", getEcpm());
        bundle.putString("cmd", getCmd());
    }

    public interface OnRewardListener<T> {
    }

    public boolean onReward(BaseDialogFragment dialog, T info) {
        // The result is true exactly when a command exists, so an empty or null command neither
        // closes the dialog nor dispatches anything.
        boolean result = !TextUtils.isEmpty(mCmd);
        if (mClose && !TextUtils.isEmpty(mCmd))
            dialog.close();
        if (!TextUtils.isEmpty(mCmd)) {
            String cmd = mCmd;
            // Example: mCmd "x?t=1", mEcpm 30 and mClicked true give "x?t=1&ecpm=30&click=true";
            // with mEcpm 0 the command is sent unchanged.
            if (mEcpm > 0) {
                cmd += "&ecpm=" + mEcpm + "&click=" + mClicked;
            }
            CommandHandler.handle(dialog.getContext(), cmd);
        }
        return result;
    }
}
