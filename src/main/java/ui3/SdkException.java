/*
 * Checked exception that carries only a message, which may be null.
 */
package ui3;

import androidx.annotation.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
        parameters = 0
)
public final class SdkException extends Exception {
    public static final int stableFlag = 0;

    public SdkException(@Nullable String message) {
        super(message);
    }
}
