package app.stats.buffer;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import app.database.ParameterBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects every value passed to the ParameterBinder callbacks in call order. The index argument is ignored,
 * so list positions follow call order, not index, and null values stay as entries.
 */
public final class ValueBuffer implements ParameterBinder {

    public final @NotNull List<Object> values = new ArrayList();

    // Returns a copy of the collected values and empties the buffer.
    public final @NotNull List<Object> drain() {
        List snapshot = CollectionsKt.toList(this.values);
        this.values.clear();
        return snapshot;
    }

    @Override
    public void bindDouble(int index, @Nullable Double value) {
        this.values.add(value);
    }

    @Override
    public void bindLong(int index, @Nullable Long value) {
        this.values.add(value);
    }

    @Override
    public void bindBytes(int index, @Nullable byte[] value) {
        this.values.add(value);
    }

    @Override
    public void bindString(int index, @Nullable String value) {
        this.values.add(value);
    }
}
