/*
 * Declares the local store for chat data as SQLDelight queries and statements. Select methods
 * return a Query that callers run or observe, and void methods insert, update or delete rows;
 * because the interface extends Transacter, callers can group several of these writes inside one
 * transaction. Many selects either return a fixed row type such as Message, Bots or ChannelEntity,
 * or take a Kotlin function mapper that receives each row's columns in order and builds a
 * caller-chosen T. Several methods take pairs of a boolean followed by a Collection<String>, and
 * each flag is passed directly before the collection it goes with, so the pairs must be kept in
 * order.
 */
package app.chat.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.FunctionN;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 本地存储的查询与语句接口
 */
public interface RecordStore extends Transacter {
    /**
     * Takes one flag-and-collection pair plus a 15-column mapper. The mapper gets Longs at
     * positions 4, 5, 8, 10, 13 and 15 and Strings everywhere else. selectGroupMapped and
     * selectBusinessEntityIdError take a mapper of exactly this shape, and insertFull's 15
     * parameters follow the same order of types.
     */
    @NotNull
    <T> Query<T> observeSelectMediaName(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            @NotNull Function15<? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? extends T> mapper
    );

    /**
     * Takes no filter arguments. The 12-column mapper gets Longs at positions 1, 9, 11 and 12 and
     * Strings elsewhere, the same order of types as the parameters of insertOne.
     */
    @NotNull
    <T> Query<T> selectFileName(
            @NotNull Function12<? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? super Long, ? extends T> mapper
    );

    /**
     * Writes one row from 23 positional values. status and sessionparentid are primitive longs and
     * must always be given; threadId, data, sessionId, speed, isDeleted, indexstr, agentid, botid,
     * senderidstr and username are the only values that may be null. Most parameters are Strings
     * next to other Strings, so a swapped pair still compiles.
     */
    void insertRecord(
            @NotNull String messageId,
            @NotNull String conversationId,
            @NotNull String botId,
            @NotNull String messageType,
            @NotNull String senderId,
            @NotNull String messageableId,
            @NotNull String body,
            long status,
            @Nullable String threadId,
            @Nullable String data,
            @Nullable String sessionId,
            @NotNull String linkId,
            @NotNull String messageId1,
            @Nullable String speed,
            @Nullable String isDeleted,
            @Nullable String indexstr,
            @Nullable String agentid,
            @Nullable String botid,
            @Nullable String senderidstr,
            long sessionparentid,
            @NotNull String intent,
            @NotNull String target,
            @Nullable String username
    );

    /**
     * Takes no filter, and the 13-column mapper has its only Long at position 10.
     * selectSessionAttachmentMapped uses the same mapper shape with an id argument, and
     * insertAttachment's parameters follow the same order of types.
     */
    @NotNull
    <T> Query<T> selectAllSessionAttachment(
            @NotNull Function13<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    /**
     * Returns Message rows. selectByIdMapped takes the same id plus a FunctionN mapper in place of
     * the Message type.
     */
    @NotNull
    Query<Message> selectById(@NotNull String id);

    void deleteAllMessages();

    void updateDetails(
            @NotNull String title1,
            @NotNull String title2,
            @NotNull String title3,
            @NotNull String title4
    );

    void deleteById(@NotNull String id);

    @NotNull
    Query<Bots> selectAllBots();

    /**
     * The mapper receives a single String column per row. selectMetaForMessageId takes the same
     * messageId but returns SelectMetaForMessageId rows instead.
     */
    @NotNull
    <T> Query<T> selectMetaForMessageIdMapped(
            @NotNull String messageId,
            @NotNull Function1<? super String, ? extends T> mapper
    );

    void setTimestamp(long time, @NotNull String id);

    /**
     * Takes threadId, a flag and messageId, the same argument shape as selectAfterInThread. Each
     * of the two has a Mapped overload that adds a FunctionN mapper after these arguments.
     */
    @NotNull
    Query<Message> selectBeforeInThread(
            @NotNull String threadId,
            boolean hasContinuous,
            @NotNull String messageId
    );

    void deleteByTypes(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2
    );

    void deleteAllChannels();

    /**
     * A FunctionN mapper receives the columns as one variable-length argument list, so the
     * compiler checks neither the column count nor the column types, and the mapper must read the
     * columns by position. This holds for every FunctionN parameter in this interface.
     */
    @NotNull
    <T> Query<T> selectAllMapped(@NotNull FunctionN<? extends T> mapper);

    @NotNull
    Query<SelectMetaForMessageId> selectMetaForMessageId(@NotNull String messageId);

    @NotNull
    Query<Organization> selectLimitedConversationList();

    /**
     * offset and timestamp are adjacent longs, so swapping them still compiles. loadSelectOrderBy
     * has the same threadId, long, long, flag, messageType shape with time and selectedMedia, and
     * both methods have Mapped overloads that take the same arguments plus a FunctionN mapper.
     */
    @NotNull
    Query<Message> selectByRange(
            @NotNull String threadId,
            long offset,
            long timestamp,
            boolean hasContinuous,
            @NotNull String messageType
    );

    @NotNull
    Query<Bots> selectAllBotsWithOutHidden();

    /**
     * Returns the same MaxIndex row type as selectMaxIndex, but takes a func String argument.
     */
    @NotNull
    Query<MaxIndex> selectValidCount(@NotNull String func);

    /**
     * The mapper receives a single Long column per row; the only other argument is name.
     */
    @NotNull
    <T> Query<T> selectAllNames(
            @NotNull String name,
            @NotNull Function1<? super Long, ? extends T> mapper
    );

    @NotNull
    Query<MaxIndex> selectMaxIndex();

    /**
     * Takes a nullable intent followed by three flag-and-collection pairs. It returns
     * SelectBotSessions rows, the same type selectBotSessions returns for a single agentid.
     */
    @NotNull
    Query<SelectBotSessions> selectAllMessage(
            @Nullable String intent,
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3
    );

    @NotNull
    Query<Channel> selectChannel(@NotNull String id);

    @NotNull
    Query<ChannelEntity> selectChannelEntity(@NotNull String id);

    /**
     * A nullable indexstr comes first, then two flag-and-collection pairs. deleteByTypes takes the
     * same two pairs without the leading String.
     */
    void deleteFiltered(
            @Nullable String indexstr,
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2
    );

    @NotNull
    <T> Query<T> selectSessionAttachmentMapped(
            @NotNull String id,
            @NotNull Function13<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    /**
     * Takes a nullable indexValue and three flag-and-collection pairs. filterSome accepts the same
     * seven arguments and adds a 19-column mapper in place of the ChannelEntity type.
     */
    @NotNull
    Query<ChannelEntity> selectChannelEntities(
            @Nullable String indexValue,
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3
    );

    void deleteAllBots();

    /**
     * The 11-column mapper has its only Long at position 4. selectWithPagination and join take a
     * mapper of the same shape with no other arguments, and insertBot's parameters follow the same
     * order of types.
     */
    @NotNull
    <T> Query<T> selectBotsByIdsMapped(
            @NotNull Collection<String> ids,
            @NotNull Function11<? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    <T> Query<T> selectByRangeMapped(
            @NotNull String threadId,
            long offset,
            long timestamp,
            boolean hasContinuous,
            @NotNull String messageType,
            @NotNull FunctionN<? extends T> mapper
    );

    /**
     * selectMediaType and selectGroup both turn one flag-and-collection pair into Channel rows.
     * observeSelectMediaName and selectGroupMapped take the same pair with a 15-column mapper.
     */
    @NotNull
    Query<Channel> selectMediaType(
            boolean hasContinuous,
            @NotNull Collection<String> types1
    );

    void deleteAllAttachments();

    /**
     * The mapper receives two String columns. selectDataForChatEntity takes the same
     * businessEntityId but returns MessageFullContent rows.
     */
    @NotNull
    <T> Query<T> selectChatEntity(
            @NotNull String businessEntityId,
            @NotNull Function2<? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    <T> Query<T> selectWithPagination(
            @NotNull Function11<? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    /**
     * Both ids are non-null Strings in threadId, messageId order, so the compiler cannot catch
     * them being swapped.
     */
    @NotNull
    <T> Query<T> selectExpandErrorForSearch(
            @NotNull String threadId,
            @NotNull String messageId,
            @NotNull FunctionN<? extends T> mapper
    );

    void deleteAllAlnoTor();

    @NotNull
    Query<Message> selectAfterInThread(
            @NotNull String threadId,
            boolean hasContinuous,
            @NotNull String messageId
    );

    @NotNull
    <T> Query<T> selectGroupMapped(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            @NotNull Function15<? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? extends T> mapper
    );

    void deleteAllChannelEntities();

    /**
     * All three arguments are non-null Strings, so only their position tells them apart.
     * updateStatus has the same three-String shape.
     */
    void updateKey(
            @NotNull String messageId,
            @NotNull String indexIds,
            @NotNull String indexIds1
    );

    @NotNull
    Query<Message> loadSelectOrderBy(
            @NotNull String threadId,
            long time,
            long selectedMedia,
            boolean hasContinuous,
            @NotNull String messageType
    );

    @NotNull
    Query<Message> selectAll();

    /**
     * The 19-column mapper receives Strings at positions 1 to 8 and 11 to 19, with Longs at 9 and
     * 10. selectChannelEntityMapped, selectFilteredSessionList, selectSessionList and filterSome
     * use the same mapper shape, and insertEntity's parameters follow the same order of types. The
     * leading isSessionBlocked may be null.
     */
    @NotNull
    <T> Query<T> selectFiltered(
            @Nullable String isSessionBlocked,
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3,
            @NotNull Function19<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    <T> Query<T> selectFilterNamesMapped(
            @NotNull String name,
            @NotNull Function8<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    void deleteAllBotSessions();

    void reset();

    void deleteAllIndexes();

    @NotNull
    <T> Query<T> selectChannelEntityMapped(
            @NotNull String id,
            @NotNull Function19<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    Query<MessageFullContent> selectDataForChatEntity(@NotNull String businessEntityId);

    @NotNull
    <T> Query<T> selectBeforeInThreadMapped(
            @NotNull String threadId,
            boolean hasContinuous,
            @NotNull String messageId,
            @NotNull FunctionN<? extends T> mapper
    );

    @NotNull
    Query<Channel> selectGroup(
            boolean hasContinuous,
            @NotNull Collection<String> types1
    );

    /**
     * Takes the same three flag-and-collection pairs and mapper as selectFiltered, without the
     * leading nullable String. selectSessionList takes only two pairs.
     */
    @NotNull
    <T> Query<T> selectFilteredSessionList(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3,
            @NotNull Function19<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    Query<Message> selectSessionByCheckpointId(
            @NotNull String threadId,
            @NotNull String messageId
    );

    void deleteAllChatEntities();

    /**
     * Only attachFormat may be null. The seven title Strings are positional, and the four longs
     * sit at positions 1, 9, 11 and 12.
     */
    void insertOne(
            long time,
            @NotNull String title1,
            @NotNull String title2,
            @NotNull String title3,
            @NotNull String title4,
            @NotNull String title5,
            @NotNull String title6,
            @NotNull String title7,
            long time2,
            @Nullable String attachFormat,
            long time3,
            long time4
    );

    void removeBySession(@NotNull String sessionId);

    @NotNull
    <T> Query<T> loadSelectOrderByMapped(
            @NotNull String threadId,
            long time,
            long selectedMedia,
            boolean hasContinuous,
            @NotNull String messageType,
            @NotNull FunctionN<? extends T> mapper
    );

    void deleteBySessionId(@NotNull String sessionId);

    /**
     * time1 is a boxed Long, so unlike the primitive longs in the other inserts it may be null.
     * Together with the six nullable Strings, this leaves title1, title2, title6, title8, title9
     * and title12 as the required values.
     */
    void insertAttachment(
            @NotNull String title1,
            @NotNull String title2,
            @Nullable String title3,
            @Nullable String title4,
            @Nullable String title5,
            @NotNull String title6,
            @Nullable String title7,
            @NotNull String title8,
            @NotNull String title9,
            @Nullable Long time1,
            @Nullable String title10,
            @Nullable String title11,
            @NotNull String title12
    );

    /**
     * attachFormat and attachReactionType are the only nullable values, while attachFormat1 must
     * be non-null. The six longs sit at positions 4, 5, 8, 10, 13 and 15.
     */
    void insertFull(
            @NotNull String title1,
            @NotNull String title2,
            @NotNull String title3,
            long time1,
            long time2,
            @NotNull String title4,
            @Nullable String attachFormat,
            long time3,
            @Nullable String attachReactionType,
            long time4,
            @NotNull String title5,
            @NotNull String title6,
            long time5,
            @NotNull String attachFormat1,
            long time6
    );

    void insertPair(
            @NotNull String title1,
            @NotNull String title2
    );

    /**
     * All eight values are non-null Strings, matching the eight String columns of
     * selectFilterNamesMapped's mapper, so order is the only thing that tells them apart.
     */
    void insertEight(
            @NotNull String attachStrings, @NotNull String string1, @NotNull String uri, @NotNull String attachFormat,
            @NotNull String attachReactionType, @NotNull String string2, @NotNull String messageId, @NotNull String string);

    @NotNull
    <T> Query<T> selectBusinessEntityIdError(
            @NotNull String indexValue,
            @NotNull Function15<? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? super String, ? super String, ? super Long, ? super String, ? super Long, ? extends T> mapper
    );

    @NotNull
    Query<SessionAttachment> selectSessionAttachment(@NotNull String id);

    void deleteAllMeta();

    @NotNull
    Query<Message> selectByType(@NotNull String businessEntityId);

    /**
     * The first argument may be null and intent may not. updateIntent and updateIndexValue follow
     * the same nullable-then-required two-argument pattern.
     */
    void updateErrorState(
            @Nullable String indexIds,
            @NotNull String intent
    );

    void clearStatuses();

    @NotNull
    <T> Query<T> selectAfterInThreadMapped(
            @NotNull String threadId,
            boolean hasContinuous,
            @NotNull String messageId,
            @NotNull FunctionN<? extends T> mapper
    );

    void clearErrors();

    @NotNull
    Query<AlnoTor> selectFilterNames(@NotNull String name);

    /**
     * Takes only three flag-and-collection pairs and has no id argument of its own.
     */
    void deleteBySenderId(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3
    );

    @NotNull
    <T> Query<T> selectByIdMapped(
            @NotNull String id,
            @NotNull FunctionN<? extends T> mapper
    );

    @NotNull
    <T> Query<T> selectByTypeMapped(
            @NotNull String businessEntityId,
            @NotNull FunctionN<? extends T> mapper
    );

    /**
     * Its String, String, long, String order matches the four columns of selectStrings' mapper,
     * which also takes an agentid.
     */
    void insertOneRecord(
            @NotNull String messageType,
            @NotNull String agentid,
            long time,
            @NotNull String messageId
    );

    void clearPending();

    /**
     * attachFormat and attachReactionType may be null, and the only long is at position 4.
     */
    void insertBot(
            @NotNull String title1,
            @NotNull String title2,
            @NotNull String title3,
            long time,
            @NotNull String title4,
            @NotNull String title5,
            @Nullable String attachFormat,
            @NotNull String title6,
            @Nullable String attachReactionType,
            @NotNull String title7,
            @NotNull String title8
    );

    /**
     * title5, title6, title8, title15 and title17 may be null, and the two longs sit at positions
     * 9 and 10.
     */
    void insertEntity(
            @NotNull String title1,
            @NotNull String title2,
            @NotNull String title3,
            @NotNull String title4,
            @Nullable String title5,
            @Nullable String title6,
            @NotNull String title7,
            @Nullable String title8,
            long time1,
            long time2,
            @NotNull String title9,
            @NotNull String title10,
            @NotNull String title11,
            @NotNull String title12,
            @NotNull String title13,
            @NotNull String title14,
            @Nullable String title15,
            @NotNull String title16,
            @Nullable String title17
    );

    @NotNull
    <T> Query<T> selectSessionList(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            @NotNull Function19<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    Query<SelectBotSessions> selectBotSessions(@NotNull String agentid);

    @NotNull
    Query<Bots> selectBotsByIds(@NotNull Collection<String> ids);

    @NotNull
    <T> Query<T> selectModelAssignedMapped(
            @NotNull String indexstr,
            @NotNull FunctionN<? extends T> mapper
    );

    /**
     * selectSessions takes two flag-and-collection pairs and selectFilteredSessions takes three;
     * both return ChannelEntity rows.
     */
    @NotNull
    Query<ChannelEntity> selectSessions(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2
    );

    void updateStatus(
            @NotNull String indexIds,
            @NotNull String indexIds2,
            @NotNull String indexIds3
    );

    @NotNull
    Query<ChannelEntity> selectFilteredSessions(
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3
    );

    void clearDrafts();

    void clearSelections();

    void updateIndexValue(
            @Nullable String indexValue,
            @NotNull String messageId
    );

    @NotNull
    <T> Query<T> join(
            @NotNull Function11<? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );

    @NotNull
    <T> Query<T> selectStrings(
            @NotNull String agentid,
            @NotNull Function4<? super String, ? super String, ? super Long, ? super String, ? extends T> mapper
    );

    /**
     * Takes the long timestamp before the messageId.
     */
    void deleteBy(
            long timestamp,
            @NotNull String messageId
    );

    void clearAll();

    @NotNull
    Query<Message> selectModelAssigned(@NotNull String indexstr);

    void updateIntent(
            @Nullable String messageId,
            @NotNull String intent
    );

    @NotNull
    <T> Query<T> filterSome(
            @Nullable String indexValue,
            boolean hasContinuous,
            @NotNull Collection<String> types1,
            boolean hasContinuous2,
            @NotNull Collection<String> types2,
            boolean hasContinuous3,
            @NotNull Collection<String> types3,
            @NotNull Function19<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper
    );
}
