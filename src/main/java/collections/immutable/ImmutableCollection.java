/*
 * Marks a standard Collection as read-only by also extending ReadOnlyMarker.
 */
package collections.immutable;

import java.util.Collection;

import markers.ReadOnlyMarker;

public interface ImmutableCollection<E> extends Collection<E>, ReadOnlyMarker {
}
