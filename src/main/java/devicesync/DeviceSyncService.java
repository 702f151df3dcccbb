/*
 * Contract for device lookups, retried syncing, sync-mode control and cancellation. Defaults
 * supplies the omitted retry argument when syncDeviceWithRetry is called without one.
 */
package devicesync;

import api.ApiResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface DeviceSyncService {
    @Nullable Object getLatestDeviceInfo(@NotNull Continuation<? super DeviceInfo> cont);
    @Nullable Object getDeviceInfo(int id, @NotNull Continuation<? super DeviceInfo> cont);

    /**
     * Completes the continuation with an ApiResult.
     */
    @Nullable Object syncDeviceWithRetry(int retryCount, @NotNull Continuation<? super ApiResult> cont);
    /** Starts tracking this device (ZennonixModule calls it once per process). */
    void start();
    void setSyncMode(int mode);
    void cancelSync();

    int getRetryCount();

    /* Applies the default argument of syncDeviceWithRetry */
    public final class Defaults {
        /**
         * Bit 0 of i2 marks the retry argument as omitted. A non-null obj signals a super call,
         * which is rejected.
         */
        public static Object syncDeviceWithRetry(DeviceSyncService service, int retry, Continuation continuation, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncDeviceWithRetry");
            }
            if ((i2 & 1) != 0) {
                // Example: retry 5 with i2 = 1 calls syncDeviceWithRetry(0, continuation).
                retry = 0;
            }
            return service.syncDeviceWithRetry(retry, continuation);
        }
    }
}
