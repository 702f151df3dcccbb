/*
 * Wraps a Room AppDatabase in a process-wide singleton and exposes user and token reads and writes
 * keyed by portal ID and ZUID. getInstance builds the database once, with main-thread queries
 * allowed and migrations from schema 1 through 4. Instance methods all go through the static
 * database field, so getInstance must run before any of them. Token rows belong to a user by
 * (ZUID, portalId), and deletes remove tokens before users. migrateFromPrefs moves one user and
 * token from shared preferences into the tables and records the outcome under migration_finished.
 */
package com.zoho.accounts.externalportal;

import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;

import androidx.room.Room;

import com.zoho.accounts.externalportal.database.AppDatabase;
import com.zoho.accounts.externalportal.database.TokenTable;
import com.zoho.accounts.externalportal.database.User;
import com.zoho.accounts.externalportal.database.UserData;
import com.zoho.accounts.externalportal.database.UserWithToken;
import com.zoho.accounts.externalportal.prefutil.NewSharedPref;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import androidx.room.migration.Migration;

public class DBHelper {

    public static DBHelper instance;

    /**
     * Static and set by buildDatabase; every instance method reads it directly.
     */
    public static AppDatabase database ;

    /**
     * Second guard for the lazy build, taken inside the already synchronized getInstance.
     */
    public static final Object LOCK = new Object();

    public static final String DATABASE_NAME = "iam-client-portal-oauthlib.db";

    /**
     * ZUID given to the user migrated from preferences; the migration SQL uses the same text as
     * the column default, so both kinds of rows share one ZUID.
     */
    public static final String DEFAULT_ZUID = "zohouserZuid";


    public static void buildDatabase(final Context context)
    {
            // allowMainThreadQueries lets each DAO call here run on the caller's thread, including
            // the UI thread. Room applies the 1→2, 2→3 and 3→4 migrations in sequence;
            // fallbackToDestructiveMigration drops and recreates the tables, losing stored users
            // and tokens, when no path covers the installed version.
            database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addMigrations(getMigration1To2(context), MIGRATION_2_3, MIGRATION_3_4)
                    .build();

    }

    /**
     * database is assigned before instance, so a caller that sees a non-null instance also finds
     * the database built; the context matters only on the first call.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    buildDatabase(context);
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    public void insertToken(TokenTable tokenTable) {
        database
                .getTokenDao()
                .insert(tokenTable);
    }

    public void insertUser(User user) {
        database
                .getUserDao()
                .insert(user);
    }

    /**
     * Appends to the caller's list without clearing it, keeping the order of users.
     */
    public final void addUserDatas(ArrayList<UserData> userDatas,List<User> users){
        for(User user : users){
            userDatas.add(
             toUserData(user)
            );
        }
    }

    public void updateTokenRow(TokenTable tokenTable) {
        database
                .getTokenDao()
                .update(tokenTable);
    }

    public  void deleteToken(String portalId,String zuid) {
        database
                .getTokenDao()
                .deleteByPortalAndZuid(portalId, zuid);
    }

    /**
     * Removes the ZUID's token rows before its user rows; in the migration SQL the token table
     * holds a foreign key to USER.
     */
    public void deleteUser(final String zuid){
        database.getTokenDao().deleteByZuid(zuid);
        database.getUserDao().delete(zuid);
    }

    /**
     * Same order as deleteUser, narrowed to one portal.
     */
    public void deleteUserWithToken(final String portalId,final String zuid){
        deleteToken(portalId,zuid);
        database.getUserDao().deleteByZuidAndPortalId(zuid,portalId);
    }

    public List<String> getTokenPortalIds() {
        return
                database
                        .getTokenDao()
                        .getPortalIds();
    }

    public List<UserData> getAllUserData(){
        ArrayList<UserData> userDatas =  new ArrayList<UserData>();

        List<User> users = database.getUserDao().getAll();
        addUserDatas(userDatas,users);

        return userDatas;

    }

    /**
     * Sorts and de-duplicates comma-separated scopes, then lowercases the whole string; a value
     * without a comma is only lowercased and null stays null. Sorting is case-sensitive and runs
     * before lowercasing, so b,A,a becomes A,a,b and then a,a,b. Spaces are kept, so "a, b"
     * becomes " b,a".
     */
    public static String normalizeScopes(String scope) {
        if (scope != null && scope.contains(",")) {
            StringBuilder resultBuilder = new StringBuilder();
            TreeSet<String> treeSet = new TreeSet<>();
            String[] scopeSplit = scope.split(",");
            treeSet.addAll(Arrays.asList(scopeSplit));

            Iterator it = treeSet.iterator();
            while (it.hasNext()) {
                resultBuilder.append(",");
                resultBuilder.append(it.next());
            }

            // Each element was preceded by a comma, so dropping the first character removes only
            // the leading one; an empty element as in a,,b sorts first and leaves ,a,b.
            scope = resultBuilder.toString().substring(1);
        }

        if (scope != null) {
            scope = scope.toLowerCase();
        }

        return scope;
    }


    public List<User> getUsersByPortal(String portalId){
        return database.getUserDao().getUsersByPortalId(portalId);
    }

    public List<User> getAllUsers(){
        return database.getUserDao().getAll();
    }

    /**
     * Reads enhancedVersion from the token row joined to the user with this ZUID and portal.
     */
    public int getAppVersion(String portalId,String zuid){
        return database.getUserDao().getUserWithTokenByZuidAndPortalId(zuid,portalId).getTokenTable().enhancedVersion;
    }

    public TokenTable getToken(String portalId){
        return database
                .getTokenDao()
                .get(portalId);
    }



    public User getFirstUserByPortal(String portalId){
        return database.getUserDao().getUserByPortalId(portalId);
    }

    public User getUser(String portalId,String zuid){
        return database.getUserDao().getUserByZuidAndPortalId(zuid,portalId);
    }

    public final UserData toUserData(User user){
        return new UserData(
                user.ZUID,
                user.email,
                user.displayName,
                user.firstName,
                user.lastName
        );
    }

    public UserWithToken getUserWithToken(String portalId,String zuid){
        return  database.getUserDao().getUserWithTokenByZuidAndPortalId(zuid,portalId);
    }

    /**
     * Creates a user with DEFAULT_ZUID for the current portal, copying client ID and secret from
     * the SDK, then builds its token row from the token stored in shared preferences for that
     * portal. Success writes migration_finished as true and returns the user; any exception writes
     * false and returns null.
     */
    public User migrateFromPrefs(Context context,IAMClientSDK iamClientSDK){
        try{
            User user = new User();
            user.ZUID = DEFAULT_ZUID;
            user.portalId = iamClientSDK.getCurrentPortalId();
            user.setClientSecret(iamClientSDK.getClientSecret());
            user.clientId = iamClientSDK.getClientId();
            database.getUserDao().insert(user);

            // The stored token is read under a fixed prefix plus the current portal ID, with null
            // as the fallback.
            IAMOAuth2Token iamOAuth2Token = new IAMOAuth2Token(new NewSharedPref(context).getValue("com.zoho.accounts.data." + iamClientSDK.getCurrentPortalId(), null));
            TokenTable tokenTable = new TokenTable();
            tokenTable.token = iamOAuth2Token.getAccessToken();
            tokenTable.ZUID = DEFAULT_ZUID;
            tokenTable.refreshToken = iamOAuth2Token.getRefreshToken();
            tokenTable.scopes = iamOAuth2Token.getScopes();
            tokenTable.expiry = iamOAuth2Token.getExpiresAt();
            tokenTable.portalId = iamClientSDK.getCurrentPortalId();
            tokenTable.tokenType = iamOAuth2Token.getTokenType();
            database.getTokenDao().insert(tokenTable);

            new NewSharedPref(context).putValue("migration_finished",Boolean.TRUE);

            return  user;

        }catch (Exception e){
            new NewSharedPref(context).putValue("migration_finished",Boolean.FALSE);
        }

        return null;
    }

    /**
     * Loads the joined token, changes only enhancedVersion and writes the whole row back.
     */
    public void updateAppVersion(String portalId,String zuid,int appVersion ){
        UserWithToken userWithToken =  database
                .getUserDao().getUserWithTokenByZuidAndPortalId(zuid,portalId);
        userWithToken.getTokenTable().enhancedVersion = appVersion;
        database.getTokenDao().update(userWithToken.getTokenTable());
    }

    /**
     * Matches rows by portal alone, while updateTokenValues also matches the ZUID.
     */
    public void saveTokenValues(final String portalId,final String scopes,final String token,final long expiry){
        database.getTokenDao().updateTokenByPortalId(portalId, scopes, token, expiry);
    }

    public void updateTokenValues(final String portalId,final String zuid, final String scopes,final String token,final long expiry){

        database.getTokenDao().updateTokenByPortalAndZuid(portalId, zuid, scopes, token, expiry);

    }

    /**
     * Scopes are stored normalized, so the same set in another order or case saves the same text;
     * a user without a token row is left unchanged.
     */
    public void updateScopes(final String portalId,final String scopes,final String zuid){
        UserWithToken userWithToken =  getUserWithToken(portalId,zuid);
        TokenTable tokenTable;
        if((tokenTable = userWithToken.getTokenTable()) != null){
            tokenTable.scopes = normalizeScopes(scopes);
            database.getTokenDao().update(tokenTable);
        }

    }

    /**
     * Splits the single APPUSER table into USER and PORTAL and rebuilds the token table with a
     * composite key and a cascading foreign key to USER; the context is used only to write a
     * preference flag after the SQL has run.
     */
    public static Migration getMigration1To2(final Context context){
        return new Migration(1,2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase sqLiteDatabase) {
                    sqLiteDatabase.execSQL("CREATE TABLE `USER` (`ZUID` TEXT NOT NULL DEFAULT 'zohouserZuid', `portalId` TEXT  NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT,  `FIRSTNAME` TEXT, `LASTNAME` TEXT,`CLIENT_SECRET` TEXT,  PRIMARY KEY(`ZUID`,`portalId`),FOREIGN KEY(`portalId`) REFERENCES `PORTAL`(`portalId`) ON UPDATE CASCADE ON DELETE CASCADE)");
                    sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_USER_portalId_ZUID` ON `USER` (`portalId`, `ZUID`)");
                    // Only secret and portal ID are copied, so every migrated user gets the
                    // default ZUID, the same default added to the old token rows below.
                    sqLiteDatabase.execSQL("INSERT INTO `USER` (`CLIENT_SECRET`, `portalId`) SELECT `clientSecret`, `portalId` FROM `APPUSER`;");
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PORTAL` (`portalId` TEXT NOT NULL, `clientId` TEXT, PRIMARY KEY(`portalId`)) ");
                    sqLiteDatabase.execSQL("INSERT INTO `PORTAL` (`portalId`, `clientId`) SELECT `portalId`, `clientId` FROM `APPUSER`;");
                    sqLiteDatabase.execSQL("DROP TABLE APPUSER;");
                    sqLiteDatabase.execSQL("ALTER TABLE `IAMOAuthTokens` ADD COLUMN `ZUID` TEXT NOT NULL DEFAULT 'zohouserZuid'");
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT NOT NULL,`portalId` TEXT NOT NULL, `token` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `enhancedVersion` INTEGER NOT NULL, `tokenType` TEXT, PRIMARY KEY(`ZUID`,`refreshToken`,`portalId`), FOREIGN KEY(`ZUID`,`portalId`) REFERENCES `USER`(`ZUID`,`portalId`) ON UPDATE CASCADE ON DELETE CASCADE)");
                    // Only one token row survives, the one with the latest expiry: with expiries
                    // 100 and 200 only the 200 row is copied, and the rest go with the dropped
                    // table.
                    sqLiteDatabase.execSQL("INSERT INTO `IAMOAuthTokens2`(ZUID, portalId, token, refreshToken,scopes, expiry, enhancedVersion,tokenType) SELECT ZUID, portalId, token, refreshToken,scopes, expiry, enhancedVersion,tokenType FROM IAMOAuthTokens order by expiry Desc limit 1");
                    sqLiteDatabase.execSQL("DROP TABLE IAMOAuthTokens;");
                    sqLiteDatabase.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");

                    new NewSharedPref(context).putValue("migration_3_4",Boolean.TRUE);

            }
        };
    }

    /**
     * Rebuilds USER and the token table with the same columns but foreign keys without the cascade
     * clauses; the SELECT * copies depend on each new table listing its columns in the old order.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("PRAGMA foreign_keys=OFF");

            sqLiteDatabase.execSQL("CREATE TABLE `USER_new` (`ZUID` TEXT NOT NULL DEFAULT 'zohouserZuid', `portalId` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `FIRSTNAME` TEXT, `LASTNAME` TEXT, `CLIENT_SECRET` TEXT, PRIMARY KEY(`ZUID`,`portalId`), FOREIGN KEY(`portalId`) REFERENCES `PORTAL`(`portalId`))");
            sqLiteDatabase.execSQL("INSERT INTO `USER_new` SELECT * FROM `USER`");
            sqLiteDatabase.execSQL("DROP TABLE `USER`");
            sqLiteDatabase.execSQL("ALTER TABLE `USER_new` RENAME TO `USER`");
            sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_USER_portalId_ZUID` ON `USER` (`portalId`, `ZUID`)");

            sqLiteDatabase.execSQL("CREATE TABLE `IAMOAuthTokens_new` (`ZUID` TEXT NOT NULL, `portalId` TEXT NOT NULL, `token` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `enhancedVersion` INTEGER NOT NULL, `tokenType` TEXT, PRIMARY KEY(`ZUID`, `refreshToken`, `portalId`), FOREIGN KEY(`ZUID`,`portalId`) REFERENCES `USER`(`ZUID`,`portalId`))");
            sqLiteDatabase.execSQL("INSERT INTO `IAMOAuthTokens_new` SELECT * FROM `IAMOAuthTokens`");
            sqLiteDatabase.execSQL("DROP TABLE `IAMOAuthTokens`");
            sqLiteDatabase.execSQL("ALTER TABLE `IAMOAuthTokens_new` RENAME TO `IAMOAuthTokens`");

            sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON");
        }
    };

    /**
     * Moves each portal's clientId onto its users as CLIENT_ID, drops PORTAL and rebuilds USER
     * without the foreign key to it.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("ALTER TABLE USER ADD COLUMN CLIENT_ID TEXT");
            // Looked up per user row; a user whose portal has no PORTAL row gets NULL.
            sqLiteDatabase.execSQL("UPDATE USER SET CLIENT_ID = ( SELECT clientId FROM PORTAL WHERE PORTAL.portalId = USER.portalId)");
            sqLiteDatabase.execSQL("DROP TABLE PORTAL");
            sqLiteDatabase.execSQL("CREATE TABLE `USER_new` (`ZUID` TEXT NOT NULL DEFAULT 'zohouserZuid', `portalId` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `FIRSTNAME` TEXT, `LASTNAME` TEXT, `CLIENT_SECRET` TEXT, `CLIENT_ID` TEXT, PRIMARY KEY(`ZUID`,`portalId`))");
            // ADD COLUMN appended CLIENT_ID last, matching its place in USER_new, so the
            // column-order copy lines up.
            sqLiteDatabase.execSQL("INSERT INTO `USER_new` SELECT * FROM `USER`");
            sqLiteDatabase.execSQL("DROP TABLE `USER`");
            sqLiteDatabase.execSQL("ALTER TABLE `USER_new` RENAME TO `USER`");
            sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_USER_portalId_ZUID` ON `USER` (`portalId`, `ZUID`)");

        }
    };

}
