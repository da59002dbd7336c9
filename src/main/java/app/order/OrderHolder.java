/*
 * Holds the views of one order row: four plant slots, the title, price button, status tag and
 * reward tips, all looked up once in the constructor. OrderAdapter sets order on each bind, and a
 * click on the button shows a toast chosen by that order's state.
 */
package app.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.app.ui.BaseActivity;
import common.view.RewardTracker;
import net.caltano.garden.R;

public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by OrderAdapter on each bind; onClick reads whichever order was bound last.
     */
    public Order order;
    /**
     * A fixed four slots, matching the four plant views in the row layout.
     */
    public OrderPlantView[] plantViews = new OrderPlantView[4];
    public TextView title;
    public TextView button;
    public TextView tag;
    public TextView rewardTips;

    public OrderHolder(ViewGroup parent) {
        super(RewardTracker.inflate(parent, R.layout.item_order));
        plantViews[0] = new OrderPlantView(itemView.findViewById(R.id.plants_0));
        plantViews[1] = new OrderPlantView(itemView.findViewById(R.id.plants_1));
        plantViews[2] = new OrderPlantView(itemView.findViewById(R.id.plants_2));
        plantViews[3] = new OrderPlantView(itemView.findViewById(R.id.plants_3));
        title = itemView.findViewById(R.id.title);
        button = itemView.findViewById(R.id.button);
        tag = itemView.findViewById(R.id.tag);
        rewardTips = itemView.findViewById(R.id.reward_tips);
        button.setOnClickListener(this);
    }


    /**
     * Finished is checked before started, so a finished order always gets the first message; only
     * an order that is neither finished nor started gets the last one.
     */
    @Override
    public void onClick(View v) {
        if (order.isFinished()) {
            BaseActivity.showToast("已领取～");
        } else if (order.isStarted()) {
            BaseActivity.showToast("订单进行中，快去完成吧～");
        } else {
            BaseActivity.showToast("请先完成靠前的订单～");
        }
    }
}
