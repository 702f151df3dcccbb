/*
 * Marks a standard Set as a read-only collection through ImmutableCollection and ReadOnlyMarker.
 */
package collections.immutable;

import java.util.Set;

import markers.ReadOnlyMarker;

public interface ImmutableSet<E> extends Set<E>, ImmutableCollection<E>, ReadOnlyMarker {
}
