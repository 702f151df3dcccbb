package app.contextaware;

import android.content.Context;

import de0.l_2;
import de0.m_2;

/**
 * Defines objects that can provide access to the current context.
 */
public interface ContextAvailableProvider {

    /**
     * Returns the currently available context if one is set, otherwise null.
     */
    @m_2
    Context peekAvailableContext();

    /**
     * Add a listener that will be called when a new context is available.
     *
     * @param listener listener to add
     */
    void addOnContextAvailableListener(@l_2 OnContextAvailableListener listener);

    /**
     * Removes a listener if it has already been added.
     *
     * @param listener listener to remove
     */
    void removeOnContextAvailableListener(@l_2 OnContextAvailableListener listener);

}
