/*
 * Home page that draws the plots from GameConfig's shared JSON and edits that JSON in place.
 * plant, accelerate, harvest and debug change a plot's keys and then call refresh, which rebuilds
 * the header and every plot view from scratch. Each plot's click stores its index in selected and
 * dispatches the command for its state, and opening the page starts the music, draws once and
 * syncs the user.
 */
package core.app.page.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.NumberFormat;
import app.data.command.CommandHandler;
import app.data.config.GameConfig;
import app.game.api.GameApiClient;
import app.game.api.UserData;
import app.popup.PopDogGroup;
import app.popup.VisitorPop;
import core.app.data.sound.MusicPlayer;
import core.app.ui.BaseDialogFragment;
import net.caltano.conf.user.UserInfo;
import net.caltano.garden.R;

import org.json.JSONObject;

/** The farm home: the player's level, points and coin, and the plots. Tapping a plot sends the command of its state. */
public class MainFragment extends BaseDialogFragment {
    public PopDogGroup dogs;
    public VisitorPop visitor;
    /**
     * Index of the last tapped plot, -1 until a tap; set before its command is dispatched.
     */
    public int selected = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dogs = new PopDogGroup(view);
        visitor = new VisitorPop(view.findViewById(R.id.visitor));
        view.findViewById(R.id.guide).setOnClickListener(v -> v.setVisibility(View.GONE));
        MusicPlayer.getInstance(getActivity()).play();
        // Draws local state first, then syncs the user from the server.
        refresh();
        new GameApiClient(getActivity(), null).syncUser();
    }

    public View getContentView() {
        return getView();
    }

    public boolean onBackPressed() {
        // Works without a view; returns true only when it hid a showing guide, consuming the back
        // press.
        View guide = getView() == null ? null : getView().findViewById(R.id.guide);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            guide.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void showGuide() {
        getView().findViewById(R.id.guide).setVisibility(View.VISIBLE);
    }

    public JSONObject land(int index) {
        return GameConfig.getInstance(getActivity()).getLand(index);
    }

    public void set(int index, String key, Object value) {
        try {
            // An out-of-range index gives a null plot, and that failure, like any put failure, is
            // silently ignored.
            land(index).put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Plant id comes first, the plot index second; time restarts at 0 so the clock grows it from
     * scratch.
     */
    public void plant(int plants, int land) {
        set(land, "plant", plants);
        set(land, "time", 0);
        refresh();
    }

    public void accelerate(int land) {
        set(land, "time", land(land).optInt("total"));
        refresh();
    }

    public void accelerateAll() {
        GameConfig config = GameConfig.getInstance(getActivity());
        for (int i = 0; i < config.lands.length(); i++) {
            // Only growing plots: empty, ripe and bug-ridden plots are left alone.
            if (config.isGrowing(land(i))) {
                set(i, "time", land(i).optInt("total"));
            }
        }
        refresh();
    }

    public void harvest(int land) {
        GameConfig config = GameConfig.getInstance(getActivity());
        int plant = land(land).optInt("plant", -1);
        if (plant >= 0) {
            try {
                // Adds one to the stock slot of the plant id; put pads a shorter stock array up to
                // that index.
                config.stock.put(plant, config.getStock(plant) + 1);
            } catch (Exception e) {
            }
        }
        set(land, "plant", -1);
        refresh();
    }

    public void debug(int land) {
        set(land, "bug", false);
        refresh();
    }

    public void refresh() {
        View view = getView();
        // Returns early when the view is not created or already destroyed.
        if (view == null) {
            return;
        }
        UserInfo user = UserData.getInstance(getActivity()).getUserInfo();
        // Without a user the header keeps its previous text.
        if (user != null) {
            ((TextView) view.findViewById(R.id.level)).setText("Lv." + user.getLevel());
            ((TextView) view.findViewById(R.id.points)).setText("红包 " + NumberFormat.format(user.points));
            ((TextView) view.findViewById(R.id.coin)).setText("金币 " + user.coin);
        }
        LinearLayout lands = view.findViewById(R.id.lands);
        lands.removeAllViews();
        GameConfig config = GameConfig.getInstance(getActivity());
        for (int i = 0; i < config.lands.length(); i++) {
            JSONObject land = land(i);
            int plant = land.optInt("plant", -1);
            String text;
            String cmd;
            // State order matters: locked wins over everything, then empty, bug, ripe and growing.
            if (land.optBoolean("locked")) {
                text = "未解锁";
                cmd = "unlock_land&id=" + i;
            } else if (plant < 0) {
                text = "空地";
                cmd = "seed&land=" + i;
            } else if (land.optBoolean("bug")) {
                text = GameConfig.plantNames[plant] + " 有虫子";
                cmd = "debug&id=" + i;
            } else if (config.isRipe(land)) {
                text = GameConfig.plantNames[plant] + " 可收获";
                cmd = "harvest&id=" + i;
            } else {
                // Percent of growth with integer maths, e.g. time 30 of total 120 gives 25%;
                // max(1, total) keeps a missing total from dividing by zero.
                text = GameConfig.plantNames[plant] + " 生长中 " + land.optInt("time") * 100 / Math.max(1, land.optInt("total")) + "%";
                cmd = "accelerate&id=" + i;
            }
            TextView plot = new TextView(getActivity());
            plot.setText("土地" + (i + 1) + " " + text);
            plot.setTextColor(0xFFFFFFFF);
            plot.setPadding(24, 0, 24, 0);
            plot.setGravity(Gravity.CENTER_VERTICAL);
            plot.setBackgroundResource(land.optBoolean("locked") ? R.mipmap.land_locked : R.mipmap.land);
            if (plant >= 0) {
                // plantNames and plantImages need a plant id from 0 to 5.
                plot.setCompoundDrawablesWithIntrinsicBounds(GameConfig.plantImages[plant], 0, 0, 0);
            }
            // i changes each pass, so the lambda needs a final copy.
            final int index = i;
            final String command = cmd;
            plot.setOnClickListener(v -> {
                selected = index;
                CommandHandler.dispatch(v.getContext(), command);
            });
            // Height 0 with weight 1 gives every plot an equal share of the list's height.
            lands.addView(plot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void playAnim(float points, int coin, int plants) {
        TextView anim = getView().findViewById(R.id.anim);
        String text = "";
        if (points > 0) text += "+" + NumberFormat.format(points) + "红包 ";
        if (coin > 0) text += "+" + coin + "金币 ";
        // Plant id 0 is a real plant, so -1 means no plant to show; points and coin show only when
        // positive.
        if (plants >= 0) text += "+" + GameConfig.plantNames[plants];
        anim.setText(text);
        anim.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1, 0);
        fade.setDuration(1500);
        anim.startAnimation(fade);
        // Hidden after the 1.5 s fade ends, since the animation alone does not change visibility.
        anim.postDelayed(() -> anim.setVisibility(View.GONE), 1500);
    }
}
