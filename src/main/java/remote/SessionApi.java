/*
 * Declares session lifecycle and listing calls as Kotlin suspend functions. Each ends with a
 * Continuation and returns Object, which may be the suspension marker. Every call takes a SyncMode
 * and reports failure through a Function1 of ErrorInfo. Success callbacks differ in shape:
 * clearSessions uses a bare Function0, and the two last-message listings use Function4 pages.
 * DefaultImpls lets callers leave out optional filters and replaces them with null.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.AssigneeFilter;
import zim.repository.ErrorInfo;
import zim.repository.ZimFetchRange;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import zim.model.ZIMSession;
import zim.model.ZimSessionStatus;
import zim.model.ZIMMessage;

import sync2.SyncMode;
import sync2.SyncTarget;

public interface SessionApi {

    /**
     * Takes a whole ZIMSession rather than an id, and onSuccess receives no arguments.
     */
    @Nullable
    Object clearSessions(@NotNull SyncMode syncMode, @NotNull ZIMSession session, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Addressed by sessionId plus instanceId. Success yields a ZIMSession with a SyncTarget.
     */
    @Nullable
    Object closeSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Keyed by contactId and instanceId, with no sessionId.
     */
    @Nullable
    Object createSession(@NotNull SyncMode syncMode, @NotNull String contactId, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unlike closeSession, this needs no instanceId.
     */
    @Nullable
    Object endSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes urlPath and instanceId rather than a sessionId.
     */
    @Nullable
    Object findSession(@NotNull SyncMode syncMode, @NotNull String urlPath, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess gets a nested map that holds, for each AssigneeFilter, an Integer per
     * ZimSessionStatus. queues and sort may be null.
     */
    @Nullable
    Object getSessionStats(@NotNull SyncMode syncMode, @Nullable List<String> queues, @Nullable String sort, @NotNull Function2<? super Map<AssigneeFilter, ? extends Map<ZimSessionStatus, Integer>>, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Results are a String-to-ZIMMessage map rather than session objects, and the sessionIds list
     * is required.
     */
    @Nullable
    Object getSessionStates(@NotNull SyncMode syncMode, @NotNull List<String> sessionIds, @NotNull Function2<? super Map<String, ZIMMessage>, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Paged: onPage gets each list with a Boolean flag and a SyncTarget. Every filter except
     * assignee may be null, and getSessions$default nulls queues, accounts, dateRange and range
     * when they are omitted.
     */
    @Nullable
    Object getSessions(@NotNull SyncMode syncMode, @NotNull AssigneeFilter assignee, @Nullable List<String> queues, @Nullable List<String> accounts, @Nullable String dateRange, @Nullable ZimFetchRange range, @Nullable List<? extends ZimSessionStatus> statuses, @NotNull Function3<? super List<ZIMSession>, ? super Boolean, ? super SyncTarget, Unit> onPage, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * The Function4 callback receives sessions, a String-to-ZIMMessage map, a Boolean and a
     * SyncTarget.
     */
    @Nullable
    Object getSessionsForContactIds(@NotNull SyncMode syncMode, @NotNull AssigneeFilter assignee, @Nullable List<String> states, @Nullable ZimFetchRange range, @Nullable List<? extends ZimSessionStatus> statuses, @Nullable List<String> accounts, @NotNull Function4<? super List<ZIMSession>, ? super Map<String, ZIMMessage>, ? super Boolean, ? super SyncTarget, Unit> onPage, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Uses the same filters as getSessions, but each page also carries a String-to-ZIMMessage map.
     */
    @Nullable
    Object getSessionsWithLastMessages(@NotNull SyncMode syncMode, @NotNull AssigneeFilter assignee, @Nullable List<String> queues, @Nullable List<String> accounts, @Nullable String dateRange, @Nullable ZimFetchRange range, @Nullable List<? extends ZimSessionStatus> statuses, @NotNull Function4<? super List<ZIMSession>, ? super Map<String, ZIMMessage>, ? super Boolean, ? super SyncTarget, Unit> onPage, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Addressed by sessionId and instanceId. onSuccess gets the ZIMSession with a SyncTarget.
     */
    @Nullable
    Object joinSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess receives only a SyncTarget and no session.
     */
    @Nullable
    Object leaveSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String instanceId, @NotNull Function1<? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Has the same parameters and callback shape as joinSession.
     */
    @Nullable
    Object pauseSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Has the same parameters and callback shape as pauseSession.
     */
    @Nullable
    Object resumeSession(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String instanceId, @NotNull Function2<? super ZIMSession, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    // Default-argument bridges: a set bit in the mask replaces that parameter with null.
    final class DefaultImpls {
        /**
         * Bits follow parameter position after the receiver: 1 syncMode, 2 assignee, 4 queues, 8
         * accounts, 16 dateRange, 32 range. Bit 64, for statuses, is not read. Example: mask 36 (4
         * + 32) nulls queues and range but keeps accounts and dateRange as passed.
         */
        public static Object getSessions$default(SessionApi sessionApi, SyncMode syncMode, AssigneeFilter assignee, List<String> queues, List<String> accounts, String dateRange, ZimFetchRange range, List<? extends ZimSessionStatus> statuses, Function3 onPage, Function1 onError, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall marks a super call with defaults, which this bridge rejects.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSessions");
            } else {
                if ((mask & 4) != 0) {
                    queues = null;
                }
                List<String> queueIds = queues;
                if ((mask & 8) != 0) {
                    accounts = null;
                }
                List<String> accountIds = accounts;
                if ((mask & 16) != 0) {
                    dateRange = null;
                }
                String dateFilter = dateRange;
                if ((mask & 32) != 0) {
                    range = null;
                }
                return sessionApi.getSessions(syncMode, assignee, queueIds, accountIds, dateFilter, range, statuses, onPage, onError, continuation);
            }
        }

        /**
         * Positions differ from getSessions: 4 is states, 8 range, 16 statuses, 32 accounts. Bit
         * 16 is not read, so statuses always passes through as given. Example: mask 40 (8 + 32)
         * nulls range and accounts and keeps states.
         */
        public static Object getSessionsForContactIds$default(SessionApi sessionApi, SyncMode syncMode, AssigneeFilter assignee, List<String> states, ZimFetchRange range, List<? extends ZimSessionStatus> statuses, List<String> accounts, Function4 onPage, Function1 onError, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSessionsForContactIds");
            } else {
                if ((mask & 4) != 0) {
                    states = null;
                }
                List<String> stateIds = states;
                if ((mask & 8) != 0) {
                    range = null;
                }
                ZimFetchRange pageRange = range;
                if ((mask & 32) != 0) {
                    accounts = null;
                }
                return sessionApi.getSessionsForContactIds(syncMode, assignee, stateIds, pageRange, statuses, accounts, onPage, onError, continuation);
            }
        }

        /**
         * Uses the same bit layout as getSessions$default. Example: mask 60 (4 + 8 + 16 + 32)
         * nulls all four filters, and statuses is passed unchanged.
         */
        public static Object getSessionsWithLastMessages$default(SessionApi sessionApi, SyncMode syncMode, AssigneeFilter assignee, List<String> queues, List<String> accounts, String dateRange, ZimFetchRange range, List<? extends ZimSessionStatus> statuses, Function4 onPage, Function1 onError, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSessionsWithLastMessages");
            } else {
                if ((mask & 4) != 0) {
                    queues = null;
                }
                List<String> queueIds = queues;
                if ((mask & 8) != 0) {
                    accounts = null;
                }
                List<String> accountIds = accounts;
                if ((mask & 16) != 0) {
                    dateRange = null;
                }
                String dateFilter = dateRange;
                if ((mask & 32) != 0) {
                    range = null;
                }
                return sessionApi.getSessionsWithLastMessages(syncMode, assignee, queueIds, accountIds, dateFilter, range, statuses, onPage, onError, continuation);
            }
        }
    }
}
