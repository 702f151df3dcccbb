/*
 * Declares message and attachment operations on conversations as Kotlin suspend functions. Each
 * takes a Continuation as its last argument and returns Object, which may be the coroutine
 * suspension marker instead of a result. Most calls take a SyncMode and pass results to onSuccess
 * with a SyncTarget. The two paged calls, getMessages and getAttachments, use a Function3 page
 * callback that carries a Boolean flag. buildUrl is the only synchronous member. DefaultImpls
 * fills in SortOrder.DESC when a caller leaves out order.
 */
package remote;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ErrorInfo;
import zim.repository.SortOrder;
import zim.repository.ZimFetchRange;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import zim.model.ZIMMeta;
import zim.model.IntegrationServiceId;
import zim.model.ZIMMessage;
import zim.model.ZensaRio;
import zim.model.MessageStatus;
import zim.model.AttachFormatEntity;
import zim.model.ZIMAttachment;

import sync2.SyncMode;
import sync2.SyncTarget;

/**
 * Outcomes reach the caller through callbacks. Several error callbacks also receive the ZIMMessage
 * involved, alongside the ErrorInfo.
 */
public interface ConversationApi {

    /**
     * Returns a String built from baseUrl and path, and is the only member called without a
     * Continuation.
     */
    @NotNull
    String buildUrl(@NotNull String baseUrl, @NotNull String path);

    /**
     * onSuccess gets only the byte array, with no SyncTarget.
     */
    @Nullable
    Object getAttachmentFromUuid(@NotNull SyncMode mode, @NotNull String url, @NotNull Function1<? super byte[], Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes no callbacks and no SyncMode, so completion is known only when the suspend call
     * resumes.
     */
    @Nullable
    Object insertMessage(@NotNull ZIMMessage message, @NotNull String urlPath, @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess gets one ZIMMessage together with a SyncTarget.
     */
    @Nullable
    Object getMessage(@NotNull String text, @NotNull String label, @NotNull SyncMode syncMode, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * onError receives the ZIMMessage as well as the error. messageId and message may be null.
     */
    @Nullable
    Object sendAttachmentMessage(@NotNull SyncMode syncMode, @Nullable String messageId, @NotNull String sessionId, @NotNull String text, @NotNull String contentType, @NotNull String senderId, @NotNull String senderName, @NotNull String urlPath, @Nullable ZIMMessage message, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function2<? super ZIMMessage, ? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Has no SyncMode: the update is addressed by sessionId and memberId, and onSuccess gets the
     * ZIMMessage without a SyncTarget.
     */
    @Nullable
    Object updateMessageStatus(@NotNull String sessionId, @NotNull MessageStatus messageStatus, @NotNull String memberId, @NotNull Function1<? super ZIMMessage, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Has no SyncMode, and onSuccess gets the ZIMMessage alone.
     */
    @Nullable
    Object updateRemoteMessageId(@NotNull String sessionId, @NotNull String messageId, @NotNull Function1<? super ZIMMessage, Unit> onSuccess, @NotNull Function2<? super ZIMMessage, ? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Uses the same callback shape as getMessage: one ZIMMessage with a SyncTarget, or an
     * ErrorInfo.
     */
    @Nullable
    Object resendMessage(@NotNull String sessionId, @NotNull String newName, @NotNull SyncMode syncMode, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Results are a List of AttachFormatEntity for the given IntegrationServiceId, delivered with
     * a SyncTarget.
     */
    @Nullable
    Object getAttachFormat(@NotNull SyncMode syncMode, @NotNull IntegrationServiceId serviceId, @NotNull Function2<? super List<AttachFormatEntity>, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess receives a String, not a ZIMMessage.
     */
    @Nullable
    Object getFullContent(@NotNull SyncMode syncMode, @NotNull String query, @NotNull String type, @NotNull Function2<? super String, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes an array of ZIMMeta rather than a List, and onSuccess gets the ZIMMessage without a
     * SyncTarget.
     */
    @Nullable
    Object updateMessageMeta(@NotNull String sessionId, @NotNull ZIMMeta[] members, @NotNull Function1<? super ZIMMessage, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Needs a ReportService instance and a ZensaRio along with text, header and footer. metadata
     * is the only parameter that may be null.
     */
    @Nullable
    Object initiateSession(@NotNull SyncMode syncMode, @NotNull ReportService service, @NotNull String sessionId, @NotNull String messageId, @NotNull ZensaRio canned, @NotNull String text, @NotNull String header, @NotNull String footer, @Nullable String metadata, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function2<? super ZIMMessage, ? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Paged: onPage gets each list with a Boolean flag and a SyncTarget. range and direction may
     * be null. When order is omitted, getMessages$default passes SortOrder.DESC.
     */
    @Nullable
    Object getMessages(@NotNull SyncMode syncMode, @Nullable ZimFetchRange range, @Nullable String direction, @NotNull SortOrder order, @NotNull String urlPath, @NotNull Function3<? super List<ZIMMessage>, ? super Boolean, ? super SyncTarget, Unit> onPage, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Addressed by both messageId and sessionId, and onSuccess gets only the bytes.
     */
    @Nullable
    Object getAttachmentFromRemote(@NotNull SyncMode syncMode, @NotNull String messageId, @NotNull String sessionId, @NotNull Function1<? super byte[], Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Has no SyncMode. urlPath and text are required, while messageId, contentType, replyToId,
     * metadata, header and message may all be null.
     */
    @Nullable
    Object addLocalMessage(@Nullable String messageId, @NotNull String urlPath, @NotNull String text, @Nullable String contentType, @Nullable String replyToId, @Nullable String metadata, @Nullable String header, @Nullable ZIMMessage message, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function2<? super ZIMMessage, ? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * sessionId, messageId and userId are required, and the ZIMMessage argument is optional.
     */
    @Nullable
    Object sendTextMessage(@NotNull SyncMode syncMode, @NotNull String sessionId, @NotNull String messageId, @NotNull String userId, @Nullable ZIMMessage message, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function2<? super ZIMMessage, ? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Paged like getMessages but with no direction. When order is omitted, getAttachments$default
     * passes SortOrder.DESC.
     */
    @Nullable
    Object getAttachments(@NotNull SyncMode syncMode, @Nullable ZimFetchRange range, @NotNull SortOrder order, @NotNull String urlPath, @NotNull Function3<? super List<ZIMAttachment>, ? super Boolean, ? super SyncTarget, Unit> onPage, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes only userId and no callbacks, so the outcome is known only when the call resumes.
     */
    @Nullable
    Object deleteLocalMessage(@NotNull String userId, @NotNull Continuation<? super Unit> continuation);

    /**
     * onSuccess gets a ZIMMessage with a SyncTarget.
     */
    @Nullable
    Object deleteMessage(@NotNull String name, @NotNull String kind, @NotNull SyncMode syncMode, @NotNull Function2<? super ZIMMessage, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    /**
     * The result map is keyed by String, with one ZIMMessage per key.
     */
    @Nullable
    Object getLastMessage(@NotNull SyncMode syncMode, @NotNull List<String> sessionIds, @NotNull Function2<? super Map<String, ZIMMessage>, ? super SyncTarget, Unit> onSuccess, @NotNull Function1<? super ErrorInfo, Unit> onError, @NotNull Continuation<? super Unit> continuation);

    // Default-argument bridges: a set bit in the mask replaces that parameter with its default value.
    final class DefaultImpls {
        /**
         * Only bit 4 is read, which stands for order, the third parameter after syncMode and
         * range. For example, mask 4 turns order into DESC, while mask 2 still passes range
         * exactly as given.
         */
        public static Object getAttachments$default(ConversationApi conversationApi, SyncMode syncMode, ZimFetchRange range, SortOrder order, String urlPath, Function3 onPage, Function1 onError, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall marks a super call with defaults, which this bridge rejects
            // with an exception.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAttachments");
            } else {
                if ((mask & 4) != 0) {
                    order = SortOrder.DESC;
                }
                return conversationApi.getAttachments(syncMode, range, order, urlPath, onPage, onError, continuation);
            }
        }

        /**
         * Bit 8 stands for order, the fourth parameter after syncMode, range and direction. Mask
         * 12 still changes only order to DESC, because bit 4 is not read and direction keeps its
         * passed value.
         */
        public static Object getMessages$default(ConversationApi conversationApi, SyncMode syncMode, ZimFetchRange range, String direction, SortOrder order, String urlPath, Function3 onPage, Function1 onError, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMessages");
            } else {
                if ((mask & 8) != 0) {
                    order = SortOrder.DESC;
                }
                return conversationApi.getMessages(syncMode, range, direction, order, urlPath, onPage, onError, continuation);
            }
        }
    }
}
