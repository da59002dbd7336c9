/*
 * Four entry points share one formatter.
 */
package app.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Writes a whole number without decimals, and otherwise with at most two. */
public class NumberFormat {
    public static String format(double value) {
        // Rounds half up to two places, then strips zeros: 2.0 gives "2", 3.456 gives "3.46", 10.0
        // gives "10"; NaN throws.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatDecimal(double value) {
        return format(value);
    }

    public static String formatAmount(double value) {
        return format(value);
    }
}
