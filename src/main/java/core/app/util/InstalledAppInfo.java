/*
 * Plain holder for a package name, channel, label and market URL.
 */
package core.app.util;

public class InstalledAppInfo {
    public String packageName;
    public String channel;
    public String name;
    public String marketUrl;
}
