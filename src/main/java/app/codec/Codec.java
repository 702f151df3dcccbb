/*
 * Converts values from type T to S and back; decode results are declared non-null.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;

public interface Codec<T, S> {

    S encode(@NotNull T value);

    @NotNull
    T decode(S value);
}
