/*
 * Declares remote session calls as suspending functions in continuation-passing form: each takes a
 * Continuation last and returns either the suspension marker or its finished value. Every result
 * comes wrapped in BaseResult, whose type argument varies: a single ZIMSession for the fetch, send
 * and fetchRecord calls, Unit for uploadRecord, and collections for the stats and listing calls.
 */
package app.session2;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import sync2.BaseResult;

import zim.model.ZIMSession;
import zim.model.ZIMMessage;
import zim.model.ZimSessionStatus;
import zim.repository.AssigneeFilter;

public interface RemoteApi {
    @NonNull
    Object fetchSession(@NonNull String channelId, @NonNull String language, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object fetchSessionInfo(@NonNull String sessionId, @NonNull String meta, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object fetchConfig(@NonNull String status, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object sendSession(@NonNull String channelId, @NonNull String id, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object sendEvents(@NonNull String orgId, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object sendDetails(@NonNull String kind, @NonNull String ids, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    /**
     * The result nests two maps, giving an Integer for each ZimSessionStatus under each
     * AssigneeFilter. Both list and query may be null.
     */
    @NonNull
    Object fetchStats(@Nullable List<String> list, @Nullable String query, @NonNull Continuation<? super BaseResult<Map<AssigneeFilter, Map<ZimSessionStatus, Integer>>>> continuation);

    /**
     * Completes with three parts: sessions, messages and a Boolean. Besides the continuation,
     * orgId is the only required argument. Every list filter and both Integers are nullable.
     */
    @NonNull
    Object fetchRecords(@Nullable List<String> list1, @Nullable List<String> list2, @NonNull String orgId, @Nullable Integer i, @Nullable Integer j, @Nullable List<? extends ZimSessionStatus> list4, @Nullable List<String> list5, @Nullable List<String> list6, @NonNull Continuation<? super BaseResult<Triple<List<ZIMSession>, List<ZIMMessage>, Boolean>>> continuation);

    @NonNull
    Object fetchRecord(@NonNull String sessionId, @NonNull Continuation<? super BaseResult<ZIMSession>> continuation);

    @NonNull
    Object uploadRecord(@NonNull String sessionId, @NonNull String json, @NonNull Continuation<? super BaseResult<Unit>> continuation);

    /**
     * Takes the same first six arguments as fetchRecords, without list5 and list6. It returns only
     * sessions plus a Boolean, as a Pair.
     */
    @NonNull
    Object fetchRecordPage(@Nullable List<String> list1, @Nullable List<String> list2, @NonNull String orgId, @Nullable Integer i, @Nullable Integer j, @Nullable List<? extends ZimSessionStatus> list4, @NonNull Continuation<? super BaseResult<Pair<List<ZIMSession>, Boolean>>> continuation);
}
