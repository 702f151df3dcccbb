/*
 * Copies a collection into a new list in iteration order and wraps it unmodifiable; a null element
 * throws NullPointerException.
 */
package camera;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Utility functions for converting Collections into UnmodifiableList. */
public final class ImmutableLists {
    public static <T> List<T> toUnmodifiableList(Collection<T> collection) {
        // Sized up front to avoid regrowth while copying.
        List<T> internalList = new ArrayList<>(collection.size());
        for (T element : collection) {
            internalList.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(internalList);
    }
}
