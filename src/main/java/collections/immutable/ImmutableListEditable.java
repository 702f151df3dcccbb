/*
 * Adapts the editable collection operations to lists. The inherited ones are redeclared to return
 * ImmutableListEditable, and index-based insert, insertAll, removeAt and replace are added, each
 * also returning ImmutableListEditable so calls chain.
 */
package collections.immutable;

import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;

import markers.MutableListMarker;

public interface ImmutableListEditable<E> extends ImmutableList<E>, ImmutableCollectionEditable<E> {
    @NonNull
    ImmutableListEditable<E> addAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableListEditable<E> addItem(E element);

    @NonNull
    ImmutableListBuilder<E> builder();

    @NonNull
    ImmutableListEditable<E> clearAll();

    @NonNull
    ImmutableListEditable<E> insert(int i, E element);

    @NonNull
    ImmutableListEditable<E> insertAll(int i, @NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableListEditable<E> removeAllItems(@NonNull Collection<? extends E> collection);

    @NonNull
    ImmutableListEditable<E> removeAt(int i);

    @NonNull
    ImmutableListEditable<E> removeItem(E element);

    @NonNull
    ImmutableListEditable<E> removeWhere(@NonNull Function1<? super E, Boolean> function1);

    @NonNull
    ImmutableListEditable<E> replace(int i, E element);

    @NonNull
    ImmutableListEditable<E> retainItems(@NonNull Collection<? extends E> collection);

    /**
     * The list builder is a plain List tagged with MutableListMarker that also serves wherever a
     * collection builder is expected, and its build() returns an ImmutableListEditable.
     */
    public interface ImmutableListBuilder<E> extends List<E>, ImmutableCollectionEditable.ImmutableCollectionBuilder<E>, MutableListMarker {
        @NonNull
        ImmutableListEditable<E> build();
    }
}
