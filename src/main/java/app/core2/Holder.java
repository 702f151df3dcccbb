/*
 * Exposes one shared, eagerly created instance through INSTANCE and holds no state of its own.
 */
package app.core2;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class Holder {
    @NotNull
    public static final Holder INSTANCE = new Holder();
    public static final int $stable = 0;

}
