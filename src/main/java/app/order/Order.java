/*
 * Reads one order from JSON once; finished and started state compare number with the static
 * orderLevel shared by all orders.
 */
package app.order;

import org.json.JSONArray;
import org.json.JSONObject;

/** An order of the game object: its number, price and up to four plants, each [id, amount]. */
public class Order {
    public static int orderLevel;
    public int number;
    public float price;
    public JSONArray plants;

    public Order(JSONObject json) {
        number = json.optInt("number");
        // A missing price gives NaN.
        price = (float) json.optDouble("price");
        plants = json.optJSONArray("plants");
    }

    public int getPlantCount() {
        // Caps at four; callers must keep i below this for the two getters below, which throw on a
        // missing entry.
        return plants == null ? 0 : Math.min(4, plants.length());
    }

    public int getPlantId(int i) {
        return plants.optJSONArray(i).optInt(0);
    }

    public int getPlantAmount(int i) {
        return plants.optJSONArray(i).optInt(1);
    }

    public boolean isFinished() {
        // With orderLevel 3, order 2 is finished and order 3 is started.
        return number < orderLevel;
    }

    public boolean isStarted() {
        return number == orderLevel;
    }

    public int getNumber() {
        return number;
    }

    public float getPrice() {
        return price;
    }
}
