/*
 * Exposes one flag telling whether the implementing object is checked.
 */
package app.compat.core;

public interface Checkable {
    boolean isChecked();
}
