/*
 * Status, body text and resolved URL of one HttpRequester call.
 */
package lib.net.http;

public class HttpResponse {
    public int status;
    public String body;
    public String requestUrl;

    public String getRequestUrl() {
        return requestUrl;
    }
}
