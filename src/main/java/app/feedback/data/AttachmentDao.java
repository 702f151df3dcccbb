package app.feedback.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AttachmentDao {

    @Insert
    void insert(@de0.l_2 AttachmentEntity attachmentEntity);

    @Insert
    void insertAll(@de0.l_2 List<AttachmentEntity> attachmentEntityList);

    /**
     * Returns an empty list when no attachment has this feedbackRowId.
     */
    @Query("SELECT * FROM AttachmentEntity WHERE feedbackRowId = :feedbackRowid")
    @de0.l_2
    List<AttachmentEntity> getByFeedbackRowId(int feedbackRowid);

    @Query("DELETE FROM AttachmentEntity where feedbackRowId =:feedbackRowId")
    void deleteByFeedbackRowId(int feedbackRowId);

    /**
     * Removes only this feedback's attachments whose syncFailedCounter has reached 3. A row at 2
     * stays.
     */
    @Query("DELETE FROM AttachmentEntity WHERE feedbackRowId = :feedbackRowid AND syncFailedCounter >= 3")
    void deleteFailedByFeedbackRowId(int feedbackRowid);

    @Update
    void update(@de0.l_2 AttachmentEntity attachmentEntity);

    @Delete
    void delete(@de0.l_2 AttachmentEntity attachmentEntity);
}
