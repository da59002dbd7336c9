// Stand-in for the ad SDK (com.wsadx.sdk): an ad that was loaded, with its price.
package com.wsadx.sdk;

public interface IAdInfo {
    int getEcpm();
}
