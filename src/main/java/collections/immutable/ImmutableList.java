/*
 * Read-only List whose default subList returns an ImmutableSubList view over the same backing list
 * instead of copying elements.
 */
package collections.immutable;

import base.AbstractListBase;

import checks.IndexChecks;

import androidx.annotation.NonNull;

import java.util.List;

import markers.ReadOnlyMarker;

public interface ImmutableList<E> extends List<E>, ImmutableCollection<E>, ReadOnlyMarker {
    @Override
    @NonNull
    default ImmutableList<E> subList(int fromIndex, int toIndex) {
        return new ImmutableSubList<>(this, fromIndex, toIndex);
    }

    /**
     * The view keeps the backing list, a start offset and an exclusive end, and reads view index i
     * from backing index offset plus i.
     */
    public static final class ImmutableSubList<E> extends AbstractListBase<E> implements ImmutableList<E> {
        @NonNull
        public final ImmutableList<E> list;
        public final int offset;
        public int size;
        public final int end;

        public ImmutableSubList(@NonNull ImmutableList<? extends E> list, int offset, int end) {
            this.list = (ImmutableList<E>) list;
            this.offset = offset;
            this.end = end;
            // The range is checked against the backing list before size is derived, so size is end
            // minus offset, e.g. offset 2 and end 5 give size 3.
            IndexChecks.checkRange(this.offset, this.end, list.size());
            this.size = this.end - offset;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        @NonNull
        public ImmutableList<E> subList(int fromIndex, int toIndex) {
            IndexChecks.checkRange(fromIndex, toIndex, this.size);
            // Nested views point straight at the backing list: subList(1, 3) on a view with offset
            // 2 gives offset 3 and end 5, so views never stack.
            return new ImmutableSubList<>(this.list, this.offset + fromIndex, this.offset + toIndex);
        }

        @Override
        public E get(int index) {
            IndexChecks.checkIndex(index, this.size);
            return this.list.get(this.offset + index);
        }
    }
}
