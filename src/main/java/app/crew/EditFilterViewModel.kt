package app.crew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.platform.fsm.workorder.detail.appointment.SrFilter

/**
 * The resource filter shared by the resource dialog and its filter sheet: srFilter is the filter
 * being edited, srFilterLiveData publishes the one the sheet applies.
 */
class EditFilterViewModel : ViewModel() {
    var srFilter: SrFilter? = null
    val srFilterLiveData = MutableLiveData<SrFilter?>()

    fun setFilter(filter: SrFilter?) {
        srFilter = filter
    }
}
