// Stand-in for WeChat sign-in. It answers with the identity of the system property
// wechat.identity ("openid,token"), and with nulls, a failed login, when none is set.
package core.app.social;

import android.content.Context;

import core.app.service.ads.BindListener;

public class WechatLogin {
    public Context context;
    public String appId;

    public static WechatLogin create(Context context, String appId) {
        WechatLogin login = new WechatLogin();
        login.context = context;
        login.appId = appId;
        return login;
    }

    public void login(BindListener listener) {
        String[] identity = System.getProperty("wechat.identity", "").split(",");
        if (identity.length < 2) {
            listener.onBindResult("wechat", null, null);
        } else {
            listener.onBindResult("wechat", identity[0], identity[1]);
        }
    }
}
