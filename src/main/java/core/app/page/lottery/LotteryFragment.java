/*
 * Reuses the list layout, titling it and showing its button; each tap posts a draw through a new
 * client without a callback.
 */
package core.app.page.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.game.api.GameApiClient;
import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

/** The lottery: a draw posts lottery/draw/, and the prize comes back as a reward. */
public class LotteryFragment extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText("幸运抽奖");
        TextView btn = view.findViewById(R.id.btn);
        btn.setText("开始抽奖");
        btn.setVisibility(View.VISIBLE);
        // A fresh GameApiClient per tap, so no client state carries between draws.
        btn.setOnClickListener(v -> new GameApiClient(getActivity(), null).postDefault("https://api.farm.example/lottery/draw/"));
    }
}
