/*
 * Holds the title, message, button label and optional command of a server-sent alert. They are
 * filled through the JsonProperty setters or the three-argument constructor.
 */
package net.caltano.conf.alert;

import net.caltano.json.JsonProperty;

public class DialogInfo {
    public String title;
    public String message;
    /**
     * The default label holds only for the no-argument constructor when the answer has no button
     * key. The three-argument constructor always overwrites it, even with null.
     */
    public String button = "确定";
    public String cmd;

    public DialogInfo() {
    }

    public DialogInfo(String title, String message, String button) {
        this.title = title;
        this.message = message;
        this.button = button;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

    public String getCmd() {
        return cmd;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        this.button = button;
    }

    @JsonProperty("cmd")
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
