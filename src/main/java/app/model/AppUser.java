package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user row of the sign-in SDK's database (table APPUSER, read and written by
 * account.storage.UserDaoImpl); its tokens (account.storage.IamOAuthToken) point at its ZUID.
 * STATUS 1 is an active user, SIGNED_IN 1 one signed in on this device.
 */
@Entity(tableName = "APPUSER")
public class AppUser {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ZUID")
    public String zuid = "";
    @ColumnInfo(name = "EMAIL")
    public String email;
    @ColumnInfo(name = "DISPLAYNAME")
    public String displayName;
    @ColumnInfo(name = "ONEAUTHLOGGEDIN")
    public int oneAuthLoggedIn;
    @ColumnInfo(name = "LOCATION")
    public String location;
    @ColumnInfo(name = "ENHANCED_VERSION")
    public int enhancedVersion;
    @ColumnInfo(name = "INFO_UPDATED_TIME")
    public String infoUpdatedTime;
    @ColumnInfo(name = "CURR_SCOPES")
    public String currScopes;
    @ColumnInfo(name = "BASE_URL")
    public String baseUrl;
    @ColumnInfo(name = "SIGNED_IN")
    public int signedIn;
    @ColumnInfo(name = "STATUS")
    public int status;
    @ColumnInfo(name = "APP_LOCK_STATUS")
    public String appLockStatus;
    @ColumnInfo(name = "MFA_WITH_BIOMETRIC_CONFIGURED")
    public boolean mfaWithBiometricConfigured;
    @ColumnInfo(name = "MFA_SETUP_COMPLETED")
    public boolean mfaSetupCompleted;
    @ColumnInfo(name = "LOCALE")
    public String locale;
    @ColumnInfo(name = "GENDER")
    public String gender;
    @ColumnInfo(name = "FIRST_NAME")
    public String firstName;
    @ColumnInfo(name = "LAST_NAME")
    public String lastName;
    @ColumnInfo(name = "TIME_ZONE")
    public String timeZone;
    @ColumnInfo(name = "PROFILE_UPDATED_TIME")
    public String profileUpdatedTime;
    @ColumnInfo(name = "LOCATION_META")
    public String locationMeta;

    /** Signed in through the device's SSO app (ONEAUTHLOGGEDIN 1). */
    public boolean isSsoAccount() {
        return oneAuthLoggedIn == 1;
    }

    public String getCurrentScopes() {
        return currScopes;
    }
}
