/*
 * Converts a canned message model and its nested parts into the zim.model types.
 * mapCurrentZensaRio runs mapZensaRio on the model given to the constructor, which reads each
 * field through its getters and passes translations and meta entries to per-item mappers.
 * Translations map their template items, which map buttons, footer and header, and the header maps
 * its attachment. A null list or part stays null rather than becoming an empty array or a default
 * object.
 */
package alnotor

import im.model.IMMeta
import zim.model.CannedButtonType
import zim.model.ZensaRio
import zim.model.HeaderType
import zim.model.ZIMTranslation
import zim.model.ZIMCannedAttachment
import zim.model.ZIMMeta

class ZensaRioMapper(private val cannedMsg: CannedDataModel) {
    // Map attachment
    fun CannedAttachment.mapTemplateLink():ZIMCannedAttachment = ZIMCannedAttachment(
        id = id,
        type = name,
        url = url,
        size = size,
        uuid = uuid,
        name = name
    )

    // Map action
    fun CannedButton.mapTemplateAction(): zim.model.CannedButton = zim.model.CannedButton(
        message = message?:"",
        action = action,
        type = type.mapActionType()
    )


    /**
     * Maps one-to-one by constant name; the when has no else branch, so a new ButtonType constant
     * needs a branch here before this compiles.
     */
    fun ButtonType.mapActionType():CannedButtonType = when(this) {
        ButtonType.QUICK_REPLY ->{
            CannedButtonType.QUICK_REPLY
        }
        ButtonType.URL ->{
            CannedButtonType.URL
        }
        ButtonType.PHONE_NUMBER -> {
            CannedButtonType.PHONE_NUMBER
        }
        ButtonType.UNKNOWN -> {
            CannedButtonType.UNKNOWN
        }
    }

    // Map footer

    fun CannedFooter.mapTemplateContent(): zim.model.CannedFooter {
        return zim.model.CannedFooter(
            message = message,
            type = type.mapMediaType()
        )
    }


    // Map header
    fun IMCannedHeader.mapTemplateHeader(): zim.model.CannedHeader {
        return zim.model.CannedHeader(
            message = message,
            type = type.mapMediaType(),
            attachment = attachment?.mapTemplateLink()
        )
    }

    // Map MediaType to HeaderType
    fun MediaType.mapMediaType(): HeaderType {
        // The footer and header mappers both use this mapping.
        return when (this) {
            MediaType.TEXT -> HeaderType.TEXT
            MediaType.IMAGE -> HeaderType.IMAGE
            MediaType.VIDEO -> HeaderType.VIDEO
            MediaType.DOCUMENT -> HeaderType.DOCUMENT
            MediaType.UNKNOWN -> HeaderType.UNKNOWN
        }
    }

    // Main canned message mapping function
    fun CannedDataModel.mapZensaRio(): ZensaRio {
        return ZensaRio(
            id = getIdValue(),
            title = getTitleValue(),
            displayMessage = getDisplayMessageValue(),
            message = getMessageValue(),
            translations = getTranslationsValue()
                ?.map { it.mapTranslation() }
                ?.toTypedArray(),
            tags = getTagsValue(),
            createdBy = getCreatedByValue(),
            type = getTypeValue(),
            modifiedTime = getModifiedTimeValue(),
            isPrivate = getIsPrivate(),
            meta = getMetaValue()
                ?.map { it.mapAttachment() }
                ?.toTypedArray(),
            kind = getKindValue(),
            primaryLanguage = "en"
        )
    }

    /**
     * Maps the model given to the constructor; each call builds new result objects.
     */
    fun mapCurrentZensaRio(): ZensaRio {
        return cannedMsg.mapZensaRio()
    }

    // Map template items
    fun IMCannedTemplateItems.mapTemplateItems(): zim.model.CannedTemplateItems {
        return zim.model.CannedTemplateItems(
            buttons = buttons?.map { it.mapTemplateAction() }?.toTypedArray(),
            footer = footer?.mapTemplateContent(),
            header = header?.mapTemplateHeader()
        )
    }

    // Map IMMeta to ZimMeta
    fun IMMeta.mapAttachment(): ZIMMeta {
        return ZIMMeta(
            name = name,
            value = value
        )
    }

    // Map IMTranslation to ZIMTranslation
    fun IMTranslation.mapTranslation(): ZIMTranslation {
        return ZIMTranslation(
            message = message,
            displayMessage = message,
            language = language,
            templateItems = templateItems?.mapTemplateItems()
        )
    }
}
