/*
 * Room DAO for device records, with every method suspending through a Continuation. Lookups return
 * one DeviceInfo or uuid, and ties resolve to the highest rowId.
 */
package devicesync;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Insert;
import androidx.room.Update;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

@Dao
public interface DeviceInfoDao {

    /**
     * Room completes the continuation with the new row's id.
     */
    @Insert
    @Nullable Object insertDeviceInfo(@NotNull DeviceInfo deviceInfo, @NotNull Continuation<? super Long> cont);

    @Update
    @Nullable Object updateDeviceInfo(@NotNull DeviceInfo deviceInfo, @NotNull Continuation<? super Unit> cont);

    @Query(value = "SELECT * FROM ZennonixDeviceInfo WHERE rowId = :id")
    @Nullable Object getDeviceInfoById(int id, @NotNull Continuation<? super DeviceInfo> cont);


    /**
     * Descending rowId with LIMIT 1 returns the row with the highest rowId.
     */
    @Query(value = "SELECT * FROM ZennonixDeviceInfo ORDER BY rowId DESC LIMIT 1")
    @Nullable Object getLatestDeviceInfo(@NotNull Continuation<? super DeviceInfo> cont);

    /**
     * Skips rows that are not marked valid or whose deviceId is empty, then picks the highest
     * rowId among the rest.
     */
    @Query(value = "SELECT uuid FROM ZennonixDeviceInfo WHERE deviceId != '' AND isValid = 1 ORDER BY rowId DESC LIMIT 1")
    @Nullable Object getLatestUuid(@NotNull Continuation<? super String> cont);

    /**
     * A deviceId can match several rows, so the one with the highest rowId is returned.
     */
    @Query(value = "SELECT * FROM ZennonixDeviceInfo WHERE deviceId = :deviceId ORDER BY rowId DESC LIMIT 1")
    @Nullable Object getDeviceInfoByDeviceId(@NotNull String deviceId, @NotNull Continuation<? super DeviceInfo> cont);

    /**
     * Has no WHERE clause, so every row is reset: the flags become 0, the numeric ids become -1,
     * and deviceId and anonymousId become empty.
     */
    @Query(value = "UPDATE APPTICSDEVICEINFO SET isAnonDirty = 0, isDirty = 0, isValid = 0, deviceTypeId = -1, timeZoneId = -1, modelId = -1, osVersionId = -1, deviceId = '', anonymousId = '', flagTime = 0")
    @Nullable Object resetDeviceInfo(@NotNull Continuation<? super Unit> cont);
}
