/*
 * Carries an optional Cookie header value for a request and receives its result; callback does
 * nothing unless overridden.
 */
package lib.helper.request;

import lib.net.http.HttpResponse;

public abstract class JsonRequestCallback<T> {
    public String cookie;

    public void cookies(String cookie) {
        this.cookie = cookie;
    }

    public void callback(String url, T result, HttpResponse response) {
    }
}
