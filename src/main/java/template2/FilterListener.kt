package template2

import alnotor.CannedDataModel
import app.chat.ui.TemplateFilter

/** The template sheet as the host of its list page: a picked template, a filter to open, a close. */
interface FilterListener {
    fun onCannedSelected(dataModel: CannedDataModel, clientContactId: String?)
    fun openFilter(filter: TemplateFilter)
    fun close()
}
