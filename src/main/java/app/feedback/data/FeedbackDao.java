package app.feedback.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FeedbackDao {

    /**
     * Returns the rowid of the newly inserted row.
     */
    @Insert
    long insert(@de0.l_2 FeedbackEntity feedback);

    /**
     * Null when no row has this rowId.
     */
    @de0.m_2
    @Query("SELECT * FROM FEEDBACKENTITY WHERE rowId = :rowId")
    FeedbackEntity getByRowId(int rowId);

    @Update
    void update(@de0.l_2 FeedbackEntity feedbackEntity);

    @Delete
    void delete(@de0.l_2 FeedbackEntity feedbackEntity);

    /**
     * At most ten rows, in no order SQL guarantees.
     */
    @Query("SELECT * FROM FEEDBACKENTITY LIMIT 10")
    @de0.l_2
    List<FeedbackEntity> getAll();

    @Query("DELETE FROM FEEDBACKENTITY where rowId = :rowId")
    void deleteByRowId(int rowId);
}
