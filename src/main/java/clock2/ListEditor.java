package clock2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base editor for list of times
 */
public interface ListEditor {

    boolean isDirty();

    int getCount();

    /**
     * Declared separately from getCount, so each implementation decides how the two relate.
     */
    boolean isEmpty();

    /**
     * Tests whether a time could be inserted at the given position.
     *
     * @param expectedTime time to test
     * @param position     position to insert at
     * @return true if the time could be inserted
     */
    boolean canInsert(@Nullable TimeOfDay expectedTime, int position);

    int getSize();

    /**
     * Adds a time to the list.
     *
     * @param expectedTime time to add
     * @param field        field to be considered for the insert position
     * @return added time
     */
    @NotNull
    TimeOfDay insert(@NotNull TimeOfDay expectedTime, @Nullable TimeOfDay.TimeField field);

    /**
     * Reports whether the editor is ready; the interface attaches no other rule to it.
     */
    boolean isReady();
}
