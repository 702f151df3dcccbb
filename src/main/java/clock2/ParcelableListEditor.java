package clock2;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parcelable editor for list of times that keeps a current position.
 */
public interface ParcelableListEditor extends Parcelable {

    /**
     * This interface does not extend ListEditor, so a class implementing both satisfies isDirty
     * and isReady with one method each.
     */
    boolean isDirty();

    /**
     * Adds a new time at the current list position.
     *
     * @param newTime time to insert
     * @param current field, may be null
     * @param filter  field to take into account
     * @return inserted time
     */
    @NotNull
    TimeOfDay insertWithPosition(@NotNull TimeOfDay newTime, @Nullable TimeOfDay.TimeField current, @NotNull TimeOfDay.TimeField filter);

    /**
     * @return whether the current position could be moved for the given time, position and field
     */
    boolean canMove(@Nullable TimeOfDay currentTimer, int field, @NotNull TimeOfDay.TimeField newPosition);

    boolean isReady();
}
