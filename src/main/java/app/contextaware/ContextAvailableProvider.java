package app.contextaware;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines objects that can provide access to the current context.
 */
public interface ContextAvailableProvider {

    /**
     * Returns the currently available context if one is set, otherwise null.
     */
    @Nullable
    Context peekAvailableContext();

    /**
     * Add a listener that will be called when a new context is available.
     *
     * @param listener listener to add
     */
    void addOnContextAvailableListener(@NotNull OnContextAvailableListener listener);

    /**
     * Removes a listener if it has already been added.
     *
     * @param listener listener to remove
     */
    void removeOnContextAvailableListener(@NotNull OnContextAvailableListener listener);

}
