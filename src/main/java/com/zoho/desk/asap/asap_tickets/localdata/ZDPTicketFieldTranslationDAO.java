/*
 * Reads and stores translated display names of ticket fields, keyed by field API name and locale
 * code.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation;

import java.util.List;

@Keep
@Dao
public abstract class ZDPTicketFieldTranslationDAO {

    /**
     * Returns null when no row matches; if several rows share the name and locale, the first row
     * SQLite yields is returned.
     */
    @Query("SELECT * FROM DeskTicketFieldTranslation WHERE fieldAPIName = :apiName AND localeCode = :code")
    @Nullable
    public abstract FieldTranslation getTicketFieldTranslationValue(@Nullable String apiName, @Nullable  String code);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFieldTranslation(@Nullable List<FieldTranslation> entityList);
}
