package devicesync;

import api.ApiResult;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

public interface DeviceSyncService {
    @m_2 Object getLatestDeviceInfo(@l_2 Continuation<? super DeviceInfo> cont);
    @m_2 Object getDeviceInfo(int id, @l_2 Continuation<? super DeviceInfo> cont);

    @m_2 Object syncDeviceWithRetry(int retryCount, @l_2 Continuation<? super ApiResult> cont);
    void setSyncMode(int mode);
    void cancelSync();

    int getRetryCount();

    /* Applies the default argument of syncDeviceWithRetry */
    public final class Defaults {
        /**
         * Fills in the default for syncDeviceWithRetry: if bit 0 of i2 is set, retry becomes 0. A
         * non-null obj always throws before the service is called.
         */
        public static Object syncDeviceWithRetry(DeviceSyncService service, int retry, Continuation continuation, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncDeviceWithRetry");
            }
            if ((i2 & 1) != 0) {
                retry = 0;
            }
            return service.syncDeviceWithRetry(retry, continuation);
        }
    }
}
