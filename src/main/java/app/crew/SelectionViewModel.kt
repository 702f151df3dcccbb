package app.crew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.platform.fsm.workorder.detail.appointment.SrResource

/**
 * Activity-scoped hand-over of the service resources picked in the resource dialog: the dialog
 * posts its saved selection to results, the appointment form reads it from there.
 */
class SelectionViewModel : ViewModel() {
    val results = MutableLiveData<List<SrResource>?>()
}
