/*
 * Binds typed, nullable values to statement parameters by index, for the binders function given to
 * Database.
 */
package app.database;

import org.jetbrains.annotations.Nullable;

public interface ParameterBinder {
    void bindString(int index, @Nullable String value);
    void bindBytes(int index, @Nullable byte[] value);
    void bindLong(int index, @Nullable Long value);
    void bindDouble(int index, @Nullable Double value);
}
