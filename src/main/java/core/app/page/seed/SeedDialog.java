/*
 * Builds a tappable list with one row per seed in the game config, showing the plant name and
 * image. Tapping an unlocked seed dispatches a seeding command for the selected land; tapping a
 * locked seed dispatches an unlock command for that seed's index.
 */
package core.app.page.seed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.command.CommandHandler;
import app.data.config.GameConfig;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.MainActivity;
import net.caltano.garden.R;

/** The seeds of GameConfig for the plot last tapped on the home. */
public class SeedDialog extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText("选择种子");
        LinearLayout list = view.findViewById(R.id.list);
        // The land index is read once, when the view is built, so every row's command targets the
        // plot selected at that moment; the host activity must be a MainActivity.
        int land = ((MainActivity) getActivity()).mainFragment.selected;
        GameConfig config = GameConfig.getInstance(getActivity());
        // seeds sets the row count and shares its index with plantNames and plantImages, so those
        // two arrays must be at least as long as seeds.
        for (int i = 0; i < config.seeds.length(); i++) {
            boolean unlocked = config.seeds.optBoolean(i);
            TextView seed = new TextView(getActivity());
            seed.setText(GameConfig.plantNames[i] + (unlocked ? "" : " (解锁)"));
            seed.setCompoundDrawablesWithIntrinsicBounds(GameConfig.plantImages[i], 0, 0, 0);
            seed.setPadding(8, 8, 8, 8);
            String cmd = unlocked ? "seeding&land=" + land + "&plants=" + i + "&close=true" : "unlock_seed&id=" + i;
            seed.setOnClickListener(v -> CommandHandler.dispatch(v.getContext(), cmd));
            list.addView(seed);
        }
    }
}
