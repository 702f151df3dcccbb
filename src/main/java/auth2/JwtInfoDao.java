package auth2;

import androidx.room.h1_2;
import androidx.room.n_2;
import androidx.room.p0_2;
import androidx.room.r3_2;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

@n_2
public interface JwtInfoDao {

    @h1_2("DELETE FROM ZennonixJwtInfo")
    @m_2
    Object deleteAll(@l_2 Continuation<? super t2_2> continuation);

    @p0_2
    @m_2
    Object insert(@l_2 JwtInfo jwtInfo, @l_2 Continuation<? super t2_2> continuation);

    /**
     * This query uses LIKE, not '='. A '%' or '_' in deviceId acts as a wildcard, and SQLite
     * ignores ASCII case.
     */
    @h1_2("SELECT * FROM ZennonixJwtInfo WHERE mappedDeviceId LIKE :deviceId")
    @m_2
    Object getByDeviceId(@l_2 String deviceId, @l_2 Continuation<? super JwtInfo> continuation);

    @r3_2
    @m_2
    Object update(@l_2 JwtInfo jwtInfo, @l_2 Continuation<? super t2_2> continuation);
}
