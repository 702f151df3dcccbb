/*
 * Holds no values besides the $stable field, which is zero.
 */
package appconfig;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class Constants {
    public static final int $stable = 0;
}
