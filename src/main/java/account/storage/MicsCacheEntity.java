/*
 * Row shape of the MICSCache table: one payload string and an expiry per ZUID, where each ZUID
 * must match an existing AppUser ZUID.
 */
package account.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import app.model.AppUser;

@Entity(foreignKeys = @ForeignKey(childColumns = "ZUID",
        entity = AppUser.class,
        parentColumns = "ZUID"),
        tableName = "MICSCache")
public class MicsCacheEntity {

    @PrimaryKey
    @NonNull
    public String ZUID;

    @ColumnInfo(name = "PAYLOAD_DATA")
    @NonNull
    public String payloadData;

    @ColumnInfo(name = "EXPIRY")
    public long expiry;
}
