/*
 * Holds two integer mode values, 0 for the default and 1 for the alternate, plus a source-only
 * annotation restricting members to the library group.
 */
package app.compat.core;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScopeConstants {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface LibraryGroupMarker {
    }
}
