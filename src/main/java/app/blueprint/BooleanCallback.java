/*
 * Single-method callback delivering one boxed Boolean, which may be null.
 */
package app.blueprint;

public interface BooleanCallback {
    void onResult(Boolean bool);
}
