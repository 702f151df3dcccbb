package app.core;

import androidx.annotation.NonNull;

public final class StatusConstants {
    @NonNull
    public static final StatusConstants instance = new StatusConstants();

    /**
     * Compile-time constants inlined into callers; the values match ZennonixConstants.ONE and ZERO,
     * but the two types are separate.
     */
    public static final int ONE = 1;
    public static final int ZERO = 0;
}
