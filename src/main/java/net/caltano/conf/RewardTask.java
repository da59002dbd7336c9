/*
 * Carries one reward offer from a parsed server answer to the dialog that shows it. The JSON keys
 * reach the fields through the setters tagged with JsonProperty. The Bundle constructor and save
 * copy every field after the base class's own, so a dialog rebuilt from its arguments gets the
 * same values. The key names must match in both methods, or a value is lost on restore.
 */
package net.caltano.conf;

import android.os.Bundle;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.json.JsonProperty;

/** The "reward" of a server answer, kept in a reward dialog's arguments. */
public class RewardTask extends RewardBaseInfo<RewardTask> {
    public String type;
    public String title;
    public String desc;
    public String button;
    public String reward;
    public String skip;
    public float points;
    public int coin;
    public int plants;
    /**
     * -1 marks no plant. The Bundle constructor uses the same default when the key is absent, so
     * restoring gives -1 rather than getInt's usual 0.
     */
    public int plantsId = -1;
    public float wechat;
    public int times;
    /**
     * Both resource ids stay 0 unless code sets them or a restored Bundle holds them.
     */
    public int layoutResId;
    public int backgroundResId;

    public RewardTask() {
    }

    /**
     * The base constructor runs first and receives the same bundle, even when it is null. A null
     * bundle leaves every field at its declared default, including plantsId at -1.
     */
    public RewardTask(Bundle bundle) {
        super(bundle);
        if (bundle != null) {
            type = bundle.getString("type");
            title = bundle.getString("title");
            desc = bundle.getString("desc");
            button = bundle.getString("button");
            reward = bundle.getString("reward");
            skip = bundle.getString("skip");
            // A missing numeric key comes back as 0 from getFloat and getInt. The one exception is
            // plantsId below, which passes its own default.
            points = bundle.getFloat("points");
            coin = bundle.getInt("coin");
            plants = bundle.getInt("plants");
            plantsId = bundle.getInt("plantsId", -1);
            wechat = bundle.getFloat("wechat");
            times = bundle.getInt("times");
            layoutResId = bundle.getInt("layoutResId");
            backgroundResId = bundle.getInt("backgroundResId");
        }
    }

    /**
     * Writes each field under the key the Bundle constructor reads. The base class saves first,
     * and the bundle must not be null, since the putString calls below need it.
     */
    @Override
    public void save(Bundle bundle) {
        super.save(bundle);
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        bundle.putString("button", button);
        bundle.putString("reward", reward);
        bundle.putString("skip", skip);
        bundle.putFloat("points", points);
        bundle.putInt("coin", coin);
        bundle.putInt("plants", plants);
        bundle.putInt("plantsId", plantsId);
        bundle.putFloat("wechat", wechat);
        bundle.putInt("times", times);
        bundle.putInt("layoutResId", layoutResId);
        bundle.putInt("backgroundResId", backgroundResId);
    }

    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton() {
        return button;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        this.button = button;
    }

    public String getReward() {
        return reward;
    }

    /**
     * reward and skip have no JsonProperty key, so only code or a restored Bundle sets them.
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public float getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    public int getCoin() {
        return coin;
    }

    @JsonProperty("coin")
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPlants() {
        return plants;
    }

    @JsonProperty("plants")
    public void setPlants(int plants) {
        this.plants = plants;
    }

    public int getPlantsId() {
        return plantsId;
    }

    /**
     * The JSON key is plants_id, while the Bundle key is plantsId.
     */
    @JsonProperty("plants_id")
    public void setPlantsId(int plantsId) {
        this.plantsId = plantsId;
    }

    public float getWechat() {
        return wechat;
    }

    @JsonProperty("wechat")
    public void setWechat(float wechat) {
        this.wechat = wechat;
    }

    public int getTimes() {
        return times;
    }

    /**
     * RewardTest sets 2 here and then finds a direct-claim button in the shown dialog.
     */
    @JsonProperty("times")
    public void setTimes(int times) {
        this.times = times;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /**
     * The layout and background ids have no JSON key either. They come from code or from the
     * Bundle.
     */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
