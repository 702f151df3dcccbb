/*
 * Keeps ticket lists in DeskTickets, grouped by the filterStatus and filterType they were fetched
 * with, and optionally by department and account. A sync replaces exactly the slice that matches
 * those filters. Its SQL is built by hand because the department and account conditions are
 * optional, while the fixed-shape lookups use plain @Query methods.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import java.util.List;

@Keep
@Dao
public abstract class TicketDAO {


    @Transaction
    public void ticketsSync(List<TicketEntity> ticketEntityList, String status, String type, String deptId, String accId) {
        checkConditionAndDeleteTickets(status, type, deptId, accId);
        insertTicketsList(ticketEntityList);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketsList(List<TicketEntity> ticketEntityList);

    @RawQuery
    public abstract int deleteTicketsWithRawQuery(SimpleSQLiteQuery sqlQuery);

    @RawQuery
    public abstract List<TicketEntity> getTicketsWithRawQuery(SimpleSQLiteQuery sqlQuery);

    // Doubles single quotes so a value cannot leave its SQL string literal
    private static String escapeSql(String value) {
        // Example: ab'c becomes ab''c, which SQLite reads back as ab'c inside the quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    // "101" as department and "201" as account mean no filter on that column
    private String getCondition(String deptId, String accId) {
        // Example: deptId "7" with accId "201" gives " AND departmentId='7'"; with both null, or
        // both at their no-filter values, the result is empty.
        String con = "";
        if (deptId != null && !"101".equalsIgnoreCase(deptId)) {
            con += " AND departmentId='" + escapeSql(deptId) + "'";
        }
        if (accId != null && !"201".equalsIgnoreCase(accId)) {
            con += " AND accountId='" + escapeSql(accId) + "'";
        }
        return con;
    }

    @Transaction
    public void checkConditionAndDeleteTickets(String status, String type, String deptId, String accId) {
        // Status and type are always compared; getCondition then narrows the match by department
        // or account when given.
        String sql = "DELETE FROM DeskTickets WHERE filterStatus='" + escapeSql(status) + "' AND filterType='" + escapeSql(type) + "'";
        sql += getCondition(deptId, accId);
        SimpleSQLiteQuery deletQuery= new SimpleSQLiteQuery(sql);
        deleteTicketsWithRawQuery(deletQuery);
    }

    @Transaction
    public List<TicketEntity> checkConditionAndGetTickets(String status, String type, String deptId, String accId) {
        String sql = "SELECT * from DeskTickets WHERE filterStatus='" + escapeSql(status) + "' AND filterType='" + escapeSql(type) + "'";
        sql += getCondition(deptId, accId);
        // Sorting by _id returns tickets in insertion order, which after a sync is the order of
        // the synced list.
        sql += " ORDER BY _id";
        SimpleSQLiteQuery selectQuery= new SimpleSQLiteQuery(sql);
        return getTicketsWithRawQuery(selectQuery);
    }


    @Query("DELETE FROM DeskTickets")
    public abstract void deleteTicketsList();

    @Query("DELETE FROM DeskTickets WHERE filterStatus = :status AND filterType =:type")
    public abstract void deleteTicketsList(String status, String type);

    @Query("DELETE FROM DeskTickets WHERE filterStatus = :status AND filterType = :type AND departmentId = :deptId")
    public abstract void deleteTicketsList(String status, String type, String deptId);

    @Query("SELECT * FROM DeskTickets WHERE filterStatus = :status AND filterType = :type ORDER BY _id")
    public abstract List<TicketEntity> getTickets(String status, String type);

    @Query("SELECT * FROM DeskTickets WHERE filterStatus = :status AND filterType = :type AND departmentId = :deptId ORDER BY _id")
    public abstract List<TicketEntity> getTickets(String status, String type, String deptId);

    /**
     * ticketId is an INTEGER column in this table, hence the long parameter.
     */
    @Query("SELECT * FROM DeskTickets WHERE ticketId = :ticketId")
    public abstract TicketEntity getTicket(long ticketId);

    /**
     * Matches by the _id primary key, not by ticketId.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateTicket(TicketEntity ticketEntity);

}
