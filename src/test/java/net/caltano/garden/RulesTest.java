/*
 * Checks rules that need no activity: number formatting to at most two decimals, the order sort,
 * and how the response dispatcher turns JSON values into setter types.
 */
package net.caltano.garden;

import static org.junit.Assert.*;

import app.core.json.ResponseDispatcher;
import app.data.NumberFormat;
import app.order.Order;
import app.order.OrderComparator;
import net.caltano.conf.user.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest {
    @Test
    public void numbersShowAtMostTwoDecimals() {
        assertEquals("5", NumberFormat.format(5));
        assertEquals("0.3", NumberFormat.formatAmount(0.3f));
        assertEquals("1.24", NumberFormat.formatPrice(1.236));
    }

    @Test
    public void currentOrderFirstThenLaterThenFinished() throws Exception {
        List<Order> orders = new ArrayList<Order>();
        for (int n = 1; n <= 4; n++) {
            orders.add(new Order(new JSONObject().put("number", n)));
        }
        // Static state that stays 3 for later tests in the run. Order 3 is current, so it sorts
        // first, then 4, then the finished 1 and 2.
        Order.orderLevel = 3;
        Collections.sort(orders, new OrderComparator(null));
        assertEquals("3412", "" + orders.get(0).number + orders.get(1).number + orders.get(2).number + orders.get(3).number);
        assertTrue(orders.get(0).isStarted() && orders.get(2).isFinished() && !orders.get(1).isFinished());
    }

    @Test
    public void dispatcherConvertsValuesToTheSettersTypes() throws Exception {
        UserInfo user = new UserInfo();
        // String values convert to int and boolean, a JSON null leaves coin at 0, and the unknown
        // key other is ignored.
        new ResponseDispatcher().dispatch(new JSONObject("{level:'3',exam:'true',points:1.5,coin:null,other:1}"), user);
        assertEquals(3, user.level);
        assertTrue(user.exam);
        assertEquals(1.5f, user.points, 0);
        assertEquals(0, user.coin);
    }
}
