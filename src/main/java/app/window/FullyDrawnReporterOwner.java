/*
 * Provides a non-null androidx FullyDrawnReporter to whoever holds this owner.
 */
package app.window;

import androidx.annotation.NonNull;

public interface FullyDrawnReporterOwner {
    @NonNull
    androidx.activity.FullyDrawnReporter getFullyDrawnReporter();
}
