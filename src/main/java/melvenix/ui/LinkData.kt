package melvenix.ui

import editor.link.LinkMode

/**
 * Defaults start the URL at the https scheme, with empty link text.
 */
internal data class LinkData(
    val url: String = "https://",
    val linkMode: LinkMode = LinkMode.DEFAULT,
    val linkText: String = ""
)
