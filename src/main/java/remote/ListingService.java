/*
 * Declares suspend lookups that return ZIMBot lists. getLocalBotsList, getRemoteBotsList and
 * getBotsList share one signature: an optional id list and a success callback with a SyncTarget.
 * getBotsAgentList takes one required id. getAllBots pages results.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ErrorInfo;
import zim.repository.ZimFetchRange;

import java.util.List;

import kotlin.coroutines.Continuation;

import zim.model.ZIMBot;

import sync2.SyncMode;
import sync2.SyncTarget;

public interface ListingService {

    /**
     * ids may be null, and onSuccess gets the list with a SyncTarget.
     */
    @Nullable
    Object getLocalBotsList(@Nullable List<String> ids,
                       @NotNull Function2<? super List<ZIMBot>, ? super SyncTarget, Unit> onSuccess,
                       @NotNull Function1<? super ErrorInfo, Unit> onError,
                       @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getRemoteBotsList(@Nullable List<String> ids,
                        @NotNull Function2<? super List<ZIMBot>, ? super SyncTarget, Unit> onSuccess,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getBotsList(@Nullable List<String> ids,
                         @NotNull Function2<? super List<ZIMBot>, ? super SyncTarget, Unit> onSuccess,
                         @NotNull Function1<? super ErrorInfo, Unit> onError,
                         @NotNull Continuation<? super Unit> continuation);

    /**
     * id is required here, and onSuccess gets the list without a SyncTarget.
     */
    @Nullable
    Object getBotsAgentList(@NotNull String id,
                     @NotNull Function1<? super List<ZIMBot>, Unit> onSuccess,
                     @NotNull Function1<? super ErrorInfo, Unit> onError,
                     @NotNull Continuation<? super Unit> continuation);

    /**
     * The only member here that takes a SyncMode. onPage gets each page with a Boolean flag and a
     * SyncTarget, and listType and range may be null.
     */
    @Nullable
    Object getAllBots(@NotNull SyncMode mode,
                        @Nullable String listType,
                        @Nullable ZimFetchRange range,
                        @NotNull Function3<? super List<ZIMBot>, ? super Boolean, ? super SyncTarget, Unit> onPage,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);
}
