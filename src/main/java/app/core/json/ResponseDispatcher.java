/*
 * Maps a JSONObject onto an object by reflection: dispatch indexes the target's public
 * one-argument @JsonProperty methods by name and calls the matching ones with values shaped by
 * convert, which recurses into dispatch for nested classes.
 */
package app.core.json;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.caltano.json.JsonProperty;

import org.json.JSONArray;
import org.json.JSONObject;

/** Calls each @JsonProperty method of a target whose key the JSON holds, in the JSON's key order. */
public class ResponseDispatcher {
    public void dispatch(JSONObject json, Object target) throws Exception {
        Map<String, Method> methods = new HashMap<String, Method>();
        for (Method m : target.getClass().getMethods()) {
            JsonProperty p = m.getAnnotation(JsonProperty.class);
            // Only public one-parameter methods qualify; of two with the same name, the later in
            // getMethods wins.
            if (p != null && m.getParameterTypes().length == 1) {
                methods.put(p.value(), m);
            }
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Method m = methods.get(key);
            // Unmatched keys are skipped; a setter that throws stops the remaining keys.
            if (m != null) {
                m.invoke(target, convert(json.get(key), m.getParameterTypes()[0]));
            }
        }
    }

    public Object convert(Object value, Class<?> type) throws Exception {
        if (value == JSONObject.NULL) {
            // A JSON null gives null, or zero or false for primitives, which invoke cannot take as
            // null.
            return type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            // Values pass through double and are then cast, so "3.9" gives 3 for an int; other
            // numeric types get the double itself.
            double d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
            if (type == int.class || type == Integer.class) return (int) d;
            if (type == long.class || type == Long.class) return (long) d;
            if (type == float.class || type == Float.class) return (float) d;
            return d;
        }
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            return value;
        }
        // Other types need a public no-argument constructor and a JSONObject value.
        Object object = type.getConstructor().newInstance();
        dispatch((JSONObject) value, object);
        return object;
    }
}
