/*
 * Shows withdrawal progress toward a fixed target of 30 completed orders, reading the completed
 * count from UserData and filling the finished and remaining counts, the text and the bar. The
 * button and close both go through close(), which dispatches a command before dismissing.
 */
package app.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.app.ui.BaseDialogFragment;
import app.data.command.CommandHandler;
import app.game.api.UserData;
import common.view.RewardTracker;
import net.caltano.garden.R;

public class WithdrawFragment extends BaseDialogFragment implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_withdraw;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }

    @Override
    public boolean close() {
        // Dispatched before super.close(), while the fragment still has its context.
        CommandHandler.dispatch(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        Context context = view.getContext();
        TextView finish = view.findViewById(R.id.finish);
        TextView left = view.findViewById(R.id.left);
        TextView progressDesc = view.findViewById(R.id.progress_desc);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        // The count is read once, when the view is created; the dialog does not refresh while
        // open.
        int orderCount = UserData.getInstance(context).getOrderProgress().getCompletedCount();
        finish.setText(orderCount + "个");
        // The subtraction runs before the string is joined, so 12 completed gives "18个".
        left.setText(30 - orderCount + "个");
        // With 12 completed the text is "12 / 30" and the bar is 12 out of a maximum of 30.
        progressDesc.setText(orderCount + " / 30");
        progressBar.setMax(30);
        progressBar.setProgress(orderCount);
        View btn = view.findViewById(R.id.btn);
        RewardTracker.animateButton(btn);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button does nothing else here; it closes the dialog just as the close view does.
        if (id == R.id.btn||id == R.id.close) {
            close();
        }
    }
}
