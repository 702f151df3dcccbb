/*
 * Shared storage settings: the database file name, a timestamp pattern with milliseconds and a
 * literal Z, and the default kotlinx Json instance.
 */
package zim.repository;

public final class ImDbConfig {
    public static final String DB_NAME = "im.db";
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static kotlinx.serialization.json.Json getDefaultStore() {
        return DEFAULT_STORE;
    }

    public static final kotlinx.serialization.json.Json DEFAULT_STORE = kotlinx.serialization.json.Json.Default;
}
