/*
 * Loads the organization record and its image for observers through two one-shot events.
 * loadOrgData fetches an access token, runs the getOrg request through UseCaseHandler, and
 * OrgDataCallback posts the first element of the response's "data" array to orgData before calling
 * loadOrgImage, which reads that value back. loadOrgImage decides from a cached OrgImage.png and a
 * stored time whether to download again; if so, a second token fetch starts the download, and
 * ImageDownloadCallback writes the file before imagePath is posted. Token errors, use-case errors
 * and empty responses post an empty JSONObject, while image failures post nothing.
 */
package app.storage3

import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.FileUtils
import app.notes.Pref
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import okhttp3.ResponseBody
import org.json.JSONObject
import request.FlagRequest
import java.io.File
import java.io.IOException

class OrgDataViewModel : ViewModel() {
    val orgData = SingleLiveEvent<JSONObject>()
    /**
     * Carries the organization's photo_id, not a file path, once the image is on disk, either
     * already cached or freshly written.
     */
    val imagePath = SingleLiveEvent<String>()

    private class OrgDataCallback(private val viewModel: OrgDataViewModel) :
        UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse?> {
        override fun onError(errorResponse: ZennonixTracker) {
            viewModel.orgData.value = JSONObject()
        }

        override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
            try {
                if (response != null && response.contact != null) {
                    val data = response.contact?.getAsJsonArray("data")
                    // An empty or absent "data" array posts an empty object so observers still
                    // receive a value.
                    if (data == null || data.size() == 0) {
                        viewModel.orgData.value = JSONObject()
                        return
                    }
                    // The cast throws if the first element is not a JSON object; the outer catch
                    // only logs it, and orgData then receives nothing.
                    val obj = data?.get(0) as JsonObject
                    // Converts Gson's JsonObject to an org.json JSONObject by round-tripping its
                    // JSON text, since orgData carries org.json objects.
                    viewModel.orgData.value = JSONObject(obj.toString())
                    // Must come after the assignment above, because loadOrgImage reads photo_id
                    // from orgData.value.
                    viewModel.loadOrgImage()
                } else {
                    viewModel.orgData.value = JSONObject()
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.i(e, "loadOrgVersion")
            }
        }
    }

    /**
     * Holds the photo id while a token is fetched, then starts the download with that token as a
     * Bearer credential.
     */
    private class ImageUrlCallback(
        private val photoId: String?,
        private val callback: ResultCallback<String?>
    ) : ResultCallback<String?> {

        override fun onError(error: ZennonixTracker?) { }

        override fun onSuccess(result: String?) {

            val imageCall = ApiClient.getBaseService().downloadStratusObject(
                "Bearer $result",
                ZgidProvider.getZgid()!!,
                photoId!!
            )

            imageCall?.enqueue(
                ImageDownloadCallback(
                    callback,
                    photoId
                )
            )
        }

        /**
         * Writes the downloaded bytes to OrgImage.png in recordImagesDir, the same file
         * loadOrgImage checks, and reports the photo id only after the copy succeeds.
         */
        private class ImageDownloadCallback(
            private val callback: ResultCallback<String?>,
            private val photoId: String?
        ) :
            Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // A missing body or stream ends the download silently, so neither the file nor
                // imagePath is updated.
                if (response.body() == null) {
                    return
                }
                val responseBody = response.body()
                if (responseBody?.byteStream() == null) {
                    return
                }
                val stream = response.body()!!.byteStream()

                try {
                    val directory = FileUtils.recordImagesDir
                    FileUtils.ensureDirectory(directory)
                    MediaTypeChecker.copyStream(
                        stream,
                        File(directory, "OrgImage.png")
                    )
                    // Reached only after the copy completes; an IOException skips this and is only
                    // logged.
                    callback.onSuccess(photoId)
                } catch (e: IOException) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            }
        }
    }

    fun loadOrgData() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onError(error: ZennonixTracker) {
                orgData.value = JSONObject()
            }

            override fun onSuccess(result: String?) {
                val call:
                        Call<JsonObject> = ApiClient.getBaseService().getOrg(
                    "Bearer $result", ZgidProvider.getZgid()
                )!!
                val handler = UseCaseHandler.getInstance(FSM.getAppContext())
                val flagRequest: FlagRequest =
                    FlagRequest.FlagBuilder().setEntityName("FETCH")
                        .setDisplayText("ONLINE_ONLY")
                        .setSendBroadcast(false).build()
                handler.execute(
                    ModuleDataUseCase(), flagRequest,
                    ModuleDataUseCase.ModuleDataRequest(call),
                    OrgDataCallback(this@OrgDataViewModel)
                )
            }
        })
    }

    /**
     * Wraps the token request so that an exception thrown while starting it is logged instead of
     * propagating out of loadOrgImage.
     */
    private fun fetchAccessToken(photoId: String?, callback: ResultCallback<String?>) {
        try {
            ApplicationUtil.fetchAccessToken(ImageUrlCallback(photoId, callback))
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    /**
     * Does nothing when photo_id is absent or empty, so imagePath is posted only for organizations
     * that have a photo.
     */
    private fun loadOrgImage() {
        val defJsonStr = "{}"
        val photo_id = DataFormatter.getStringField(orgData.value, "photo_id", "")!!
        if (photo_id.isNotEmpty()) {
            val orgImageFile = File(FileUtils.recordImagesDir, "OrgImage.png")
            val isFileMissing = !orgImageFile.exists()
            // Fetch unless the cached image is at least as new as the recorded download time
            var isFetchOrgImage = true
            try {
                if (orgImageFile.exists()) {
                    // The pref is read as a JSON object whose "org_image" entry is parsed as a
                    // server date-time; a missing pref falls back to "{}", which leaves the entry
                    // empty and keeps the fetch.
                    val orgDataDownloadInfoStr = Pref.getString("Cached_Date", defJsonStr) ?: defJsonStr
                    val loadedValue =
                        JSONObject(orgDataDownloadInfoStr).optString("org_image")
                    if (loadedValue.isNotEmpty()) {
                        try {
                            val imageDownloadTime = DateUtils.parseServerDateTime(loadedValue)
                            val fileLastModifiedTime = orgImageFile.lastModified()
                            // Example: a stored time of 10:00 with a file modified at 10:05 skips
                            // the download, while a stored time of 10:05 with a file from 10:00
                            // fetches again; an unparsable time keeps the fetch.
                            if (imageDownloadTime.time <= fileLastModifiedTime) {
                                isFetchOrgImage = false
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }
                } else {
                    // The file was absent at both checks, so this stays true and a download
                    // follows.
                    isFetchOrgImage = isFileMissing
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
            if (isFetchOrgImage) {
                fetchAccessToken(photo_id, object :
                    ResultCallback<String?> {
                    override fun onError(error: ZennonixTracker) {
                    }

                    override fun onSuccess(result: String?) {
                        imagePath.setValue(result)
                    }
                })

            } else {
                // The cached image is current, so the photo id is posted without any network call.
                imagePath.setValue(photo_id)
            }
        }
    }
}
