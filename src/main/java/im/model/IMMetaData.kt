package im.model

/**
 * Meta data for handling ctwa tracking details.
 *
 * @property sourceUrl The url sent when opening the ctwa url.
 * @property sourceId the source id sent when opening the ctwa url.
 * @property ctwaClid the clid sent when opening the ctwa url.
 * @property sourceType The type of the source the url is hit from.
 * @property headLine The title of the ctwa details sent when opening the ctwa url
 * @property body The description of the ctwa details sent when opening the ctwa url
 */
data class IMMetaData(
    val sourceUrl: String? = null,
    val sourceId: String? = null,
    val ctwaClid: String? = null,
    val sourceType: String? = null,
    val body: String? = null,
    val headLine: String? = null
)
