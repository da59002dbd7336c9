/*
 * Builds the order list rows: for each position it loads the Order into a reused OrderHolder,
 * fills up to four plant slots with progress toward the amounts the order needs, and sets the
 * title, price button and status tag from the order's finished and started flags. The orders list
 * is replaced by OrderFragment and read by index on every bind.
 */
package app.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.data.NumberFormat;
import app.data.config.GameConfig;

public class OrderAdapter extends RecyclerView.Adapter {
    public List<Order> orders = new ArrayList<Order>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so every view is set on every bind, in both branches, and none of
        // the previous row's state survives.
        OrderHolder orderHolder = (OrderHolder) holder;
        Order o = orders.get(position);
        orderHolder.order = o;
        int count = o.getPlantCount();
        GameConfig config = GameConfig.getInstance(orderHolder.title.getContext());
        // Only the holder's four slots are filled; an order with more plants than slots shows just
        // its first four, and unused slots are hidden.
        for (int i = 0; i < orderHolder.plantViews.length; i++) {
            if (i < count) {
                int plant = o.getPlantId(i);
                // A finished order shows a full bar (amount out of amount); an unfinished one
                // shows the player's stock from GameConfig, which bindProgress clamps, so stock 12
                // against a need of 5 shows 5/5.
                if (orderHolder.order.isFinished()) {
                    orderHolder.plantViews[i].bindProgress(plant,o.getPlantAmount(i),o.getPlantAmount(i));
                }else {
                    orderHolder.plantViews[i].bindProgress(plant, config.getStock(plant), o.getPlantAmount(i));
                }
                orderHolder.plantViews[i].setVisible(true);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so rows keep one layout
                // whatever their plant count.
                orderHolder.plantViews[i].setVisible(false);
            }
        }
        orderHolder.title.setText("第" + o.getNumber() + "个订单");
        orderHolder.button.setText(NumberFormat.formatPrice(o.getPrice()) + "元");
        // The button is only clickable while the order is unfinished and is drawn selected once it
        // has started; the tag below gets the same two flags.
        orderHolder.button.setEnabled(!orderHolder.order.isFinished());
        orderHolder.button.setSelected(orderHolder.order.isStarted());
        // Exactly one of three states applies: finished, not started, or in progress; only a
        // not-started order shows the reward tips.
        if (orderHolder.order.isFinished()) {
            orderHolder.tag.setText("已完成");
            orderHolder.button.setText("已完成");
            orderHolder.rewardTips.setVisibility(View.INVISIBLE);
        } else if (!orderHolder.order.isStarted()) {
            orderHolder.tag.setText("未开始");
            orderHolder.rewardTips.setVisibility(View.VISIBLE);
        } else {
            orderHolder.tag.setText("进行中");
            orderHolder.rewardTips.setVisibility(View.INVISIBLE);
        }
        orderHolder.tag.setEnabled(!orderHolder.order.isFinished());
        orderHolder.tag.setSelected(orderHolder.order.isStarted());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
