/*
 * Declares a repository contract for channel records in continuation-passing form: each call takes
 * a Kotlin Continuation and returns Object, and Kotlin code can call it as a suspend function that
 * yields a BaseResult.
 */
package api2;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ZimFetchRange;

import java.util.List;

import kotlin.coroutines.Continuation;

import zim.model.ZIMChannel;

import sync2.BaseResult;

public interface RecordRepository {
    /**
     * The result pairs the matching channel list with a Boolean flag; both the query string and
     * the fetch range may be null.
     */
    @Nullable
    Object filterRecords(@Nullable String str, @Nullable ZimFetchRange zimFetchRange, @NotNull Continuation<? super BaseResult<Pair<List<ZIMChannel>, Boolean>>> continuation);

    @Nullable
    Object getRecords(@NotNull String str, @NotNull Continuation<? super BaseResult<ZIMChannel>> continuation);
}
