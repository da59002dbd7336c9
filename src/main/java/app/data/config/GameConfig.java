/*
 * Holds the farm state as raw JSONArrays set through the @JsonProperty setters, and runs a
 * one-second clock on the main thread. resume starts the tick, each run advances every growing
 * plot's time by one and reposts itself, and pause removes it; reset also empties the arrays. The
 * plot objects are edited in place, by the home page too, and a "refresh" broadcast follows any
 * tick that grew something.
 */
package app.data.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.data.command.CommandHandler;
import app.order.Order;
import core.app.service.ads.ConfigManager;
import net.caltano.garden.R;
import net.caltano.json.JsonProperty;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "game" object of a server answer: the plots (plant, time grown, time to ripen, locked, bug),
 * the stock and seeds by plant, and the orders. While resumed, the clock grows the plots each second.
 */
public class GameConfig implements Runnable {
    /**
     * Indexed by plant id, 0 to 5; plantImages must keep the same order and length.
     */
    public static String[] plantNames = {"白菜", "萝卜", "玉米", "番茄", "茄子", "南瓜"};
    public static int[] plantImages = {R.mipmap.plant_0, R.mipmap.plant_1, R.mipmap.plant_2,
            R.mipmap.plant_3, R.mipmap.plant_4, R.mipmap.plant_5};
    public static GameConfig instance;
    public Context context;
    /**
     * Main-looper handler, so ticks run on the UI thread alongside the page that edits the plots.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;
    public JSONArray lands = new JSONArray();
    public JSONArray stock = new JSONArray();
    public JSONArray seeds = new JSONArray();
    public JSONArray orders = new JSONArray();

    public static GameConfig getInstance(Context context) {
        // Rebuilt when the application context differs, dropping any loaded state.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GameConfig();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    @JsonProperty("lands")
    public void setLands(JSONArray lands) {
        this.lands = lands;
    }

    @JsonProperty("stock")
    public void setStock(JSONArray stock) {
        this.stock = stock;
    }

    @JsonProperty("seeds")
    public void setSeeds(JSONArray seeds) {
        this.seeds = seeds;
    }

    @JsonProperty("orders")
    public void setOrders(JSONArray orders) {
        this.orders = orders;
    }

    @JsonProperty("ads")
    public void setAds(JSONObject ads) throws Exception {
        ConfigManager manager = ConfigManager.getInstance(context);
        for (Iterator<String> keys = ads.keys(); keys.hasNext(); ) {
            String key = keys.next();
            manager.put(key, ads.get(key));
        }
    }

    public JSONObject getLand(int index) {
        return lands.optJSONObject(index);
    }

    public boolean isRipe(JSONObject land) {
        // A missing plant counts as -1, so empty; missing time and total are both 0, which already
        // counts as ripe.
        return land.optInt("plant", -1) >= 0 && land.optInt("time") >= land.optInt("total");
    }

    /** Planted, free of bugs and not yet ripe: the clock grows it. */
    public boolean isGrowing(JSONObject land) {
        return land.optInt("plant", -1) >= 0 && !land.optBoolean("bug") && !isRipe(land);
    }

    public int getStock(int plant) {
        // stock is indexed by plant id; a missing slot reads as 0.
        return stock.optInt(plant);
    }

    public List<Order> getOrders() {
        List<Order> list = new ArrayList<Order>();
        for (int i = 0; i < orders.length(); i++) {
            list.add(new Order(orders.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public void run() {
        // Plots with bugs and ripe plots are skipped; one shared flag sends a single refresh
        // instead of one per plot.
        boolean grown = false;
        for (int i = 0; i < lands.length(); i++) {
            JSONObject land = getLand(i);
            if (isGrowing(land)) {
                try {
                    land.put("time", land.optInt("time") + 1);
                    grown = true;
                } catch (Exception e) {
                }
            }
        }
        if (grown) {
            CommandHandler.broadcast(context, "refresh");
        }
        // Reposts every time; only pause stops the loop, by removing the pending callback.
        handler.postDelayed(this, 1000);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void resume() {
        // The running flag keeps a second resume from posting a second loop that would tick twice
        // a second.
        if (!running) {
            running = true;
            handler.postDelayed(this, 1000);
        }
    }

    public void reset() {
        // Stops the clock before dropping the state.
        pause();
        lands = new JSONArray();
        stock = new JSONArray();
        seeds = new JSONArray();
        orders = new JSONArray();
    }
}
