/*
 * Declares change operations on a read-only collection, each returning an
 * ImmutableCollectionEditable so calls can be chained through the returned values. builder() gives
 * an ordinary Collection tagged with MutableCollectionMarker, and its build() returns an
 * ImmutableCollectionEditable.
 */
package collections.immutable;

import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;

import java.util.Collection;

import markers.MutableCollectionMarker;

public interface ImmutableCollectionEditable<E> extends ImmutableCollection<E> {
    @NonNull
    ImmutableCollectionEditable<E> addAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableCollectionEditable<E> addItem(E element);

    @NonNull
    ImmutableCollectionBuilder<E> builder();

    @NonNull
    ImmutableCollectionEditable<E> clearAll();

    @NonNull
    ImmutableCollectionEditable<E> removeAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableCollectionEditable<E> removeItem(E element);

    /**
     * The predicate is a Kotlin Function1 that maps each element to a Boolean.
     */
    @NonNull
    ImmutableCollectionEditable<E> removeWhere(@NonNull Function1<? super E, Boolean> function1);

    @NonNull
    ImmutableCollectionEditable<E> retainItems(@NonNull Collection<? extends E> collection);

    public interface ImmutableCollectionBuilder<E> extends Collection<E>, MutableCollectionMarker {
        @NonNull
        ImmutableCollectionEditable<E> build();
    }
}
