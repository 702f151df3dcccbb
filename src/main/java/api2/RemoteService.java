/*
 * Declares the remote calls for channels in continuation-passing form: load a filtered list, fetch
 * one channel by a string key, save one or a batch, and sync. The last three complete with Unit.
 */
package api2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.StatusFilter;

import java.util.List;

import kotlin.coroutines.Continuation;

import zim.model.ZIMChannel;

public interface RemoteService {
    /**
     * Only this method is marked NotNull in its return; the list of strings may be null.
     */
    @NotNull
    Object loadItems(@NotNull StatusFilter statusFilter, @Nullable List<String> list, @NotNull Continuation<? super List<ZIMChannel>> continuation);

    @Nullable
    Object fetchItem(@NotNull String str, @NotNull Continuation<? super ZIMChannel> continuation);

    @Nullable
    Object save(@NotNull ZIMChannel channel, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object submitAll(@NotNull List<ZIMChannel> list, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object sync(@NotNull Continuation<? super Unit> continuation);
}
