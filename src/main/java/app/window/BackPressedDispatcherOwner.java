package app.window;

import androidx.lifecycle.p0_2;

import annotations.NonNull;

public interface BackPressedDispatcherOwner extends p0_2 {
    /**
     * Implementations must not return null.
     */
    @NonNull
    AppStorage getOnBackPressedDispatcher();
}
