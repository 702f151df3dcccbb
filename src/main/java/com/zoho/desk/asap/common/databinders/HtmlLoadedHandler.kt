/*
 * Callback for scroll position and HTML that ignores all three arguments.
 */
package com.zoho.desk.asap.common.databinders

internal object HtmlLoadedHandler : (Int, Int, String) -> Unit {
    override fun invoke(scrollX: Int, scrollY: Int, html: String) {
    }
}
