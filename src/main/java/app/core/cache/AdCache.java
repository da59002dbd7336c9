/*
 * A static map, shared app-wide, from a string key to a list of IAdInfo entries.
 */
package app.core.cache;

import com.wsadx.sdk.IAdInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AdCache {
    public static Map<String, LinkedList<IAdInfo>> ads = new HashMap<String, LinkedList<IAdInfo>>();
}
