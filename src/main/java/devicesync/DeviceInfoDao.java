package devicesync;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.p0_2;
import androidx.room.r3_2;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

@Dao
public interface DeviceInfoDao {

    @p0_2
    @m_2 Object insertDeviceInfo(@l_2 DeviceInfo deviceInfo, @l_2 Continuation<? super Long> cont);

    @r3_2
    @m_2 Object updateDeviceInfo(@l_2 DeviceInfo deviceInfo, @l_2 Continuation<? super t2_2> cont);

    @Query(value = "SELECT * FROM ZennonixDeviceInfo WHERE rowId = :id")
    @m_2 Object getDeviceInfoById(int id, @l_2 Continuation<? super DeviceInfo> cont);


    /**
     * Latest means the highest rowId, not the most recently updated row.
     */
    @Query(value = "SELECT * FROM ZennonixDeviceInfo ORDER BY rowId DESC LIMIT 1")
    @m_2 Object getLatestDeviceInfo(@l_2 Continuation<? super DeviceInfo> cont);

    /**
     * Rows with an empty deviceId or isValid = 0 are skipped, so rows cleared by resetDeviceInfo
     * never supply a uuid.
     */
    @Query(value = "SELECT uuid FROM ZennonixDeviceInfo WHERE deviceId != '' AND isValid = 1 ORDER BY rowId DESC LIMIT 1")
    @m_2 Object getLatestUuid(@l_2 Continuation<? super String> cont);

    @Query(value = "SELECT * FROM ZennonixDeviceInfo WHERE deviceId = :deviceId ORDER BY rowId DESC LIMIT 1")
    @m_2 Object getDeviceInfoByDeviceId(@l_2 String deviceId, @l_2 Continuation<? super DeviceInfo> cont);

    /**
     * No WHERE clause, so every row is cleared; uuid and rowId are left as they are.
     */
    @Query(value = "UPDATE APPTICSDEVICEINFO SET isAnonDirty = 0, isDirty = 0, isValid = 0, deviceTypeId = -1, timeZoneId = -1, modelId = -1, osVersionId = -1, deviceId = '', anonymousId = '', flagTime = 0")
    @m_2 Object resetDeviceInfo(@l_2 Continuation<? super t2_2> cont);
}
