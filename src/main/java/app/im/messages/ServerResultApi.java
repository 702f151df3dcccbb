package app.im.messages;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import zim.model.AttachFormatEntity;
import model.Attachment;
import model.Message;
import zim.model.ParamType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import paging.FetchRange;

import sync2.BaseResult;

/**
 * This is the BaseResult-wrapped counterpart of a server API. Each suspend call hands its value
 * back inside BaseResult through the Continuation, and the Object return is that result or the
 * suspension marker.
 */
public interface ServerResultApi {
   @Nullable
   Object fetchBytes(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<byte[]>> continuation);

   @Nullable
   Object fetchBytesByKey(@NotNull String key, @NotNull Continuation<? super BaseResult<byte[]>> continuation);

   @Nullable
   Object fetchRecordResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<Message>> continuation);

   @Nullable
   Object fetchRecordsResult(@NotNull List<String> ids, @NotNull Continuation<? super BaseResult<Map<String, Message>>> continuation);

   @Nullable
   Object fetchStringResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<String>> continuation);

   @Nullable
   Object listItemsResult(@NotNull Continuation<? super BaseResult<List<AttachFormatEntity>>> continuation);

   @Nullable
   Object loadRecordResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<Message>> continuation);

   /**
    * A page comes back as a Pair of the messages and a Boolean. Both anchor and range may be null.
    */
   @Nullable
   Object queryResult(@NotNull String id, @Nullable String anchor, @Nullable FetchRange range, @NotNull Continuation<? super BaseResult<Pair<List<Message>, Boolean>>> continuation);

   /**
    * params maps each ParamType to a list of strings. Every other argument here is non-null.
    */
   @Nullable
   Object saveRecordResult(@NotNull String id, @NotNull String key, @NotNull String name, @NotNull String type, @NotNull String value, @NotNull String data, @NotNull Map<ParamType, ? extends List<String>> params, @NotNull Continuation<? super BaseResult<Message>> continuation);

   @Nullable
   Object searchResult(@NotNull String id, @Nullable FetchRange range, @NotNull Continuation<? super BaseResult<Pair<List<Attachment>, Boolean>>> continuation);

   @Nullable
   Object syncResult(@NotNull String id, @NotNull String key, @NotNull Continuation<? super BaseResult<Message>> continuation);

   /**
    * This is the only member that does not suspend. It returns the string directly and takes no
    * Continuation.
    */
   @NotNull
   String buildUrl(@NotNull String base, @NotNull String path);

   /**
    * value may be null here, unlike in saveRecordResult.
    */
   @Nullable
   Object updateResult(@NotNull String id, @NotNull String key, @Nullable String value, @NotNull Continuation<? super BaseResult<Message>> continuation);

   /**
    * id and name may be null here, while key, type and value may not.
    */
   @Nullable
   Object uploadResult(@Nullable String id, @NotNull String key, @Nullable String name, @NotNull String type, @NotNull String value, @NotNull Continuation<? super BaseResult<Message>> continuation);
}
