/*
 * Looks up translated display values of picklist fields by field API name, stored value and
 * locale, and stores the translations fetched for them.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.asap_tickets.entities.PickListTranslation;

import java.util.List;

@Keep
@Dao
public abstract class ZDPTPicketListFieldTranslationDAO {

    /**
     * All three keys must match. Returns null when no row does, and the first row returned when
     * several do.
     */
    @Query("SELECT * FROM DeskTicketFieldPickListTranslation WHERE fieldAPIName = :apiName AND fieldValue = :currentValue AND localeCode = :code")
    @Nullable
    public abstract PickListTranslation getTicketFieldTranslationValue(@Nullable String apiName, @Nullable  String currentValue, @Nullable String code);

    @Query("SELECT * FROM DeskTicketFieldPickListTranslation WHERE fieldAPIName = :apiName AND localeCode = :code")
    @Nullable
    public abstract List<PickListTranslation> getTicketFieldTranslationValues(@Nullable String apiName, @Nullable String code);

    /**
     * The table has no unique key besides _id, so REPLACE never merges rows for the same field,
     * value and locale.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFieldTranslation(@Nullable List<PickListTranslation> entityList);
}
