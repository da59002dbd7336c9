/*
 * Global switch read by HttpRequester; when false, each request gets a Connection: close header.
 */
package lib.net.http;

public class HttpClientConfig {
    public static boolean reuseHttpClient;

    public static void setReuseHttpClient(boolean reuse) {
        reuseHttpClient = reuse;
    }
}
