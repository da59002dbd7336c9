/*
 * Each request counts in pending from the start until its callback returns, and each call runs on
 * a new thread. The worker URL-encodes the params as a form, POSTs it with the callback's cookie,
 * reads the body from the input or error stream, and parses it as a JSONObject or passes the raw
 * string. The callback always runs on the main looper, with a null result on any failure.
 */
package lib.helper.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lib.net.http.HttpClientConfig;
import lib.net.http.HttpResponse;

import org.json.JSONObject;

/**
 * Posts form parameters off the main thread and hands the parsed answer back on it. The system
 * property garden.server, when set, replaces https://api.farm.example in every URL.
 */
public class HttpRequester {
    public static final String SERVER = "https://api.farm.example";
    public static final AtomicInteger pending = new AtomicInteger();
    public Context context;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public <T> void request(final String url, final Map<String, String> params, final Class<T> type,
                            final JsonRequestCallback<T> callback) {
        pending.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final HttpResponse response = new HttpResponse();
            // The callback still receives the original url; only response.requestUrl carries the
            // replaced server prefix.
            response.requestUrl = url.replace(SERVER, System.getProperty("garden.server", SERVER));
            T result = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    // Values go through String.valueOf, so a null value is sent as the text
                    // "null".
                    form.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(response.requestUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (callback.cookie != null) conn.setRequestProperty("Cookie", callback.cookie);
                // Without reuse, asks for the connection to be closed after this request.
                if (!HttpClientConfig.reuseHttpClient) conn.setRequestProperty("Connection", "close");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("utf-8"));
                }
                response.status = conn.getResponseCode();
                // Status 400 and above reads the error stream, which can be null; the loop guards
                // for that and leaves an empty body.
                InputStream in = response.status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                response.body = buf.toString("utf-8");
                // Any other type is cast from the body string, so only JSONObject and String work;
                // a JSON parse failure leaves result null but keeps the body.
                if (type == JSONObject.class) result = type.cast(new JSONObject(response.body));
                else result = type.cast(response.body);
            } catch (Exception e) {
                // A failure before any body was read puts the exception text in body for the
                // callback.
                if (response.body == null) response.body = String.valueOf(e);
            }
            final T parsed = result;
            main.post(() -> {
                try {
                    callback.callback(url, parsed, response);
                } finally {
                    // Decrementing in finally clears the count even when the callback throws.
                    pending.decrementAndGet();
                }
            });
        }).start();
    }
}
