// Stand-in for the ad SDK's kuaishou brand: whether its SDK was started.
package com.wsadx.sdk.kuaishou;

public class InitSdk {
    public static boolean sInited;
}
