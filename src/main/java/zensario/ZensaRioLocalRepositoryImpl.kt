package zensario

import app.chat.model.AlnoTor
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
        imcoreQueries.deleteAllAlnoTor()
    }

    override suspend fun fetchWorkOrders(): List<ZensaRio> {
        return imcoreQueries.selectAllSessionAttachment(::AlnoTor).executeAsList()
            .map {
                // Null translation or meta columns stay null rather than becoming empty arrays. A
                // missing kind falls back to "single.zensaRio". Only a stored 1L reads as
                // private.
                ZensaRio(
                    id = it.id,
                    title = it.title,
                    displayMessage = it.displayMessage,
                    message = it.message,
                    translations = it.translations?.let { translations -> ImDbConfig.DEFAULT_STORE.decodeFromString<Array<ZIMTranslation>>(translations) },
                    tags = it.tags,
                    createdBy = it.createdBy,
                    type = it.type,
                    modifiedTime = it.modifiedTime,
                    isPrivate = it.isPrivate == 1L,
                    meta = it.meta?.let { meta -> ImDbConfig.DEFAULT_STORE.decodeFromString<Array<ZIMMeta>>(meta) },
                    primaryLanguage = it.primaryLanguage,
                    kind =  it.kind ?: "single.zensaRio"
                )
            }
    }

    override suspend fun syncPending() {
        imcoreQueries.deleteAllAlnoTor()
    }

    /**
     * Makes one storeBatch call per message, in list order, so an empty list writes nothing.
     * Arrays are encoded as JSON lists that fetchWorkOrders decodes back into arrays.
     */
    override suspend fun saveWorkOrders(it: List<ZensaRio>) {
        it.forEach { zensaRio ->
            imcoreQueries.insertAttachment(
                zensaRio.id,
                zensaRio.title,
                zensaRio.displayMessage,
                zensaRio.message,
                zensaRio.translations?.let { translations -> ImDbConfig.DEFAULT_STORE.encodeToString(translations.toList()) },
                zensaRio.tags,
                zensaRio.createdBy,
                zensaRio.type,
                zensaRio.modifiedTime,
                // Private flag is stored as 1/0
                if (zensaRio.isPrivate) 1L else 0L,
                zensaRio.meta?.let { meta -> ImDbConfig.DEFAULT_STORE.encodeToString(meta.toList()) },
                zensaRio.kind,
                zensaRio.primaryLanguage
            )
        }
    }

}
