package app.conflict

import android.location.Location
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.LocationUtil
import app.callback.ResultCallback
import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONException
import org.json.JSONObject

class FormSearchCallback(private val presenter: FormPresenter) : SearchCallback {

    override fun calculateSpecialFields(name: String): String? {
        return null
    }

    override fun getCustomer(country: String): JSONObject? {
        return null
    }

    override fun saveForm(o: JSONObject) {
        try {
            // Round-tripping through a string gives a separate object, so removing id leaves the
            // caller's record unchanged.
            val record = JSONObject(o.toString())
            record.remove("id")
            val formData = DataFormatter.copyRecordToFormData(record, JSONObject())
            presenter.saveListener?.onSave(formData, presenter.currentRecord)
            // The dialog closes only after onSave returns. On a JSONException it stays open.
            FormPresenter.getDialog(presenter).dismiss()
        } catch (e: JSONException) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }
}

class LocationCallback2(
    private val formData: JSONObject,
    private val presenter: FormPresenter,
    private val id: String?,
    private val moduleApiName: String?
) : ResultCallback<Location> {

    override fun onSuccess(location: Location?) {
        try {
            // A null location or one with either coordinate exactly 0.0 adds no geotag, but the
            // status is still set to COMPLETED.
            if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
                val loc = JSONObject()
                // The escaped $ keeps the literal key "$latitude".
                loc.put("\$latitude", LocationUtil.roundToMicro(location.latitude))
                loc.put("\$longitude", LocationUtil.roundToMicro(location.longitude))
                formData.put("ACTIONS_GEOTAGGING", loc)
            }
            presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.COMPLETED.value, moduleApiName!!)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.FAILED.value, moduleApiName!!)
        }
    }

    /**
     * formData is left without a geotag and the record is marked FAILED.
     */
    override fun onFailure(error: ZennonixTracker) {
        presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.FAILED.value, moduleApiName!!)
    }
}
