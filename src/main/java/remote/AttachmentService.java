/*
 * Declares two suspend lookups of ZIMChannel data. Each ends with a Continuation and returns
 * Object, which may be the coroutine suspension marker instead of a result. fetchProfile needs an
 * id and reports one channel with a SyncTarget.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ErrorInfo;
import zim.repository.StatusFilter;
import zim.repository.ZimFetchRange;

import java.util.List;

import kotlin.coroutines.Continuation;

import zim.model.ZIMChannel;

import sync2.SyncMode;
import sync2.SyncTarget;

public interface AttachmentService {

    @Nullable
    Object fetchProfile(@NotNull SyncMode mode,
                        @NotNull String id,
                        @NotNull Function2<? super ZIMChannel, ? super SyncTarget, Unit> onSuccess,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);

    /**
     * Paged: onPage gets each list with a Boolean flag and a SyncTarget. ids, query and range may
     * be null, while filter is required.
     */
    @Nullable
    Object listProfiles(@NotNull SyncMode mode,
                        @NotNull StatusFilter filter,
                        @Nullable List<String> ids,
                        @Nullable String query,
                        @Nullable ZimFetchRange range,
                        @NotNull Function3<? super List<ZIMChannel>, ? super Boolean, ? super SyncTarget, Unit> onPage,
                        @NotNull Function1<? super ErrorInfo, Unit> onError,
                        @NotNull Continuation<? super Unit> continuation);
}
