package template2

import app.chat.ui.IMDataPayload
import app.chat.ui.TemplateFilter

/** The template sheet as the host of a filter page: the value picked for the filter. */
interface CannedListener {
    fun applyFilter(dataPayload: IMDataPayload, filter: TemplateFilter)
}
