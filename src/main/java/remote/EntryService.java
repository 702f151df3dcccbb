/*
 * Declares one suspend call. It passes a List of Entry with a SyncTarget to onSuccess, or an
 * ErrorInfo to onError, and returns Object that may be the coroutine suspension marker.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ErrorInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import model.Entry;

import sync2.SyncMode;
import sync2.SyncTarget;

public interface EntryService {

    @Nullable
    Object fetchEntries(@NotNull SyncMode mode,
                        @NotNull Function2<? super List<Entry>, ? super SyncTarget, Unit> onSuccess,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);
}
