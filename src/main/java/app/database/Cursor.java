/*
 * Row cursor contract: next moves to a row, and typed getters read a column by index, each
 * possibly null.
 */
package app.database;

import org.jetbrains.annotations.Nullable;

import java.io.Closeable;

public interface Cursor extends Closeable {
    boolean next();
    @Nullable String getString(int index);
    @Nullable Long getLong(int index);
    @Nullable Double getDouble(int index);
    @Nullable byte[] getBytes(int index);
}
