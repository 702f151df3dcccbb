/*
 * Declares callbacks for token delivery or failure, setup completion and each recorded stat, which
 * carries its row id, a time in milliseconds and its PnEventType; fetchToken alone suspends
 * through a Continuation.
 */
package app.message.entity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PushCallback {
    void onTokenReceived(@NotNull String token);

    void onStatRecorded(long rowId, long timeInMillis, @NotNull PnEventType eventType);

    void onSetupDone();

    @Nullable Object fetchToken(@NotNull Continuation<? super Unit> continuation);

    void onTokenFetchFailed();
}
