/*
 * Handles each polling result for the live trip path, marking the data as fetched and publishing a
 * new path.
 */
package app.tripmap

import app.analytics3.ZennonixTracker
import locationlog.TripLocationLogWriter
import app.notes.LocationUtil
import app.tripmap.TripDetailMapFragment.DataState
import app.callback.ResultCallback
import com.google.android.gms.maps.model.LatLng

class PathFetchCallback(
    private val viewModel: TripMapViewModel
) : ResultCallback<ArrayList<LatLng>?> {
    override fun onSuccess(latLngs: ArrayList<LatLng>?) {
        viewModel.fetched = true
        // This is true once an earlier result has already filled livePath, which means this is no
        // longer the first load.
        val hasNewData =
            if (viewModel.livePath.value?.isNotEmpty() == true) true else false
        if (hasNewData) {
            viewModel.firstLoad = false
        }

        // Points from the local trip log take precedence; the fetched list is used only when
        // filtering returns null.
        val filtered = LocationUtil.filterLatLngs(TripLocationLogWriter.readLog())
        viewModel.livePath.postValue(filtered ?: latLngs)
    }

    override fun onError(error: ZennonixTracker?) {
        // A failed fetch marks the trip as having no data.
        viewModel.state.postValue(DataState.NO_DATA)
    }
}
