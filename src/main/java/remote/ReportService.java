/*
 * Declares four suspend lookups over ZensaRio items and related data. Each takes a SyncMode and a
 * Continuation, then reports a result to onSuccess with a SyncTarget or a failure to onError with
 * an ErrorInfo. ConversationApi.initiateSession takes an instance of this interface as an
 * argument.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ErrorInfo;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import zim.model.ParamType;
import zim.model.ZensaRio;
import zim.model.ZIMTemplateLanguage;

import sync2.SyncMode;
import sync2.SyncTarget;

public interface ReportService {

    /**
     * Takes one ZensaRio as the request, and onSuccess gets a map from ParamType to a list of
     * strings.
     */
    @Nullable
    Object fetchSummary(@NotNull SyncMode mode,
                        @NotNull ZensaRio request,
                        @NotNull Function2<? super Map<ParamType, ? extends List<String>>, ? super SyncTarget, Unit> onSuccess,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes no filter argument, and onSuccess gets a List of ZensaRio.
     */
    @Nullable
    Object fetchItemList(@NotNull SyncMode mode,
                         @NotNull Function2<? super List<ZensaRio>, ? super SyncTarget, Unit> onSuccess,
                         @NotNull Function1<? super ErrorInfo, Unit> onError,
                         @NotNull Continuation<? super Unit> continuation);

    /**
     * Looks up one ZensaRio by id. Both mode and id are required.
     */
    @Nullable
    Object fetchDetail(@NotNull SyncMode mode,
                       @NotNull String id,
                       @NotNull Function2<? super ZensaRio, ? super SyncTarget, Unit> onSuccess,
                       @NotNull Function1<? super ErrorInfo, Unit> onError,
                       @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess receives a list of ZIMTemplateLanguage with a SyncTarget.
     */
    @Nullable
    Object fetchTotals(@NotNull SyncMode mode,
                       @NotNull Function2<? super List<ZIMTemplateLanguage>, ? super SyncTarget, Unit> onSuccess,
                       @NotNull Function1<? super ErrorInfo, Unit> onError,
                       @NotNull Continuation<? super Unit> continuation);
}
