/*
 * Holds one count, set through its @JsonProperty setter when a response carries "count".
 */
package app.game.api;

import net.caltano.json.JsonProperty;

public class GameStatus {
    public int count;

    public int getCount() {
        return count;
    }

    @JsonProperty("count")
    public void setCount(int count) {
        this.count = count;
    }
}
