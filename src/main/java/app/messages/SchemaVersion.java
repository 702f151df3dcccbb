/*
 * Exposes schema version 3, assigned once in a static initializer and returned by getVersion.
 */
package app.messages;

public final class SchemaVersion {
    public static final int VERSION;

    static {
        VERSION = 3;
    }

    public static final int getVersion() {
        return VERSION;
    }
}
