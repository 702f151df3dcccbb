/*
 * Declares Room access to FeedbackEntity rows keyed by an int rowId: an insert that returns the
 * new row ID, lookup, update, delete by entity or by rowId, and a read of up to ten rows.
 */
package app.feedback.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FeedbackDao {

    @Insert
    long insert(@org.jetbrains.annotations.NotNull FeedbackEntity feedback);

    /**
     * Null when no row has that rowId.
     */
    @org.jetbrains.annotations.Nullable
    @Query("SELECT * FROM FEEDBACKENTITY WHERE rowId = :rowId")
    FeedbackEntity getByRowId(int rowId);

    @Update
    void update(@org.jetbrains.annotations.NotNull FeedbackEntity feedbackEntity);

    @Delete
    void delete(@org.jetbrains.annotations.NotNull FeedbackEntity feedbackEntity);

    @Query("SELECT * FROM FEEDBACKENTITY LIMIT 10")
    @org.jetbrains.annotations.NotNull
    List<FeedbackEntity> getAll();

    @Query("DELETE FROM FEEDBACKENTITY where rowId = :rowId")
    void deleteByRowId(int rowId);
}
