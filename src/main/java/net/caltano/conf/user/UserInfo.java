/*
 * Receives the user part of a server answer through setters keyed by JsonProperty. It exposes
 * level, step and the completed count through getters, and the other fields directly. Every JSON
 * key matches its setter's field name.
 */
package net.caltano.conf.user;

import net.caltano.json.JsonProperty;

/** The "user" object of a server answer: the player, the guide step and the completed orders. */
public class UserInfo {
    public String uid;
    public String token;
    /**
     * Starts as an empty string, so it is null only if an answer sets null.
     */
    public String filter = "";
    public int level;
    public float points;
    public int coin;
    public int step;
    public int completed;
    /**
     * The flags stay false until an answer sets them. RulesTest expects a JSON string true to
     * arrive here as a boolean.
     */
    public boolean exam;
    public boolean restricted;
    public boolean splash;
    public boolean inter;

    public int getLevel() {
        return level;
    }

    public int getStep() {
        return step;
    }

    /**
     * Returns the completed field, which the JSON key completed fills through setCompleted.
     */
    public int getCompletedCount() {
        return completed;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("filter")
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @JsonProperty("level")
    public void setLevel(int level) {
        this.level = level;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("coin")
    public void setCoin(int coin) {
        this.coin = coin;
    }

    @JsonProperty("step")
    public void setStep(int step) {
        this.step = step;
    }

    @JsonProperty("completed")
    public void setCompleted(int completed) {
        this.completed = completed;
    }

    @JsonProperty("exam")
    public void setExam(boolean exam) {
        this.exam = exam;
    }

    @JsonProperty("restricted")
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    @JsonProperty("splash")
    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    @JsonProperty("inter")
    public void setInter(boolean inter) {
        this.inter = inter;
    }
}
