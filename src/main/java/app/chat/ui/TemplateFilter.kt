/*
 * Groups a filter's labels, its list loader and the selection, which stays changeable.
 */
package app.chat.ui

import ai.assist.ListLoader

data class TemplateFilter(val filterName: String, val defaultDisplayName: String, val searchHint: String, var selectedObj: IMDataPayload?, val filterInterface: ListLoader)
