/*
 * Keeps transition JSON in LiveData that observers can watch across configuration changes.
 */
package app.blueprint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

class TransitionViewModel : ViewModel() {
	var transitionData: MutableLiveData<JSONObject> = MutableLiveData<JSONObject>()
}
