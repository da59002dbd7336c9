/*
 * Holds the single message of a server-sent toast, set from the JSON key message.
 */
package net.caltano.conf.alert;

import net.caltano.json.JsonProperty;

public class ToastInfo {
    public String message;

    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }
}
