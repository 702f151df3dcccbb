package zensario

import app.chat.model.RecordStore
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import zim.model.ZensaRio
import zim.model.ZIMTranslation
import zim.model.ZIMMeta
import zim.repository.ImDbConfig

/**
 * Local store for canned messages, kept in RecordStore. Translations and meta are held as JSON
 * text and read back with ImDbConfig.DEFAULT_STORE.
 */
class ZensaRioLocalRepositoryImpl(
    val imcoreQueries: RecordStore
) :
    WorkOrderRepository {
    init {
        imcoreQueries.flush()
    }

    override suspend fun fetchWorkOrders(): List<ZensaRio> {
        return imcoreQueries.listAll().executeAsList()
            .map {
                // Null translation or meta columns stay null rather than becoming empty arrays. A
                // missing kind falls back to "single.zensaRio". Only a stored 1L reads as
                // private.
                ZensaRio(
                    identifier = it.idValue,
                    titleText = it.titleValue,
                    displayText = it.displayMessageValue,
                    messageText = it.messageValue,
                    translationList = it.translationsValue?.let { translations -> ImDbConfig.DEFAULT_STORE.decodeFromString<Array<ZIMTranslation>>(translations) },
                    tagList = it.tagsValue,
                    creator = it.createdByValue,
                    typeName = it.typeValue,
                    modifiedAt = it.modifiedTimeValue,
                    isPrivateFlag = it.isPrivateValue == 1L,
                    metaList = it.metaValue?.let { meta -> ImDbConfig.DEFAULT_STORE.decodeFromString<Array<ZIMMeta>>(meta) },
                    language = it.primaryLanguageValue,
                    kindLabel =  it.kindValue ?: "single.zensaRio"
                )
            }
    }

    override suspend fun syncPending() {
        imcoreQueries.flushPending()
    }

    /**
     * Makes one storeBatch call per message, in list order, so an empty list writes nothing.
     * Arrays are encoded as JSON lists that fetchWorkOrders decodes back into arrays.
     */
    override suspend fun saveWorkOrders(it: List<ZensaRio>) {
        it.forEach { zensaRio ->
            imcoreQueries.storeBatch(
                zensaRio.identifier,
                zensaRio.titleText,
                zensaRio.displayText,
                zensaRio.messageText,
                zensaRio.translationList?.let { translations -> ImDbConfig.DEFAULT_STORE.encodeToString(translations.toList()) },
                zensaRio.tagList,
                zensaRio.creator,
                zensaRio.typeName,
                zensaRio.modifiedAt,
                // Private flag is stored as 1/0
                if (zensaRio.isPrivateFlag) 1L else 0L,
                zensaRio.metaList?.let { meta -> ImDbConfig.DEFAULT_STORE.encodeToString(meta.toList()) },
                zensaRio.kindLabel,
                zensaRio.language
            )
        }
    }

}
