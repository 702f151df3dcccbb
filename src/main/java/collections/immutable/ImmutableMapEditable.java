/*
 * Adds change operations to a read-only map, each returning an ImmutableMapEditable so calls
 * chain. builder() gives a Map tagged with MutableMapMarker whose build() returns an
 * ImmutableMapEditable.
 */
package collections.immutable;

import androidx.annotation.NonNull;

import java.util.Map;

import markers.MutableMapMarker;

public interface ImmutableMapEditable<K, V> extends ImmutableMap<K, V> {
    @NonNull
    ImmutableMapBuilder<K, V> builder();

    @NonNull
    ImmutableMapEditable<K, V> clearAll();

    @NonNull
    ImmutableMapEditable<K, V> putEntry(final K key, final V value);

    @NonNull
    ImmutableMapEditable<K, V> putAllEntries(@NonNull Map<? extends K, ? extends V> elements);

    @NonNull
    ImmutableMapEditable<K, V> removeKey(K key);

    @NonNull
    ImmutableMapEditable<K, V> removeEntry(K key, V value);

    public interface ImmutableMapBuilder<K, V> extends Map<K, V>, MutableMapMarker {
        @NonNull
        ImmutableMapEditable<K, V> build();
    }
}
