/*
 * Read-only Map that also exposes its entries and keys as ImmutableSet and its values as an
 * ImmutableCollection.
 */
package collections.immutable;

import androidx.annotation.NonNull;

import java.util.Map;

import markers.ReadOnlyMarker;

public interface ImmutableMap<K, V> extends Map<K, V>, ReadOnlyMarker {
    @NonNull
    ImmutableSet<Map.Entry<K, V>> entries();

    @NonNull
    ImmutableSet<K> keys();

    @NonNull
    ImmutableCollection<V> immutableValues();
}
