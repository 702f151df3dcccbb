package form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The detail screen's activity-scoped view model that holds the module of the record it shows. */
class FormViewModelType : ViewModel() {
    val module = MutableLiveData<String>()
}
