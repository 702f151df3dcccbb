/*
 * Session calls in callback style: fetchSessions pages through sessions by fromIndex and limit,
 * filtered by status, reply status, assignee, search text and tags, and markSessionAsRead marks
 * one session as read. Both calls deliver a ZIMSession to the callback.
 */
package zim.repository;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.model.ZIMReplyStatus;
import zim.model.ZIMSession;
import zim.model.ZimSessionStatus;

public interface ImChatApi {
    void fetchSessions(@NotNull String token, @Nullable String deskOrgId, @Nullable String deskUserId, int fromIndex, int limit, @NotNull ZimSessionStatus status, @NotNull ZIMReplyStatus replyStatus, @NotNull String assignee, @NotNull String search, @NotNull String tags, @NotNull Function1<? super ZIMSession, Unit> callback);

    void markSessionAsRead(@NotNull String token, int sessionId, @NotNull Function1<? super ZIMSession, Unit> callback);

    final class DefaultImpls {
        public static void markSessionAsRead(ImChatApi $this, String token, int sessionId, Function1<? super ZIMSession, Unit> callback, int $mask, Object $handler) {
            // Bit 2 of $mask means sessionId was left out, so 0 is used; for example, a mask of 2
            // turns any passed id into 0, and a mask of 0 keeps it.
            if (($mask & 2) != 0) {
                sessionId = 0;
            }
            // A non-null handler is rejected; otherwise the call goes to the interface method with
            // the resolved arguments.
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: markSessionAsRead");
            } else {
                $this.markSessionAsRead(token, sessionId, callback);
            }
        }
    }
}
