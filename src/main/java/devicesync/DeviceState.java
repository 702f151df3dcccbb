/*
 * Contract for a device's registration and sync status: a suspending refresh, a listener hook,
 * read-only status flags, and setters for the dirty flag and retry count.
 */
package devicesync;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface DeviceState {
    /**
     * Suspends through the continuation and completes with Unit.
     */
    @Nullable Object refreshStatus(@NotNull Continuation<? super Unit> cont);
    void setListener(@NotNull DeviceListener listener);

    boolean isRegistered();
    boolean isValid();
    boolean isDirty();
    boolean isSyncInProgress();
    boolean isAnonymous();

    void setDirty(boolean isDirty);
    void setRetryCount(int count);
    int getRetryLimit();
}
