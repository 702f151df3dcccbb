/*
 * Lifecycle owner that also exposes an androidx OnBackPressedDispatcher, which must not be null.
 */
package app.window;

import androidx.lifecycle.LifecycleOwner;

import androidx.annotation.NonNull;

public interface BackPressedDispatcherOwner extends LifecycleOwner {
    @NonNull
    androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher();
}
