/*
 * Callback for text and HTML content that ignores both arguments.
 */
package com.zoho.desk.asap.common.utils

internal val ContentHtmlCallback: (String, String) -> Unit = { _, _ -> }
