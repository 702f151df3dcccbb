/*
 * Copies a collection into a new HashSet wrapped unmodifiable, rejecting null elements with
 * NullPointerException.
 */
package camera;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/** Utility functions for converting Collections into UnmodifiableSet. */
public final class ImmutableSets {
    public static <T> Set<T> toUnmodifiableSet(Collection<T> collection) {
        Set<T> internalSet = new HashSet<>(collection.size());
        for (T element : collection) {
            // Duplicates collapse here: a collection of a, a, b yields a two-element set.
            internalSet.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableSet(internalSet);
    }
}
