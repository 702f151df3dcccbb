package packets;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * A packet of the realtime connection: named fields that travel as one JSON object. Null values
 * are left out.
 */
public class Packet {

    protected final Hashtable<String, Object> fields = new Hashtable<String, Object>();

    public Packet() {
    }

    public Packet(Map params) {
        if (params != null) {
            for (Object key : params.keySet()) {
                put(String.valueOf(key), params.get(key));
            }
        }
    }

    public Packet put(String key, Object value) {
        if (key != null && value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }
}
