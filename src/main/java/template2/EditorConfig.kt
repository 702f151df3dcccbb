package template2

import alnotor.CannedDataModel

/** Receives a tap on a template row, with the contact the template is for. */
interface EditorConfig {
    fun onTemplateClicked(contactId: String?, message: CannedDataModel)
}
