/*
 * Shows a withdrawal success dialog with a rotating light and the withdrawn amount, formatted with
 * a plus sign; any click on its close or button views, or back, closes it.
 */
package app.reward;

import android.os.Bundle;
import android.view.View;

import core.app.ui.BaseDialogFragment;
import app.data.NumberFormat;
import common.view.RewardTracker;
import net.caltano.garden.R;

public class WithdrawSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read only in onViewCreated, so it must be set before the view is created to be shown; it
     * defaults to 6.
     */
    public float rewardAmount = 6f;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_withdraw;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.btn).setOnClickListener(this);
        // 4000 ms is passed as the rotation duration.
        RewardTracker.rotate(view.findViewById(R.id.light), 4000L);
        RewardTracker.setText(view, R.id.reward, "+" + NumberFormat.formatAmount(rewardAmount));
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
