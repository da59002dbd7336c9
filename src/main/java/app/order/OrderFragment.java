/*
 * Shows the order list dialog: on view creation it stores which order is current, copies and sorts
 * the configured orders, and hands them to an OrderAdapter on a vertical RecyclerView. Back and
 * the close button both go through close(), which dispatches a command before dismissing.
 */
package app.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.app.ui.BaseDialogFragment;
import app.data.command.CommandHandler;
import app.data.config.GameConfig;
import app.game.api.UserData;
import net.caltano.garden.R;

public class OrderFragment extends BaseDialogFragment implements View.OnClickListener {
    public OrderAdapter orderAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public boolean onBackPressed() {
        // close() always returns true, so the back press is consumed.
        return close();
    }

    @Override
    public boolean close() {
        // The command is dispatched before super.close(), while the fragment still has its
        // context.
        CommandHandler.dispatch(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        final Context context = view.getContext();
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bg).setOnClickListener(this);
        orderAdapter = new OrderAdapter();
        // The current order is the one after the completed ones
        Order.orderLevel = UserData.getInstance(context).getOrderProgress().getCompletedCount() + 1;
        // The config's list is copied so that sorting reorders only this copy.
        List<Order> orderList = new ArrayList<Order>(GameConfig.getInstance(context).getOrders());
        // The comparator is given this fragment and runs once here; the adapter receives the list
        // in the resulting order.
        Collections.sort(orderList, new OrderComparator(this));
        orderAdapter.orders = orderList;
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(orderAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            close();
        }
    }
}
