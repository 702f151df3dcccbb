package im.model

import zim.model.IdentifierType
import zim.model.MessageDirection
import zim.model.MessageType2
import zim.model.NotificationType
import zim.model.ParticipantType
import zim.model.ZIMLayoutArrangement
import zim.model.ZIMTextStyle
import zim.model.ZIMAction
import zim.model.ZimActor
import zim.model.ZIMAttachment
import zim.model.ZimButtonAction
import zim.model.ZimButtonData
import zim.model.ZimCardData
import zim.model.ZimColumnType
import zim.model.ZimDataItem
import zim.model.ZIMExternalInformation
import zim.model.ZimHtmlData
import zim.model.ZIMInputData
import zim.model.ZIMInputType
import zim.model.ZIMLayout
import zim.model.ZIMLayoutColumn
import zim.model.ZimLayoutMeta
import zim.model.ZIMLayoutRow
import zim.model.ZIMLayoutSource
import zim.model.ZimLocation
import zim.model.ZimMediaData
import zim.model.ZIMMessage
import zim.model.ZIMMeta
import zim.model.ZimSessionEvent
import zim.model.ZimSubmitData
import zim.model.ZIMTarget
import zim.model.ZIMTemplateLayout
import zim.model.ZimTextData

/**
 * Maps zim.model types to the local im.model types.
 */
class IMMessageAdapter(val message: ZIMMessage) {

    /**
     * There is no else branch, so adding a constant to the source enum stops compilation until it
     * is mapped here; the same holds for every when-mapping in this class.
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

    fun MessageType2.toDomainMessageType(): MessageType = when (this) {
        MessageType2.TEXT -> MessageType.TEXT
        MessageType2.INFO -> MessageType.INFO
        MessageType2.ATTACHMENT -> MessageType.ATTACHMENT
        MessageType2.LOCATION -> MessageType.LOCATION
        MessageType2.LAYOUT -> MessageType.LAYOUT
        MessageType2.TEMPLATE -> MessageType.TEMPLATE
        MessageType2.EXTERNAL_INFO -> MessageType.EXTERNAL_INFO
        MessageType2.ACTION -> MessageType.ACTION
        MessageType2.UNKNOWN -> MessageType.UNKNOWN
    }

    /**
     * Only actorType and extIdTypeValue are converted; the other fields are passed as they are.
     */
    fun ZimActor.toParticipant(): Actor = Actor(
        identifier = identifier,
        phoneNumber = phoneNumber,
        name = displayName,
        displayUrl = photoUrl,
        emailId = emailAddress,
        type = actorType.toSenderType(),
        extIdentifier = extIdentifier,
        extIdentifierType = extIdTypeValue.toIdentifierType(),
        statusValue = statusValue,
        serviceName = serviceName,
    )

    fun ParticipantType.toSenderType(): SenderType = when (this) {
        ParticipantType.END_USER -> SenderType.END_USER
        ParticipantType.AGENT -> SenderType.AGENT
        ParticipantType.BOT -> SenderType.BOT
        ParticipantType.SYSTEM -> SenderType.SYSTEM
        ParticipantType.UNKNOWN -> SenderType.UNKNOWN
    }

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
        idValue,
        nameValue,
        sizeValue,
        typeValue,
        createdTimeValue,
        urlValue,
        kindValue
    )

    fun MessageDirection.toDirection(): Direction = when (this) {
        MessageDirection.OUT -> Direction.OUT
        MessageDirection.IN -> Direction.IN
    }

    /**
     * Targets are copied into an array in their original order; an empty list gives an empty
     * array.
     */
    fun ZimSessionEvent.toSessionEvent(): IMSessionEvent = IMSessionEvent(
        actor = actor.toParticipant(),
        action = action.toActionEventType(),
        targets = targets.map { it.toAction() }.toTypedArray()
    )

    fun ZIMAction.toActionEventType(): ActionEventType = when (this) {
        ZIMAction.END_SESSION -> ActionEventType.END_SESSION
        ZIMAction.CHAT_ACCEPT -> ActionEventType.CHAT_ACCEPT
        ZIMAction.CHAT_TRANSFER -> ActionEventType.CHAT_TRANSFER
        ZIMAction.CHAT_REOPEN -> ActionEventType.CHAT_REOPEN
        ZIMAction.BLOCK_SESSION -> ActionEventType.BLOCK_SESSION
        ZIMAction.UNBLOCK_SESSION -> ActionEventType.UNBLOCK_SESSION
        ZIMAction.ADD_PARTICIPANT -> ActionEventType.ADD_PARTICIPANT
        ZIMAction.REMOVE_PARTICIPANT -> ActionEventType.REMOVE_PARTICIPANT
        ZIMAction.USER_LEFT -> ActionEventType.USER_LEFT
        ZIMAction.USER_JOINED -> ActionEventType.USER_JOINED
        ZIMAction.CHAT_REOPENED_ON_TRANSFER -> ActionEventType.CHAT_REOPENED_ON_TRANSFER
        ZIMAction.CHAT_AUTO_ASSIGN -> ActionEventType.CHAT_AUTO_ASSIGN
        ZIMAction.UN_IDENTIFIED -> ActionEventType.UN_IDENTIFIED
    }

    fun ZIMTarget.toAction(): IMAction = IMAction(
        id = idValue,
        type = typeValue,
        deskActorId = deskActorIdValue,
        email = emailValue,
        photoUrl = photoUrlValue
    )

    fun ZimButtonAction.toPostbackType(): PostbackType = when (this) {
        ZimButtonAction.REPLY -> PostbackType.REPLY
        ZimButtonAction.SELECT -> PostbackType.SELECT
        ZimButtonAction.REDIRECT -> PostbackType.REDIRECT
        ZimButtonAction.SKIP -> PostbackType.SKIP
        ZimButtonAction.FETCH -> PostbackType.FETCH
        ZimButtonAction.PHONE_NUMBER -> PostbackType.PHONE_NUMBER
    }

    /**
     * List form of toAction that keeps the original order.
     */
    fun List<ZIMTarget>.toActions(): List<IMAction> = map { it.toAction() }

    /**
     * Rows are required. A null metaValue stays null instead of becoming an empty array, while an
     * empty list gives an empty array.
     */
    fun ZIMLayout.toCarouselMessage(): IMLayout = IMLayout(
        typeValue,
        rowsValue.map { it.toCarousel() }.toTypedArray(),
        metaValue?.map { it.toSection() }?.toTypedArray()
    )

    /**
     * A null layout2 gives a template whose layout is null.
     */
    fun ZIMTemplateLayout.toBodyContent(): IMTemplateLayout = IMTemplateLayout(
        layout2?.toCarouselMessage()
    )

    /**
     * Arguments are positional, so their order must match the IMMessage constructor; swapping two
     * of the same type still compiles. replyToMessage is converted recursively, one nested call
     * per reply in the chain, and a null optional source field stays null in the result.
     */
    fun ZIMMessage.toMessage(): IMMessage = IMMessage(
        idProp,
        sessionIdProp,
        displayMessage,
        createdTime,
        statusUpdatedTime,
        actor.toParticipant(),
        direction.toDirection(),
        index,
        replyToMessage?.toMessage(),
        attachmentProp?.toAttachment(),
        fullContentURLProp,
        contentType,
        messageStatus.toDomainStatus(),
        infoProp?.toSessionEvent(),
        externalInfo?.toEvent(),
        locationProp?.toMetadata(),
        layout?.toCarouselMessage(),
        template?.toBodyContent(),
        meta?.map { it.toOption() }?.toTypedArray(),
        isReadProp,
        typeProp.toDomainMessageType(),
        kind
    )

    fun ZIMLayoutArrangement.toLayoutType(): TemplateType = when (this) {
        ZIMLayoutArrangement.CAROUSEL -> TemplateType.CAROUSEL
        ZIMLayoutArrangement.LIST -> TemplateType.LIST
    }

    fun ZIMLayoutRow.toCarousel(): LayoutRow = LayoutRow(
        arrangement2.toLayoutType(),
        columns2.map { it.toComponent() }.toTypedArray()
    )

    /**
     * Converts each row through toCarousel, keeping their order.
     */
    fun ZIMLayoutSource.toCardGroup(): LayoutSource? = LayoutSource(
        rows2.map { it.toCarousel() }.toTypedArray()
    )

    fun ZIMMeta.toOption(): ParticipantTypeMap = ParticipantTypeMap(displayName, rawValue)

    fun ZimCardData.toCardItem(): IMCardData = IMCardData(
        action = action,
        text = text,
        source = source?.toCardGroup()
    )

    /**
     * A null styleAlias leaves the heading type null.
     */
    fun ZimTextData.toHeading(): IMTextData = IMTextData(
        styleAlias?.toHeadingType(),
        textAlias
    )

    fun ZIMTextStyle.toHeadingType(): CardTextType = when (this) {
        ZIMTextStyle.TITLE -> CardTextType.TITLE
        ZIMTextStyle.SUB_TITLE -> CardTextType.SUB_TITLE
        ZIMTextStyle.DESCRIPTION -> CardTextType.DESCRIPTION
    }

    /**
     * Positional; a null actionType gives a null postback type rather than a default.
     */
    fun ZimButtonData.toPayloadAction(): IMButtonData = IMButtonData(
        textValue,
        valueText,
        actionType?.toPostbackType(),
        sourceName,
        labelMap
    )

    fun ZimSubmitData.toLabel(): IMSubmitData = IMSubmitData(ids)

    fun ZIMExternalInformation.toEvent(): IMExternalInformation = IMExternalInformation(
        actionRef.toEventType()
    )

    fun NotificationType.toEventType(): ChatEventType = when (this) {
        NotificationType.CHAT_BLOCKED -> ChatEventType.CHAT_BLOCKED
        NotificationType.CHAT_UNBLOCKED -> ChatEventType.CHAT_UNBLOCKED
        NotificationType.NEW_FOLLOWER -> ChatEventType.NEW_FOLLOWER
        NotificationType.GC_CONVERSATION_ENDED -> ChatEventType.GC_CONVERSATION_ENDED
        NotificationType.ZIA_CONVERSATION_ENDED -> ChatEventType.ZIA_CONVERSATION_ENDED
        NotificationType.UN_IDENTIFIED -> ChatEventType.UN_IDENTIFIED
    }

    /**
     * Positional; readMax comes before readMin, and the order must match IMInputData because
     * swapped slots of the same type would compile silently.
     */
    fun ZIMInputData.toInputMessage(): IMInputData = IMInputData(
        readType?.toInputType(),
        readValue,
        readMax,
        readMin,
        readLabels,
        readAccept,
        readSize,
        readStep,
        readDisplayFormat
    )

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

    fun ZimColumnType.toContentType(): ContentType = when (this) {
        ZimColumnType.HTML -> ContentType.HTML
        ZimColumnType.INPUT -> ContentType.INPUT
        ZimColumnType.IMAGE -> ContentType.IMAGE
        ZimColumnType.SUBMIT -> ContentType.SUBMIT
        ZimColumnType.BUTTON -> ContentType.BUTTON
        ZimColumnType.EMOJI -> ContentType.EMOJI
        ZimColumnType.URL_BUTTON -> ContentType.URL_BUTTON
        ZimColumnType.CARD -> ContentType.CARD
        ZimColumnType.TEXT -> ContentType.TEXT
        ZimColumnType.AUDIO -> ContentType.AUDIO
        ZimColumnType.VIDEO -> ContentType.VIDEO
        ZimColumnType.DOCUMENT -> ContentType.DOCUMENT
        ZimColumnType.URL -> ContentType.URL
        ZimColumnType.UNKNOWN -> ContentType.UNKNOWN
    }

    fun ZimHtmlData.toLink(): IMHtmlData = IMHtmlData(source)

    /**
     * A null dataItems stays null rather than becoming an empty array.
     */
    fun ZimLayoutMeta.toSection(): IMLayoutMeta = IMLayoutMeta(
        typeValue,
        dataItems?.map { it.toOptionItem() }?.toTypedArray()
    )

    /**
     * Positional; the order must match IMDataItem.
     */
    fun ZimDataItem.toOptionItem(): IMDataItem = IMDataItem(
        sourceUrl2,
        sourceId2,
        ctwaClid2,
        sourceType2,
        body2,
        headLine2
    )

    /**
     * Each optional value is converted on its own and null passes through, so several can be set
     * together whatever layoutType says. Emoji, button and URL-button values share
     * toPayloadAction, while image, audio, video, document and url share toContext. Positions must
     * match IMLayoutColumn.
     */
    fun ZIMLayoutColumn.toComponent(): IMLayoutColumn = IMLayoutColumn(
        layoutType.toContentType(),
        idValue,
        imageValue?.toContext(),
        submit?.toLabel(),
        htmlValue?.toLink(),
        cardValue?.toCardItem(),
        text?.toHeading(),
        emojiValue?.toPayloadAction(),
        buttonValue?.toPayloadAction(),
        inputValue?.toInputMessage(),
        audioField?.toContext(),
        video?.toContext(),
        documentField?.toContext(),
        urlButton?.toPayloadAction(),
        url?.toContext()
    )

    fun ZimLocation.toMetadata(): Location2 = Location2(
        latitudeValue,
        longitudeValue
    )

    /**
     * A null actionValue leaves the postback type null.
     */
    fun ZimMediaData.toContext(): IMMediaData = IMMediaData(
        actionValue?.toPostbackType(),
        textValue,
        sourceValue,
        valueValue
    )

    /**
     * Has no backing field, so every read rebuilds the whole IMMessage tree from message and
     * returns a new instance; keep the result if it is read more than once.
     */
    val asMessage: IMMessage get() = message.toMessage()
}
