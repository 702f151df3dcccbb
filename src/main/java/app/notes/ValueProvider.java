/*
 * Declares lookups by string key: one returns a string, the other an array of Double.
 */
package app.notes;

public interface ValueProvider {
    String getValueFromString(String key);
    Double[] getArray(String key);
}
