/*
 * Checks the order list, the unfreeze progress and withdrawing, mostly from a guest whose first
 * order is complete. bind builds a row straight from the fragment's adapter and clicks its button,
 * so each check reads the row's texts and the toast that the click raised.
 */
package net.caltano.garden;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import app.order.OrderFragment;
import app.order.OrderHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends Farm {
    /** A guest who harvested the plant of order 1, which completes it. */
    public void firstOrder() throws Exception {
        guest();
        cmd("seeding&land=0&plants=1");
        cmd("accelerate&id=0");
        cmd("harvest&id=0");
    }

    /**
     * Creates and binds a holder outside the RecyclerView layout, so any position, even one off
     * screen, can be read. View type 0 is passed for every row.
     */
    public OrderHolder bind(OrderFragment f, int position) {
        OrderHolder holder = (OrderHolder) f.orderAdapter.createViewHolder((RecyclerView) f.getView().findViewById(R.id.list), 0);
        f.orderAdapter.bindViewHolder(holder, position);
        holder.button.performClick();
        return holder;
    }

    @Test
    public void ordersListCurrentFirstAndFinishedLast() throws Exception {
        firstOrder();
        cmd("order");
        OrderFragment f = (OrderFragment) top();
        OrderHolder current = bind(f, 0);
        assertEquals("第2个订单 进行中 0/2", current.title.getText() + " " + current.tag.getText() + " " + current.plantViews[0].progressDesc.getText());
        assertEquals("订单进行中，快去完成吧～", ShadowToast.getTextOfLatestToast());
        assertEquals("未开始", bind(f, 1).tag.getText());
        assertEquals("请先完成靠前的订单～", ShadowToast.getTextOfLatestToast());
        // Position 29 is the last of thirty rows, where the finished first order sorts.
        OrderHolder finished = bind(f, 29);
        assertEquals("第1个订单 已完成 1/1", finished.title.getText() + " " + finished.tag.getText() + " " + finished.plantViews[0].progressDesc.getText());
        assertEquals("已领取～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfreezeShowsCompletedAgainstThirty() throws Exception {
        firstOrder();
        cmd("unfreeze");
        // One completed order out of 30 leaves 29.
        assertEquals("1 / 30", text(R.id.progress_desc));
        assertEquals("29个", text(R.id.left));
    }

    @Test
    public void withdrawExchangesAndShowsHistory() throws Exception {
        firstOrder();
        cmd("withdraw");
        assertEquals("余额 0.3元", text(R.id.balance));
        // An amount above the 0.3 balance leads to the insufficient-balance toast after the submit
        // tap.
        tap(activity, "5元");
        tap(activity, "立即提现");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        tap(activity, "0.3元");
        tap(activity, "立即提现");
        assertEquals("+0.3", text(R.id.reward));
        // After choosing the 0.3 amount that fits the balance, the exchange is the latest recorded
        // request.
        assertEquals("withdraw/exchange", server.paths.get(server.paths.size() - 1));
        cmd("back");
        tap(activity, "提现记录");
        assertEquals("0  0.3元\n", text(R.id.list));
    }

    @Test
    public void withdrawRewardShowsTheAmount() throws Exception {
        guest();
        cmd("withdraw_reward&points=0.3");
        assertEquals("+0.3", text(R.id.reward));
    }
}
