// Stand-in for the game server behind https://api.farm.example: one player's state in memory,
// served on 127.0.0.1 at every path that GameApiClient posts. Each answer carries the user, the
// status and the game object, plus what the path earns (reward, toast, dialog, cmd, data).
package net.caltano.garden;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmServer {
    public HttpServer http;
    public List<String> paths = new ArrayList<String>();
    public Map<String, String> last;
    public JSONObject user;
    public JSONArray lands, stock, seeds, history, tasks;
    public JSONObject ads = new JSONObject();
    public double[] options = {0.3, 1, 5};
    public int option, sown, draws;
    public long clock;

    public String start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void handle(HttpExchange ex) {
        try {
            Map<String, String> p = new TreeMap<String, String>();
            String form = new String(ex.getRequestBody().readAllBytes(), "utf-8");
            String query = ex.getRequestURI().getRawQuery();
            boolean signed = false;
            for (String pair : (form + "&&" + query).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
                signed |= pair.isEmpty() && sign(p).equals(p.get("sign"));
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/|/$", "");
            paths.add(path);
            last = p;
            byte[] body = answer(path, p, signed).toString().getBytes("utf-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject land(int i) {
        return lands.optJSONObject(i);
    }

    public JSONObject answer(String path, Map<String, String> p, boolean signed) throws Exception {
        JSONObject a = new JSONObject().put("error", 0);
        if (!signed) {
            return a.put("error", 1).put("toast", new JSONObject().put("message", "签名错误"));
        }
        if (path.equals("user/skip") || path.equals("user/sign_in")) {
            if (path.equals("user/sign_in") && p.get("token") == null) {
                return a.put("error", 2).put("toast", new JSONObject().put("message", "登录失败"));
            }
            newPlayer(p.get("openid") == null ? p.get("device") : p.get("openid"));
            a.put("cmd", "start");
        } else if (user == null || !user.getString("token").equals(p.get("token"))) {
            return a.put("error", 3).put("toast", new JSONObject().put("message", "请先登录"));
        }
        grow();
        int id = Integer.parseInt(p.getOrDefault("land", p.getOrDefault("plants", "-1")));
        JSONObject land = id < 0 ? null : land(id);
        switch (path) {
            case "game/seeding":
                int plant = Integer.parseInt(p.get("plants"));
                if (!land.getBoolean("locked") && land.getInt("plant") < 0 && seeds.getBoolean(plant)) {
                    land.put("plant", plant).put("time", 0).put("total", 60 * (plant + 1)).put("bug", ++sown % 2 == 0);
                }
                break;
            case "game/accelerate":
                land.put("time", land.getInt("total"));
                break;
            case "game/accelerate_all":
                for (int i = 0; i < lands.length(); i++) {
                    if (!land(i).getBoolean("bug")) land(i).put("time", land(i).getInt("total"));
                }
                break;
            case "game/debug":
                land.put("bug", false);
                break;
            case "game/unlock_land":
                land.put("locked", false);
                break;
            case "game/unlock_seed":
                seeds.put(id, true);
                break;
            case "game/harvest":
                int ripe = land.getInt("plant");
                if (ripe >= 0 && land.getInt("time") >= land.getInt("total")) {
                    land.put("plant", -1);
                    stock.put(ripe, stock.getInt(ripe) + 1);
                    add("coin", 10);
                    a.put("reward", new JSONObject().put("type", "harvest").put("title", "丰收啦").put("button", "收下")
                            .put("coin", 10).put("plants", 1).put("plants_id", ripe));
                    completeOrder();
                }
                break;
            case "user/recall":
            case "task/finish":
            case "app/inst/finish":
                add("coin", 20);
                a.put("reward", new JSONObject().put("type", path).put("title", "奖励").put("button", "好的").put("coin", 20));
                if (path.equals("task/finish")) {
                    for (int i = 0; i < tasks.length(); i++) {
                        if (tasks.getJSONObject(i).getString("id").equals(p.get("taskId"))) tasks.getJSONObject(i).put("done", true);
                    }
                }
                break;
            case "lottery/draw":
                JSONObject prize = new JSONObject().put("type", "lottery").put("title", "恭喜中奖").put("button", "收下");
                if (draws++ % 2 == 0) prize.put("coin", 50);
                else prize.put("points", 0.1);
                add(prize.has("coin") ? "coin" : "points", prize.optDouble("coin", 0.1));
                a.put("reward", prize);
                break;
            case "withdraw/list":
                if (p.containsKey("option")) {
                    for (int i = 0; i < options.length; i++) if (Double.parseDouble(p.get("option")) == options[i]) option = i;
                }
            case "withdraw/exchange":
                if (path.equals("withdraw/exchange")) {
                    double amount = options[option];
                    if (amount > user.getDouble("points") + 1e-6) {
                        a.put("toast", new JSONObject().put("message", "余额不足"));
                    } else {
                        add("points", -amount);
                        history.put(new JSONObject().put("time", "" + history.length()).put("amount", amount));
                        a.put("cmd", "withdraw_reward&points=" + amount);
                    }
                }
                JSONArray list = new JSONArray();
                for (int i = 0; i < options.length; i++) list.put(new JSONObject().put("amount", options[i]).put("selected", i == option));
                a.put("data", new JSONObject().put("balance", user.getDouble("points")).put("options", list));
                break;
            case "withdraw/history":
                a.put("data", new JSONObject().put("history", history));
                break;
            case "task/list":
                a.put("data", new JSONObject().put("tasks", tasks));
                break;
            case "user/id_card":
                a.put("toast", new JSONObject().put("message", "认证成功"));
                break;
            case "user/cancellation":
                a.put("dialog", new JSONObject().put("title", "注销账号").put("message", "注销后数据将被清除").put("button", "确认注销").put("cmd", "cancellation_confirm"));
                break;
            case "user/cancellation/confirm":
                user = null;
                return a.put("cmd", "sign_out");
            default:
                if (path.startsWith("reward/") && !path.equals("reward/cpm")) {
                    add("coin", 5);
                    a.put("toast", new JSONObject().put("message", "奖励已到账"));
                }
        }
        JSONArray orders = new JSONArray();
        for (int n = 1; n <= 30; n++) {
            orders.put(new JSONObject().put("number", n).put("price", 0.3).put("plants", new JSONArray().put(new JSONArray().put(n % 6).put(n))));
        }
        a.put("user", user).put("status", new JSONObject().put("count", sown));
        return a.put("game", new JSONObject().put("lands", lands).put("stock", stock).put("seeds", seeds).put("orders", orders).put("ads", ads));
    }

    public void newPlayer(String openid) throws Exception {
        user = new JSONObject().put("uid", openid).put("token", UUID.randomUUID().toString()).put("level", 1)
                .put("points", 0).put("coin", 0).put("step", 0).put("completed", 0).put("inter", false).put("splash", false);
        lands = new JSONArray();
        for (int i = 0; i < 6; i++) lands.put(new JSONObject().put("plant", -1).put("time", 0).put("total", 0).put("bug", false).put("locked", i >= 4));
        stock = new JSONArray("[0,0,0,0,0,0]");
        seeds = new JSONArray("[true,true,true,false,false,false]");
        history = new JSONArray();
        tasks = new JSONArray().put(new JSONObject().put("id", "order").put("title", "查看订单").put("reward", "+20金币").put("button", "去看看").put("cmd", "order"))
                .put(new JSONObject().put("id", "install").put("title", "试玩应用").put("reward", "+20金币").put("button", "去安装").put("cmd", "install&pkg=com.example.partner"));
        clock = System.currentTimeMillis();
    }

    public void add(String key, double amount) throws Exception {
        user.put(key, user.getDouble(key) + amount);
    }

    /** Plots grow with real time, except those with bugs. */
    public void grow() throws Exception {
        long now = System.currentTimeMillis();
        int seconds = (int) ((now - clock) / 1000);
        clock += seconds * 1000L;
        for (int i = 0; i < lands.length(); i++) {
            JSONObject l = land(i);
            if (l.getInt("plant") >= 0 && !l.getBoolean("bug")) l.put("time", Math.min(l.getInt("total"), l.getInt("time") + seconds));
        }
    }

    /** The current order is done once the stock covers its plants: the stock pays for it. */
    public void completeOrder() throws Exception {
        int n = user.getInt("completed") + 1;
        int plant = n % 6;
        if (n <= 30 && stock.getInt(plant) >= n) {
            stock.put(plant, stock.getInt(plant) - n);
            user.put("completed", n);
            add("points", 0.3);
        }
    }

    public static String sign(Map<String, String> p) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.append("net.caltano.garden").toString().getBytes("utf-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
