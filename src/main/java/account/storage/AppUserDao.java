/*
 * Declares the Room queries over the APPUSER table, and Room generates the implementation from
 * these annotations. Most reads return only rows with STATUS = 1. getAll and getSignedInUsers sort
 * by ONEAUTHLOGGEDIN descending, so higher values come first. The inserts, updates and deletes do
 * not filter on STATUS, and neither does getAllOneAuthLoggedInUsers.
 */
package account.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zoho.accounts.zohoaccounts.AppUserDetails;

import java.util.List;

import app.model.AppUser;

@Dao
public interface AppUserDao {
    @Update
    void update(AppUser appUser);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppUser users);

    @Query("SELECT * FROM APPUSER WHERE STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC ")
    List<AppUser> getAll();

    @Query("SELECT * FROM APPUSER WHERE ZUID = :zuid AND STATUS = 1")
    AppUser getUserByZuid(String zuid);

    @Query("SELECT * FROM APPUSER WHERE ZUID = :zuid AND STATUS = 1 AND SIGNED_IN = 1")
    AppUser getSignedInUserByZuid(String zuid);

    @Query("SELECT * FROM APPUSER WHERE SIGNED_IN = 1 AND STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC")
    List<AppUser> getSignedInUsers();

    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1")
    List<AppUser> getAllOneAuthLoggedInUsers();

    /**
     * When several rows match, Room returns the first row the query yields; when none match, it
     * returns null.
     */
    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1")
    AppUser getOneAuthLoggedInUser();

    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1")
    List<AppUser> getOneAuthLoggedInUsers();

    /**
     * Room expands the zuids list into one placeholder per element before it runs the query.
     */
    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1 AND ZUID NOT IN (:zuids) COLLATE " +
            "NOCASE")
    List<AppUser> getOneAuthLoggedInUsersExcluding(java.util.List<String> zuids);

    @Transaction
    @Query("SELECT * FROM APPUSER WHERE ZUID = :zuid AND STATUS = 1")
    AppUserDetails getUserDetailsByZuid(String zuid);

    @Query("DELETE FROM APPUSER WHERE ZUID = :zuid")
    void delete(String zuid);

    @Query("DELETE FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 ")
    void deleteOneAuthLoggedInUsers();

    @Query("UPDATE APPUSER SET PROFILE_UPDATED_TIME = :profileUpdateTime where zuid=:zuid")
    void updateProfileUpdatedTime(String zuid, String profileUpdateTime);

}
