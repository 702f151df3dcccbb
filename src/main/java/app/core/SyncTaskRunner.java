/*
 * Four suspending sync steps, each taking a Continuation and completing with Unit. The interface
 * itself sets no order among them.
 */
package app.core;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

public interface SyncTaskRunner {

    @Nullable
    Object runFirstSync(@NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object runSecondSync(@NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object runThirdSync(@NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object runFourthSync(@NonNull Continuation<? super Unit> continuation);
}
