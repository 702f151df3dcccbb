/*
 * Declares Kotlin suspend functions as seen from Java: each takes a Continuation and returns
 * either a result or the coroutine-suspended marker, typed Object.
 */
package sync;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

public interface SyncHandler{

    @Nullable
    Object sync(@NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object fetchData(@NonNull String key, @NonNull Continuation<? super Unit> continuation);

    boolean isEnabled();

    void setEnabled(boolean enabled);

}
