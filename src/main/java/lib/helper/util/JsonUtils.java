/*
 * Converts objects to org.json values recursively: null becomes JSONObject.NULL, strings, numbers
 * and booleans pass through, collections become arrays, maps are keyed by the string form of each
 * key, and any other object becomes its public instance fields.
 */
package lib.helper.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String toJson(Object object) {
        return String.valueOf(wrap(object));
    }

    public static Object wrap(Object o) {
        // A failure while filling this level, such as putting a NaN field, turns the whole object
        // into NULL; a failure inside a nested value nulls only that value.
        try {
            if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) {
                return o == null ? JSONObject.NULL : o;
            }
            if (o instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection) o) array.put(wrap(item));
                return array;
            }
            JSONObject json = new JSONObject();
            if (o instanceof Map) {
                for (Map.Entry e : ((Map<?, ?>) o).entrySet()) json.put(String.valueOf(e.getKey()), wrap(e.getValue()));
                return json;
            }
            for (Field f : o.getClass().getFields()) {
                // getFields returns public fields, including inherited ones; static ones are
                // skipped.
                if (!Modifier.isStatic(f.getModifiers())) json.put(f.getName(), wrap(f.get(o)));
            }
            return json;
        } catch (Exception e) {
            return JSONObject.NULL;
        }
    }
}
