/*
 * Declares Room access to AttachmentEntity rows grouped by an int feedbackRowId: single and list
 * inserts, a read of one feedback's attachments, update and delete of one entity, and two bulk
 * deletes by feedbackRowId.
 */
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
    void insert(@org.jetbrains.annotations.NotNull AttachmentEntity attachmentEntity);

    @Insert
    void insertAll(@org.jetbrains.annotations.NotNull List<AttachmentEntity> attachmentEntityList);

    @Query("SELECT * FROM AttachmentEntity WHERE feedbackRowId = :feedbackRowid")
    @org.jetbrains.annotations.NotNull
    List<AttachmentEntity> getByFeedbackRowId(int feedbackRowid);

    @Query("DELETE FROM AttachmentEntity where feedbackRowId =:feedbackRowId")
    void deleteByFeedbackRowId(int feedbackRowId);

    /**
     * Removes only that feedback's rows whose syncFailedCounter is 3 or more; a row at 2 stays.
     */
    @Query("DELETE FROM AttachmentEntity WHERE feedbackRowId = :feedbackRowid AND syncFailedCounter >= 3")
    void deleteFailedByFeedbackRowId(int feedbackRowid);

    @Update
    void update(@org.jetbrains.annotations.NotNull AttachmentEntity attachmentEntity);

    @Delete
    void delete(@org.jetbrains.annotations.NotNull AttachmentEntity attachmentEntity);
}
