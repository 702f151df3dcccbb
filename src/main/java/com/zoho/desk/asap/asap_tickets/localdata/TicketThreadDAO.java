/*
 * Persists ticket conversation threads in DeskTicketThread, keyed on the unique threadId. Offers a
 * per-ticket resync plus single-thread reads and writes.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import java.util.ArrayList;
import java.util.List;

@Keep
@Dao
public abstract class TicketThreadDAO {

    @Transaction
    public void ticketThreadsSync(String ticketId, ArrayList<TicketThreadEntity> ticketThreadEntityList) {
        deleteTicketThreads(ticketId);
        insertTicketThreads(ticketThreadEntityList);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketThreads(List<TicketThreadEntity> ticketThreadEntityList);

    /**
     * Matches by the _id primary key and returns the number of rows changed, 0 when that key is
     * not in the table.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract int updateTicketThread(TicketThreadEntity ticketThreadEntity);

    /**
     * A thread whose threadId is already stored replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketThread(TicketThreadEntity ticketThreadEntity);

    @Query("SELECT * FROM DeskTicketThread WHERE ticketId = :ticketId")
    public abstract List<TicketThreadEntity> getTicketThreads(String ticketId);

    @Query("DELETE FROM DeskTicketThread WHERE ticketId= :ticketId")
    public abstract void deleteTicketThreads(String ticketId);

    @Query("DELETE FROM DeskTicketThread")
    public abstract void deleteTicketThreads();

    @Query("SELECT * FROM DeskTicketThread WHERE threadId = :threadId")
    public abstract TicketThreadEntity getTicketThread(String threadId);

}
