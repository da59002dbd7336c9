/*
 * Sorts unfinished orders before finished ones, each group by ascending number; with orderLevel 3,
 * numbers 1, 3, 5 sort as 3, 5, 1.
 */
package app.order;

import java.util.Comparator;

/** The current order first, then the later ones, and the finished ones last. */
public class OrderComparator implements Comparator<Order> {
    public OrderFragment fragment;

    public OrderComparator(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Order a, Order b) {
        if (a.isFinished() != b.isFinished()) {
            return a.isFinished() ? 1 : -1;
        }
        return a.getNumber() - b.getNumber();
    }
}
