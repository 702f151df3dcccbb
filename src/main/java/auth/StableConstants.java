/*
 * Provides one shared instance of a final class that declares no fields or methods of its own.
 */
package auth;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class StableConstants {

    @NotNull
    public static final StableConstants instance = new StableConstants();
}
