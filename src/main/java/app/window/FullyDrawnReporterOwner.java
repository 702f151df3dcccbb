package app.window;

import annotations.NonNull;

public interface FullyDrawnReporterOwner {
    /**
     * Implementations must not return null.
     */
    @NonNull
    BorderStyleUpdate getFullyDrawnReporter();
}
