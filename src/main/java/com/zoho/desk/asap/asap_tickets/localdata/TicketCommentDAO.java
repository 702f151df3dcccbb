/*
 * Reads and writes ticket comments in DeskTicketComment, where commentId is unique. Supports a
 * resync of one ticket's comments, single-comment changes and a full wipe.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

import java.util.ArrayList;
import java.util.List;

@Keep
@Dao
public abstract class TicketCommentDAO {

    @Transaction
    public void ticketCommentsSync(String ticketId, ArrayList<TicketCommentEntity> ticketCommentEntityList) {
        deleteTicketComments(ticketId);
        insertTicketComments(ticketCommentEntityList);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketComments(List<TicketCommentEntity> ticketCommentEntityList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketComment(TicketCommentEntity ticketCommentEntity);

    @Query("SELECT * FROM DeskTicketComment WHERE ticketId = :ticketId")
    public abstract List<TicketCommentEntity> getTicketComments(String ticketId);

    @Query("DELETE FROM DeskTicketComment WHERE ticketId= :ticketId")
    public abstract void deleteTicketComments(String ticketId);

    @Query("SELECT * FROM DeskTicketComment WHERE commentId = :commentId")
    public abstract TicketCommentEntity getTicketComment(String commentId);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateTicketComment(TicketCommentEntity ticketCommentEntity);

    @Query("DELETE FROM DeskTicketComment WHERE commentId= :commentId")
    public abstract void deleteTicketComment(String commentId);

    @Query("DELETE FROM DeskTicketComment")
    public abstract void deleteTicketComments();

}
