/*
 * One-method callback; implementers such as the withdraw page also carry @JsonProperty setters.
 */
package app.core.game;

/** Takes the "data" object of a server answer through its @JsonProperty methods, then the error code. */
public interface DataCallback {
    void onDataLoaded(int error);
}
