/*
 * Redeclares the editable collection operations for sets so each returns an ImmutableSetEditable,
 * letting calls chain without casts.
 */
package collections.immutable;

import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Set;

import markers.MutableSetMarker;

public interface ImmutableSetEditable<E> extends ImmutableSet<E>, ImmutableCollectionEditable<E> {
    @NonNull
    ImmutableSetEditable<E> addAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableSetEditable<E> addItem(E element);

    @NonNull
    ImmutableSetBuilder<E> builder();

    @NonNull
    ImmutableSetEditable<E> clearAll();

    @NonNull
    ImmutableSetEditable<E> removeAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableSetEditable<E> removeItem(E element);

    /**
     * removeWhere takes a Kotlin Function1 that maps each element to a Boolean.
     */
    @NonNull
    ImmutableSetEditable<E> removeWhere(@NonNull Function1<? super E, Boolean> function1);

    @NonNull
    ImmutableSetEditable<E> retainItems(@NonNull Collection<? extends E> collection);

    /**
     * The set builder is a plain Set tagged with MutableSetMarker that also serves as a collection
     * builder, and its build() returns an ImmutableSetEditable.
     */
    public interface ImmutableSetBuilder<E> extends Set<E>, ImmutableCollectionEditable.ImmutableCollectionBuilder<E>, MutableSetMarker {
        @NonNull
        ImmutableSetEditable<E> build();
    }
}
