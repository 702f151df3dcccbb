/*
 * Index constants reachable statically or through the INSTANCE singleton; the two getters return
 * the first and second index values.
 */
package ui3;

import androidx.annotation.NonNull;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class Constants {
    @NonNull
    public static final Constants INSTANCE = new Constants();
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 0;

    public final int getFirstIndex() {
        return FIRST_INDEX;
    }

    public final int getSecondIndex() {
        return SECOND_INDEX;
    }
}
