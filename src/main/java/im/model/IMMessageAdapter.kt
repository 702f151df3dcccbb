/*
 * Converts a ZIMMessage and everything nested in it into im.model types, using one member
 * extension function per source type, so the converters can only be called inside an
 * IMMessageAdapter scope. Work starts at toMessage, reached through toCurrentMessage or asMessage,
 * which hands each field to its converter. Layouts go down through rows to columns, and each
 * column sends its optional payloads to the media, button, text, card, input, html and submit
 * converters. A card loops back into rows through toCardGroup, so nesting depth follows the input.
 * The wrapped message is the only state, every call builds new objects, and optional source fields
 * are mapped with ?. so null stays null.
 */
package im.model

import zim.model.IdentifierType
import zim.model.MessageDirection
import zim.model.ZIMMessageType
import zim.model.NotificationType
import zim.model.ParticipantType
import zim.model.ZIMLayoutArrangement
import zim.model.ZIMTextStyle
import zim.model.ZIMAction
import zim.model.SessionAction
import zim.model.Actor as ZimActor
import zim.model.ZIMAttachment
import zim.model.ButtonAction
import zim.model.ButtonData
import zim.model.CardData
import zim.model.ZimColumnType
import zim.model.ZIMMetaData
import zim.model.ZIMExternalInformation
import zim.model.ZimHtmlData
import zim.model.ZIMInputData
import zim.model.ZIMInputType
import zim.model.ZIMLayout
import zim.model.ZIMLayoutColumn
import zim.model.LayoutMeta
import zim.model.ZIMLayoutRow
import zim.model.ZIMLayoutSource
import zim.model.ZIMLocation as ZimLocation
import zim.model.MediaData as ZimMediaData
import zim.model.ZIMMessage
import zim.model.ZIMMeta
import zim.model.ZimInformation
import zim.model.ZimSubmitData
import zim.model.ZIMTarget
import zim.model.ZIMTemplateLayout
import zim.model.TextData

/**
 * Maps zim.model types to the local im.model types.
 */
class IMMessageAdapter(val message: ZIMMessage) {

    /**
     * The message this adapter was built for, in the local im.model form.
     */
    fun toCurrentMessage(): IMMessage = message.toMessage()

    /**
     * Maps each status one-to-one by name, DEvalED included. The when expression has no else
     * branch, so it must cover every source constant: a constant added to the source enum needs a
     * branch here before this compiles again.
     */
    fun zim.model.MessageStatus.toDomainStatus(): MessageStatus = when (this) {
        zim.model.MessageStatus.DELETED -> MessageStatus.DELETED
        zim.model.MessageStatus.SAVED -> MessageStatus.SAVED
        zim.model.MessageStatus.QUEUED -> MessageStatus.QUEUED
        zim.model.MessageStatus.DELIVERED -> MessageStatus.DELIVERED
        zim.model.MessageStatus.READ -> MessageStatus.READ
        zim.model.MessageStatus.FAILED -> MessageStatus.FAILED
        zim.model.MessageStatus.DEvalED -> MessageStatus.DEvalED
        zim.model.MessageStatus.SENT -> MessageStatus.SENT
        zim.model.MessageStatus.UNKNOWN -> MessageStatus.UNKNOWN
    }

    /**
     * Same exhaustive one-to-one mapping; UNKNOWN maps to its own constant rather than acting as a
     * fallback for other values.
     */
    fun ZIMMessageType.toDomainMessageType(): MessageType = when (this) {
        ZIMMessageType.TEXT -> MessageType.TEXT
        ZIMMessageType.INFO -> MessageType.INFO
        ZIMMessageType.ATTACHMENT -> MessageType.ATTACHMENT
        ZIMMessageType.LOCATION -> MessageType.LOCATION
        ZIMMessageType.LAYOUT -> MessageType.LAYOUT
        ZIMMessageType.TEMPLATE -> MessageType.TEMPLATE
        ZIMMessageType.EXTERNAL_INFO -> MessageType.EXTERNAL_INFO
        ZIMMessageType.ACTION -> MessageType.ACTION
        ZIMMessageType.UNKNOWN -> MessageType.UNKNOWN
    }

    /**
     * Uses named arguments, so reordering the Actor constructor is harmless here. The source
     * photoURL becomes photoUrl, and the type and extIdType enums go through toSenderType and
     * toIdentifierType. status and service pass through unchanged.
     */
    fun ZimActor.toParticipant(): Actor = Actor(
        id = id,
        extId = extId,
        name = name,
        photoUrl = photoURL,
        email = email,
        type = type.toSenderType(),
        phone = phone,
        extIdType = extIdType.toIdentifierType(),
        status = status,
        service = service,
    )

    /**
     * Exhaustive one-to-one mapping of the participant kind, used only by toParticipant for the
     * actor's type.
     */
    fun ParticipantType.toSenderType(): SenderType = when (this) {
        ParticipantType.END_USER -> SenderType.END_USER
        ParticipantType.AGENT -> SenderType.AGENT
        ParticipantType.BOT -> SenderType.BOT
        ParticipantType.SYSTEM -> SenderType.SYSTEM
        ParticipantType.UNKNOWN -> SenderType.UNKNOWN
    }

    /**
     * Exhaustive mapping used by toParticipant for extIdType; an unknown source value stays
     * UNKNOWN.
     */
    fun IdentifierType.toIdentifierType(): UserIdentifierType = when (this) {
        IdentifierType.UUID -> UserIdentifierType.UUID
        IdentifierType.PHONE_NUMBER -> UserIdentifierType.PHONE_NUMBER
        IdentifierType.USERNAME -> UserIdentifierType.USERNAME
        IdentifierType.EMAIL -> UserIdentifierType.EMAIL
        IdentifierType.UNKNOWN -> UserIdentifierType.UNKNOWN
    }

    /**
     * Positional arguments; the order must match the IMAttachment constructor.
     */
    fun ZIMAttachment.toAttachment(): IMAttachment = IMAttachment(
        id,
        name,
        size,
        type,
        createdTime,
        url,
        kind
    )

    /**
     * Direction is kept as given, OUT to OUT and IN to IN, with no flip for the viewer's side.
     */
    fun MessageDirection.toDirection(): Direction = when (this) {
        MessageDirection.OUT -> Direction.OUT
        MessageDirection.IN -> Direction.IN
    }

    /**
     * Converts the actor and action through their converters and maps targets to an array in
     * source order; for example, two targets give a two-element array and an empty list gives an
     * empty array.
     */
    fun ZimInformation.toSessionEvent(): IMInformation = IMInformation(
        actor = actor.toParticipant(),
        action = action.toActionEventType(),
        targets = targets.map { it.toAction() }.toTypedArray()
    )

    /**
     * Covers all thirteen session actions one-to-one; UN_IDENTIFIED maps to its own constant, so
     * there is no catch-all.
     */
    fun SessionAction.toActionEventType(): SessionActionType = when (this) {
        SessionAction.END_SESSION -> SessionActionType.END_SESSION
        SessionAction.CHAT_ACCEPT -> SessionActionType.CHAT_ACCEPT
        SessionAction.CHAT_TRANSFER -> SessionActionType.CHAT_TRANSFER
        SessionAction.CHAT_REOPEN -> SessionActionType.CHAT_REOPEN
        SessionAction.BLOCK_SESSION -> SessionActionType.BLOCK_SESSION
        SessionAction.UNBLOCK_SESSION -> SessionActionType.UNBLOCK_SESSION
        SessionAction.ADD_PARTICIPANT -> SessionActionType.ADD_PARTICIPANT
        SessionAction.REMOVE_PARTICIPANT -> SessionActionType.REMOVE_PARTICIPANT
        SessionAction.USER_LEFT -> SessionActionType.USER_LEFT
        SessionAction.USER_JOINED -> SessionActionType.USER_JOINED
        SessionAction.CHAT_REOPENED_ON_TRANSFER -> SessionActionType.CHAT_REOPENED_ON_TRANSFER
        SessionAction.CHAT_AUTO_ASSIGN -> SessionActionType.CHAT_AUTO_ASSIGN
        SessionAction.UN_IDENTIFIED -> SessionActionType.UN_IDENTIFIED
    }

    /**
     * Copies target fields by name; type passes through unconverted, unlike the enum fields
     * elsewhere.
     */
    fun ZIMTarget.toAction(): IMTarget = IMTarget(
        id = id,
        type = type,
        deskActorId = deskActorId,
        email = email,
        photoURL = photoURL
    )

    /**
     * Shared by toPayloadAction for buttons and toContext for media, so a change here affects both
     * kinds of column.
     */
    fun ButtonAction.toPostbackType(): ActionType = when (this) {
        ButtonAction.REPLY -> ActionType.REPLY
        ButtonAction.SELECT -> ActionType.SELECT
        ButtonAction.REDIRECT -> ActionType.REDIRECT
        ButtonAction.SKIP -> ActionType.SKIP
        ButtonAction.FETCH -> ActionType.FETCH
        ButtonAction.PHONE_NUMBER -> ActionType.PHONE_NUMBER
    }

    /**
     * List form of toAction, returning a List rather than the array that toSessionEvent builds.
     */
    fun List<ZIMTarget>.toActions(): List<IMTarget> = map { it.toAction() }

    /**
     * Rows go through toCarousel in order and type passes through unchanged. meta is optional:
     * null stays null, while an empty list gives an empty array.
     */
    fun ZIMLayout.toCarouselMessage(): IMLayout = IMLayout(
        type,
        rows.map { it.toCarousel() }.toTypedArray(),
        meta?.map { it.toSection() }?.toTypedArray()
    )

    /**
     * A template without a layout still yields an IMTemplateLayout, which then holds null.
     */
    fun ZIMTemplateLayout.toBodyContent(): IMTemplateLayout = IMTemplateLayout(
        layout?.toCarouselMessage()
    )

    /**
     * Arguments are positional, so their order must match the IMMessage constructor; swapping two
     * of the same type still compiles. replyToMessage is converted recursively, one nested call
     * per reply in the chain, and a null optional source field stays null in the result.
     */
    fun ZIMMessage.toMessage(): IMMessage = IMMessage(
        id,
        sessionId,
        displayMessage,
        createdTime,
        statusUpdatedTime,
        actor.toParticipant(),
        direction.toDirection(),
        index,
        replyToMessage?.toMessage(),
        attachment?.toAttachment(),
        fullContentURL,
        contentType,
        status.toDomainStatus(),
        info?.toSessionEvent(),
        externalInfo?.toEvent(),
        location?.toMetadata(),
        layout?.toCarouselMessage(),
        template?.toBodyContent(),
        meta?.map { it.toOption() }?.toTypedArray(),
        isRead,
        type.toDomainMessageType(),
        kind
    )

    /**
     * Exhaustive mapping of the two row arrangements.
     */
    fun ZIMLayoutArrangement.toLayoutType(): TemplateType = when (this) {
        ZIMLayoutArrangement.CAROUSEL -> TemplateType.CAROUSEL
        ZIMLayoutArrangement.LIST -> TemplateType.LIST
    }

    /**
     * Converts the arrangement and then each column in order; a column holding a card can lead
     * back here through toCardItem and toCardGroup.
     */
    fun ZIMLayoutRow.toCarousel(): LayoutRow = LayoutRow(
        arrangement.toLayoutType(),
        columns.map { it.toComponent() }.toTypedArray()
    )

    /**
     * Converts rows exactly as toCarousel does for layouts, which is what lets a card carry its
     * own rows.
     */
    fun ZIMLayoutSource.toCardGroup(): LayoutSource? = LayoutSource(
        rows.map { it.toCarousel() }.toTypedArray()
    )

    /**
     * Copies the name and value pair as is.
     */
    fun ZIMMeta.toOption(): IMMeta = IMMeta(name, value)

    /**
     * action and text are passed through as they are, without toPostbackType, unlike buttons; only
     * source is converted, and a null source stays null.
     */
    fun CardData.toCardItem(): IMCardData = IMCardData(
        action = action,
        text = text,
        source = source?.toCardGroup()
    )

    /**
     * style is optional and converted only when present; text passes through.
     */
    fun TextData.toHeading(): IMTextData = IMTextData(
        style?.toHeadingType(),
        text
    )

    /**
     * Exhaustive mapping of the three text styles.
     */
    fun ZIMTextStyle.toHeadingType(): CardTextType = when (this) {
        ZIMTextStyle.TITLE -> CardTextType.TITLE
        ZIMTextStyle.SUB_TITLE -> CardTextType.SUB_TITLE
        ZIMTextStyle.DESCRIPTION -> CardTextType.DESCRIPTION
    }

    /**
     * Serves the emoji, button and url_button columns alike. The arguments are positional and must
     * follow the IMButtonData constructor order; a null action stays null.
     */
    fun ButtonData.toPayloadAction(): IMButtonData = IMButtonData(
        text,
        value,
        action?.toPostbackType(),
        source,
        labels
    )

    /**
     * Only ids are carried over.
     */
    fun ZimSubmitData.toLabel(): IMSubmitData = IMSubmitData(ids)

    /**
     * The converted actionRef is the only value in the result.
     */
    fun ZIMExternalInformation.toEvent(): IMExternalInformation = IMExternalInformation(
        actionRef.toEventType()
    )

    /**
     * Exhaustive one-to-one mapping; UN_IDENTIFIED has its own target constant.
     */
    fun NotificationType.toEventType(): ChatEventType = when (this) {
        NotificationType.CHAT_BLOCKED -> ChatEventType.CHAT_BLOCKED
        NotificationType.CHAT_UNBLOCKED -> ChatEventType.CHAT_UNBLOCKED
        NotificationType.NEW_FOLLOWER -> ChatEventType.NEW_FOLLOWER
        NotificationType.GC_CONVERSATION_ENDED -> ChatEventType.GC_CONVERSATION_ENDED
        NotificationType.ZIA_CONVERSATION_ENDED -> ChatEventType.ZIA_CONVERSATION_ENDED
        NotificationType.UN_IDENTIFIED -> ChatEventType.UN_IDENTIFIED
    }

    /**
     * Only type is converted, and a null type stays null. The other eight values pass through
     * positionally, so their order must match IMInputData, and swapping two of the same type still
     * compiles.
     */
    fun ZIMInputData.toInputMessage(): IMInputData = IMInputData(
        type?.toInputType(),
        value,
        max,
        min,
        labels,
        accept,
        size,
        step,
        displayFormat
    )

    /**
     * Exhaustive one-to-one mapping of the eleven input kinds.
     */
    fun ZIMInputType.toInputType(): InputType = when (this) {
        ZIMInputType.TEXT -> InputType.TEXT
        ZIMInputType.EMAIL -> InputType.EMAIL
        ZIMInputType.URL -> InputType.URL
        ZIMInputType.NUMBER -> InputType.NUMBER
        ZIMInputType.CURRENCY -> InputType.CURRENCY
        ZIMInputType.SLIDER -> InputType.SLIDER
        ZIMInputType.DATE -> InputType.DATE
        ZIMInputType.TIME -> InputType.TIME
        ZIMInputType.DATETIME -> InputType.DATETIME
        ZIMInputType.FILE -> InputType.FILE
        ZIMInputType.LOCATION -> InputType.LOCATION
    }

    /**
     * Sets the column's tag. toComponent sets it without checking which payload fields are
     * non-null.
     */
    fun ZimColumnType.toContentType(): ElementType = when (this) {
        ZimColumnType.HTML -> ElementType.HTML
        ZimColumnType.INPUT -> ElementType.INPUT
        ZimColumnType.IMAGE -> ElementType.IMAGE
        ZimColumnType.SUBMIT -> ElementType.SUBMIT
        ZimColumnType.BUTTON -> ElementType.BUTTON
        ZimColumnType.EMOJI -> ElementType.EMOJI
        ZimColumnType.URL_BUTTON -> ElementType.URL_BUTTON
        ZimColumnType.CARD -> ElementType.CARD
        ZimColumnType.TEXT -> ElementType.TEXT
        ZimColumnType.AUDIO -> ElementType.AUDIO
        ZimColumnType.VIDEO -> ElementType.VIDEO
        ZimColumnType.DOCUMENT -> ElementType.DOCUMENT
        ZimColumnType.URL -> ElementType.URL
        ZimColumnType.UNKNOWN -> ElementType.UNKNOWN
    }

    /**
     * Only source is carried over.
     */
    fun ZimHtmlData.toLink(): IMHtmlData = IMHtmlData(source)

    /**
     * type passes through; data is optional, with null staying null and each entry converted
     * through toOptionItem.
     */
    fun LayoutMeta.toSection(): IMLayoutMeta = IMLayoutMeta(
        type,
        data?.map { it.toOptionItem() }?.toTypedArray()
    )

    /**
     * Six values copied positionally; order must match the IMMetaData constructor.
     */
    fun ZIMMetaData.toOptionItem(): IMMetaData = IMMetaData(
        sourceUrl,
        sourceId,
        ctwaClid,
        sourceType,
        body,
        headLine
    )

    /**
     * Type tag and id come first, then every optional payload, each converted only if present.
     * image, audio, video, document and url go through toContext, and emoji, button and url_button
     * through toPayloadAction. The arguments are positional, so their order must match
     * IMLayoutColumn, and swapping two of the same type still compiles.
     */
    fun ZIMLayoutColumn.toComponent(): IMLayoutColumn = IMLayoutColumn(
        type.toContentType(),
        id,
        image?.toContext(),
        submit?.toLabel(),
        html?.toLink(),
        card?.toCardItem(),
        text?.toHeading(),
        emoji?.toPayloadAction(),
        button?.toPayloadAction(),
        input?.toInputMessage(),
        audio?.toContext(),
        video?.toContext(),
        document?.toContext(),
        url_button?.toPayloadAction(),
        url?.toContext()
    )

    /**
     * Passed positionally as latitude then longitude; swapping them would still compile if both
     * have the same type.
     */
    fun ZimLocation.toMetadata(): IMLocation = IMLocation(
        latitude,
        longitude
    )

    /**
     * Only action is converted, and a null action stays null; text, source and value pass through
     * in this order.
     */
    fun ZimMediaData.toContext(): MediaData = MediaData(
        action?.toPostbackType(),
        text,
        source,
        value
    )

    /**
     * Has no backing field, so every read rebuilds the whole IMMessage tree from message and
     * returns a new instance; keep the result if it is read more than once.
     */
    val asMessage: IMMessage get() = message.toMessage()
}
