/*
 * Receives a bind result as type, openid and token.
 */
package core.app.service.ads;

public interface BindListener {
    void onBindResult(String type, String openid, String token);
}
