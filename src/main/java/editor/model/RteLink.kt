/*
 * Holds a link's URL and screen rectangle, and sorts the URL by its "mailto:" or "tel:" prefix.
 */
package editor.model

import android.graphics.RectF

data class RteLink(
    private val url: String,
    private val rect: RectF
) {
    fun getRectangle() = rect
    fun getLink() = url
    /**
     * A URL without the prefix comes back unchanged.
     */
    fun getMailtoUrl() = url.removePrefix("mailto:")
    fun getTelUrl() = url.removePrefix("tel:")
    /**
     * Prefix checks are case-sensitive, so "MAILTO:" counts as plain.
     */
    fun isPlainLink() = !isTel() && !isMailto()
    fun isMailto() = url.startsWith("mailto:")
    fun isTel() = url.startsWith("tel:")

    override fun toString() = "RTELink(url=$url, rect=$rect)"
}
