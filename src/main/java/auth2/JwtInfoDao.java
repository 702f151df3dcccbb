/*
 * Declares the Room queries for the ZennonixJwtInfo table as suspend-style methods: delete every
 * row, insert, update, and fetch one entry by device id.
 */
package auth2;

import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Update;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

@Dao
public interface JwtInfoDao {

    @Query("DELETE FROM ZennonixJwtInfo")
    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> continuation);

    @Insert
    @Nullable
    Object insert(@NotNull JwtInfo jwtInfo, @NotNull Continuation<? super Unit> continuation);

    /**
     * LIKE makes % and _ in deviceId act as wildcards, and in SQLite it also ignores ASCII letter
     * case.
     */
    @Query("SELECT * FROM ZennonixJwtInfo WHERE mappedDeviceId LIKE :deviceId")
    @Nullable
    Object getByDeviceId(@NotNull String deviceId, @NotNull Continuation<? super JwtInfo> continuation);

    @Update
    @Nullable
    Object update(@NotNull JwtInfo jwtInfo, @NotNull Continuation<? super Unit> continuation);
}
