/*
 * Reports whether an item can be selected, whether it is enabled, and which integer IDs are
 * selected.
 */
package app.compat.core;

import java.util.Set;

public interface SelectionState {

    boolean isSelectable();

    boolean isEnabled();

    Set<Integer> getSelectedIds();
}
