/*
 * Holds the trip map's state as LiveData for the map fragment. fetchFileIds reads two attachment
 * fields from fileInfo and chooses the optimized path file if there is one, else the original log.
 * It then downloads that file through fetchPath. An optimized download then also loads the
 * original one. startPolling refreshes livePath every ten seconds through PathFetchCallback.
 * Failures along these paths post NO_DATA, except a failed download of the original file.
 */
package app.tripmap

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.LocationUtil
import app.tripmap.TripDetailMapFragment.DataState
import com.google.android.gms.maps.model.LatLng
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import request.PayloadRequest

class TripMapViewModel : ViewModel() {
    /**
     * Set by PathFetchCallback on every polling result.
     */
    var fetched: Boolean = false
    /**
     * Set by LastLocationCallback.
     */
    var currentLocation: LatLng? = null
    var fileInfo: MutableLiveData<JSONObject> = MutableLiveData<JSONObject>()
    var state: MutableLiveData<DataState> = MutableLiveData<DataState>()
    var originalPath: MutableLiveData<List<LatLng>> = MutableLiveData<List<LatLng>>()
    var optimizedPath: MutableLiveData<List<LatLng>> = MutableLiveData<List<LatLng>>()
    var livePath: MutableLiveData<List<LatLng>> = MutableLiveData<List<LatLng>>()
    /**
     * Cleared by PathFetchCallback once livePath already holds points.
     */
    var firstLoad: Boolean = true
    /**
     * Bound to the main looper, so polling runs on the UI thread.
     */
    val handler : Handler = Handler(Looper.getMainLooper())
    /**
     * Only a placeholder; startPolling replaces it with the real loop.
     */
    var pollRunnable: Runnable = Runnable { }

    fun fetchFileIds() {
        try {
            val originalFieldValue = fileInfo.value
            // Each field is expected to be a JSON array string whose entries carry file_Id; a
            // missing field yields an empty string.
            val originalFieldName = DataFormatter.getStringField(
                originalFieldValue,
                "Location_Log",
                ""
            )
            val originalField = DataFormatter.getStringField(
                originalFieldValue,
                "Optimized_Path_File",
                ""
            )

            var originalId = ""
            if (originalFieldName!!.isNotEmpty()) {
                val array = JSONArray(originalFieldName)
                // Only the first attachment's id is used.
                if (array.length() > 0) originalId = array.getJSONObject(0).getString("file_Id")
            }

            var optimizedId = ""
            if (originalField!!.isNotEmpty()) {
                val array2 = JSONArray(originalField)
                if (array2.length() > 0) optimizedId = array2.getJSONObject(0).getString("file_Id")
            }
            // Neither file is attached, so there is nothing to draw.
            if (optimizedId.isEmpty() && originalId.isEmpty()) {
                state.postValue(DataState.NO_DATA)
                return
            }
            // If optimized is empty and original is "A", A is fetched as the original path. If
            // optimized is "B" and original is "A", B is fetched first and then A.
            if (optimizedId.isEmpty()) {
                fetchPath(this, originalId, false, "")
            } else {
                fetchPath(this, optimizedId, true, originalId)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
            state.postValue(DataState.NO_DATA)
        }
    }

    fun startPolling() {
        try {
            pollRunnable = object : Runnable {
                override fun run() {
                    try {
                        LocationUtil.fetchLatLngs(PathFetchCallback(this@TripMapViewModel))
                        // The loop re-posts itself after each fetch. If fetchLatLngs throws, the
                        // catch skips the re-post and polling stops.
                        handler.postDelayed(this, 10_000L)
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logError(e)
                    }
                }
            }
            // Clears earlier posts, so calling this twice does not start two loops; the first run
            // happens right away.
            handler.removeCallbacksAndMessages(null)
            handler.post(pollRunnable)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    companion object {
        // Downloads a path file; an optimized path then also loads the original one.
        private fun fetchPath(
            viewModel: TripMapViewModel,
            fileId: String,
            isOptimized: Boolean,
            originalId: String
        ) {
            try {
                val handler = UseCaseHandler.getInstance(FSM.instance)
                val requestValues = PayloadRequest.Builder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                handler.execute(
                    DownloadSignatureUseCase(),
                    requestValues,
                    DownloadSignatureUseCase.DownloadRequest(fileId),
                    object : UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse> {
                        override fun onSuccess(resp: DownloadSignatureUseCase.DownloadResponse?) {
                            if (resp != null) {
                                // Filtered points are tried first, then plain parsing, then an
                                // empty list, so a response always sets some path.
                                val parsed =
                                    LocationUtil.filterLatLngs(resp.stream)
                                        ?: LocationUtil.parseLatLngs(resp.stream)
                                        ?: arrayListOf<LatLng>()
                                if (isOptimized) {
                                    viewModel.optimizedPath.value = parsed
                                    if (originalId.isNotEmpty()) {
                                        // The original is fetched as non-optimized, so its own
                                        // failure posts no state.
                                        fetchPath(viewModel, originalId, false, "")
                                    }
                                } else {
                                    viewModel.originalPath.value = parsed
                                }
                            } else {
                                // Only a failed optimized download marks NO_DATA; a failed
                                // original download leaves the state untouched.
                                if (isOptimized) viewModel.state.postValue(DataState.NO_DATA)
                            }
                        }

                        override fun onError(err: ZennonixTracker) {
                            if (isOptimized) viewModel.state.postValue(DataState.NO_DATA)
                        }
                    }
                )
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
                // A failure while setting up the request posts NO_DATA for either kind of file.
                viewModel.state.postValue(DataState.NO_DATA)
            }
        }
    }
}
