/*
 * Room DAO over the ZennonixUserInfo table that inserts and updates rows, moves the isCurrent
 * flag, blanks the id columns on every row, and looks rows up by several keys. Its one composite
 * operation clears every current flag and then updates in a single transaction, so other readers
 * never see the flags cleared without the new row written.
 */
package app.zennonix.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface UserDao {

    /**
     * Room matches the row by primary key, and a user with no stored row changes nothing.
     */
    @Update
    suspend fun updateUser(zennonixUser: ZennonixUserInfo)

    @Query("UPDATE ZennonixUserInfo SET isCurrent = 0")
    suspend fun clearCurrentUser()

    /**
     * ABORT makes a key clash throw instead of replacing the row; the returned Long is the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertUserInfo(userInfo: ZennonixUserInfo): Long


    /**
     * Blanks the Zennonix ids on every row but keeps the rows themselves.
     */
    @Query("UPDATE ZennonixUserInfo SET zennonixUserId = '', zennonixOrgId = '', appVersionId = ''")
    suspend fun clearZennonixIds()

    // Marks every user as not current, then writes the given user.
    @Transaction
    suspend fun updateUserAndUpdateIsCurrent(userInfo: ZennonixUserInfo){
        // Clearing must come first so the isCurrent value carried by userInfo is the one that
        // survives; the reverse order would wipe it again.
        clearCurrentUser()
        updateUser(userInfo)
    }

    @Query("SELECT * FROM ZennonixUserInfo WHERE zennonixUserId = :zennonixId")
    suspend fun getUserByZennonixId(zennonixId:String) : ZennonixUserInfo

    /**
     * With no ORDER BY, if several rows are flagged current, which one comes back is not defined.
     */
    @Query("SELECT * FROM ZennonixUserInfo WHERE isCurrent = 1 LIMIT 1")
    suspend fun getCurrentUser() :ZennonixUserInfo

    @Query("SELECT * FROM ZennonixUserInfo WHERE userId = :id and orgId = :orgId")
    suspend fun getUserByUserIdAndOrgId(id: String,orgId: String):ZennonixUserInfo

    @Query("SELECT * FROM ZennonixUserInfo WHERE rowId = :id")
    suspend fun getUserByRowId(id:Int):ZennonixUserInfo
}
