/*
 * Integer constants 0, 1 and 2, inlined into callers, plus a shared instance.
 */
package app.core;

import androidx.annotation.NonNull;

public final class ZennonixConstants {
    @NonNull
    public static final ZennonixConstants instance = new ZennonixConstants();

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int ZERO = 0;
}
