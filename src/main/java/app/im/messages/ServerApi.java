/*
 * Declares a suspending data-access contract for messages and related items. Each method takes a
 * Kotlin Continuation as its last argument, which receives the result, and returns an Object that
 * is either that result or the coroutine suspension marker. Records are addressed by a String id,
 * often with a second String key, and list queries take a SortOrder and an optional ZimFetchRange.
 * Methods whose continuation is typed with Unit report only completion; the rest deliver a Long
 * count, a ZIMMeta array, a single ZIMMessage, an id-keyed map, or lists of ZIMMessage,
 * ZIMAttachment or AttachFormatEntity.
 */
package app.im.messages;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import zim.model.AttachFormatEntity;
import zim.model.ZIMAttachment;
import zim.model.IntegrationServiceId;
import zim.model.ZIMMessage;
import zim.model.ZIMMeta;
import zim.model.MessageStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ZimFetchRange;
import zim.repository.SortOrder;

public interface ServerApi {
   @Nullable
   Object clearAll(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object clearRecord(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object countRows(@NotNull String id, @NotNull Continuation<? super Long> continuation);

   @Nullable
   Object deleteRecord(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object fetchArray(@NotNull String key, @NotNull Continuation<? super ZIMMeta[]> continuation);

   @Nullable
   Object fetchRecord(@NotNull String id, @NotNull String key, @NotNull Continuation<? super ZIMMessage> continuation);

   /**
    * The map delivered is keyed by String, the same type as the requested ids, but nothing in the
    * signature promises an entry for every id passed in.
    */
   @NotNull
   Object fetchRecords(@NotNull List<String> ids, @NotNull Continuation<? super Map<String, ZIMMessage>> continuation);

   @Nullable
   Object fetchString(@NotNull String id, @NotNull String key, @NotNull Continuation<? super String> continuation);

   @Nullable
   Object findRecord(@NotNull String id, @NotNull Continuation<? super ZIMMessage> continuation);

   @Nullable
   Object flush(@NotNull Continuation<? super Unit> continuation);

   /**
    * Both anchor and range are nullable, so a caller may query without either; the sort order, by
    * contrast, must always be given.
    */
   @NotNull
   Object queryList(@NotNull String id, @NotNull SortOrder order, @Nullable String anchor, @Nullable ZimFetchRange range, @NotNull Continuation<? super List<ZIMMessage>> continuation);

   @Nullable
   Object refresh(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object removeItemById(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

   /**
    * Pairs with fetchArray: both address a ZIMMeta array by a single key, with no record id
    * involved.
    */
   @Nullable
   Object saveArray(@NotNull String key, @NotNull ZIMMeta[] items, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object saveItem(@NotNull AttachFormatEntity item, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object saveRecord(@NotNull String id, @NotNull String key, @NotNull String value, @NotNull Continuation<? super Unit> continuation);

   @NotNull
   Object searchItems(@NotNull IntegrationServiceId serviceId, @NotNull Continuation<? super List<AttachFormatEntity>> continuation);

   /**
    * Takes the same order and range as queryList but no anchor, and delivers attachments rather
    * than messages.
    */
   @NotNull
   Object searchMessages(@NotNull String id, @NotNull SortOrder order, @Nullable ZimFetchRange range, @NotNull Continuation<? super List<ZIMAttachment>> continuation);

   @Nullable
   Object sendEvent(@NotNull ZIMAttachment attachment, @NotNull String id, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object syncAll(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object updateField(@NotNull String id, @NotNull MessageStatus status, @NotNull String value, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object updateRecord(@NotNull ZIMMessage message, @NotNull Continuation<? super Unit> continuation);
}
