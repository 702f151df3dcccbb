/*
 * Declares a second suspending contract in which each result arrives wrapped in a BaseResult,
 * rather than as a bare value, through the trailing Continuation. Paged queries deliver a Pair
 * whose first part is the page of messages or attachments and whose second part is a Boolean flag;
 * the signatures do not fix what that flag means. buildUrl is the only method that returns
 * directly, producing a String from a base and a path without suspending.
 */
package app.im.messages;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import zim.model.AttachFormatEntity;
import zim.model.ZIMAttachment;
import zim.model.ZIMMessage;
import zim.model.ParamType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zim.repository.ZimFetchRange;

import sync2.BaseResult;

public interface ServerResultApi {
   @NotNull
   Object fetchBytes(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<byte[]>> continuation);

   @NotNull
   Object fetchBytesByKey(@NotNull String key, @NotNull Continuation<? super BaseResult<byte[]>> continuation);

   @NotNull
   Object fetchRecordResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);

   @NotNull
   Object fetchRecordsResult(@NotNull List<String> ids, @NotNull Continuation<? super BaseResult<Map<String, ZIMMessage>>> continuation);

   @NotNull
   Object fetchStringResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<String>> continuation);

   @NotNull
   Object listItemsResult(@NotNull Continuation<? super BaseResult<List<AttachFormatEntity>>> continuation);

   @NotNull
   Object loadRecordResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);

   @NotNull
   Object queryResult(@NotNull String id, @Nullable String anchor, @Nullable ZimFetchRange range, @NotNull Continuation<? super BaseResult<Pair<List<ZIMMessage>, Boolean>>> continuation);

   /**
    * Needs six String arguments plus a map from ParamType to lists of strings, so each parameter
    * type may carry several values.
    */
   @NotNull
   Object initiateSession(@NotNull String id, @NotNull String key, @NotNull String name, @NotNull String type, @NotNull String value, @NotNull String data, @NotNull Map<ParamType, ? extends List<String>> params, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);

   @NotNull
   Object searchResult(@NotNull String id, @Nullable ZimFetchRange range, @NotNull Continuation<? super BaseResult<Pair<List<ZIMAttachment>, Boolean>>> continuation);

   @NotNull
   Object syncResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);

   @NotNull
   String buildUrl(@NotNull String base, @NotNull String path);

   /**
    * Only value is nullable here; id and key must always be given.
    */
   @NotNull
   Object updateResult(@NotNull String id, @NotNull String key, @Nullable String value, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);

   /**
    * Unlike most methods in this contract, both id and name are nullable, while key, type and
    * value are required.
    */
   @NotNull
   Object uploadResult(@Nullable String id, @NotNull String key, @Nullable String name, @NotNull String type, @NotNull String value, @NotNull Continuation<? super BaseResult<ZIMMessage>> continuation);
}
