package template2

import alnotor.CannedDataModel
import androidx.fragment.app.Fragment

/**
 * A screen beside the template sheet that takes the template picked in it: the template, the
 * language it was picked in, the client contact it is for and the sheet itself.
 */
interface ZensaRioHost {
    fun onZensaRioSelected(data: CannedDataModel, state: String?, clientContactId: String?, fragment: Fragment)
}
