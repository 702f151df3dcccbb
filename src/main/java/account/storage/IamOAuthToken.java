/*
 * Maps one row of IAMOAuthTokens. The token string is the primary key, ZUID must reference an
 * APPUSER row, and the unique (type, ZUID) index allows at most one token of each type per user.
 */
package account.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.model.AppUser;
import androidx.annotation.NonNull;

@Entity(
        tableName = "IAMOAuthTokens",
        foreignKeys = @ForeignKey(entity = AppUser.class,
                parentColumns = "ZUID",
                childColumns = "ZUID"),
        indices = @Index(value = {"type", "ZUID"}, unique = true)
)
public class IamOAuthToken {
    @ColumnInfo
    public String zuid;
    @PrimaryKey
    @NonNull
    public String token;
    @ColumnInfo
    public String scopes;
    @ColumnInfo
    public long expiry;
    @ColumnInfo
    public String type;
    // The empty string is the default both in the table schema and for a newly constructed Java
    // object.
    @ColumnInfo(defaultValue = "")
    public String apiDomain = "";
    @ColumnInfo(defaultValue = "")
    public String state="";
}
