// Stand-in for the ad SDK (com.wsadx.sdk): what a splash ad tells its activity.
package com.wsadx.sdk;

public interface ISplashListener {
    void onTick(long millisUntilFinished);

    void onClick();

    void onError(String msg);

    void onDismiss();

    void onPresent();
}
