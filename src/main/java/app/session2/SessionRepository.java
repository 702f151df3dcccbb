/*
 * Declares local session storage as suspending functions, each taking a Continuation last. Every
 * writer completes with Unit and is declared to return a nullable Object. The four query methods
 * complete with a List of ZIMSession, and getSession completes with a single one. The nested
 * UnreadCountDefaults fills in an omitted unread count before it delegates to
 * updateSessionUnreadCount.
 */
package app.session2;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.Continuation;

import zim.model.ZIMReplyStatus;
import zim.model.ZIMSession;
import zim.model.ZimSessionStatus;

public interface SessionRepository {
    @Nullable
    Object saveSessionStart(@Nullable String contactId, @NonNull String channelId, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveSessionEnd(@Nullable String contactId, @NonNull String channelId, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object getSession(@NonNull String botId, @NonNull Continuation<? super ZIMSession> continuation);

    @Nullable
    Object insertEvent(@NonNull String content, int i, @NonNull Continuation<? super Unit> continuation);

    /**
     * Every filter is nullable. What a null filter means is left to the implementation.
     */
    @NonNull
    Object queryEvents(@Nullable String str, @Nullable List<String> list, @Nullable List<? extends ZimSessionStatus> list2, @Nullable List<String> list3, @NonNull Continuation<? super List<ZIMSession>> continuation);

    @Nullable
    Object deleteEvents(@Nullable List<? extends ZimSessionStatus> list, @Nullable List<String> list2, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveRecord(@NonNull String input, @NonNull ZimSessionStatus state, @NonNull ZIMReplyStatus status, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object updateRecord(@NonNull ZIMSession session, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveBatch(@Nullable String chatSessionId, @Nullable List<? extends ZimSessionStatus> lst1, @Nullable List<String> lst2, @NonNull Continuation<? super Unit> continuation);

    /**
     * Shares the status and string-list filters with saveBatch, but takes no chatSessionId.
     */
    @NonNull
    Object queryBatch(@Nullable List<? extends ZimSessionStatus> lst1, @Nullable List<String> lst2, @Nullable List<String> lst3, @NonNull Continuation<? super List<ZIMSession>> continuation);

    @NonNull
    Object queryRecords(@Nullable String chatSessionId, @Nullable List<String> lst1, @Nullable List<? extends ZimSessionStatus> lst2, @Nullable List<String> lst3, @NonNull Continuation<? super List<ZIMSession>> continuation);

    @Nullable
    Object deleteRecords(@Nullable List<String> lst1, @Nullable List<? extends ZimSessionStatus> lst2, @Nullable List<String> lst3, @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveDetails(@NonNull String detailType, @NonNull String payload, @NonNull String sessionId, @NonNull String meta, @NonNull Continuation<? super Unit> continuation);

    /**
     * Unlike the other queries, this one accepts its ids as any Collection, not only a List.
     */
    @NonNull
    Object queryByIds(@Nullable List<? extends ZimSessionStatus> lst1, @Nullable Collection<String> col, @NonNull Continuation<? super List<ZIMSession>> continuation);

    @Nullable
    Object updateSessionUnreadCount(@NonNull String sessionId, int unreadCount, @NonNull Continuation<? super Unit> continuation);

    /**
     * Static helper for callers that may leave out the unread count. The int i is a bit mask of
     * omitted arguments, and obj must be null.
     */
    public static final class UnreadCountDefaults {
        // Bit 2 of the mask means the unread count was omitted and defaults to 0.
        public static Object updateSessionUnreadCount(SessionRepository repo, String sid, int count, Continuation cont, int i, Object obj) {
            // A non-null obj is refused before any repository call, so nothing is written.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateSessionUnreadCount");
            }
            // Only the bit with value 2 is tested. With a count of 7, a mask of 2 or 3 sends 0,
            // while a mask of 0 or 1 sends 7 unchanged.
            if ((i & 2) != 0) {
                count = 0;
            }
            // Passes the continuation through and returns the interface method's result as it is.
            return repo.updateSessionUnreadCount(sid, count, cont);
        }
    }
}
