/*
 * Makes sure a preview image exists locally for each attachment and reports which previews were
 * downloaded on this run. offlineOnly skips attachments whose <fileId>_Preview.jpg is already in
 * FileUtils.previewsDir. For each of the rest it fetches an access token and then the thumbnail
 * through fetchPreview, which writes the stream with NoteAttachmentsUseCase.writePreviewFile.
 * Every attachment adds exactly one entry to the shared paths list: the file id on a fresh
 * download and an empty string otherwise. deliverIfComplete responds once the count of entries
 * reaches the attachment count.
 */
package app.attachments3

import android.util.Base64
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.ApplicationUtil
import app.notes.FileUtils
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.usecase.NoteAttachmentsUseCase
import com.zoho.platform.fsm.usecase.UseCase
import okhttp3.ResponseBody
import org.json.JSONObject
import request.FlagRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.InputStream

internal class AttachmentPreviewUseCase : UseCase<AttachmentPreviewUseCase.PreviewRequestValues, AttachmentPreviewUseCase.PreviewResponseValues>() {

    /**
     * Nothing here clears it, so entries build up for the life of the instance.
     */
    val paths = ArrayList<String>()

    init {
        val config = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        setDefaultConfig(config)
    }

    override fun offlineFirst(requestValues: PreviewRequestValues?) {}

    override fun offlineLastWithTimeout(requestValues: PreviewRequestValues?) {}

    override fun onlineOnly(requestValues: PreviewRequestValues?) {}

    override fun offlineOnly(requestValues: PreviewRequestValues?) {
        val attachments: List<Attachment>? = requestValues?.attachments
        // A null or empty list returns before anything is added, so no response is sent in that
        // case.
        if (attachments == null || attachments.isEmpty()) return
        for (i in attachments.indices) {
            val att: Attachment = attachments.get(i)
            val previewName: String = "${att.fileId}_Preview.jpg"
            val preview = File(FileUtils.previewsDir, previewName)
            if (preview.exists()) {
                // An existing preview adds an empty entry, so it counts toward completion but is
                // not reported as a new download.
                paths.add("")
                deliverIfComplete()
                continue
            }
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onSuccess(s: String?) {
                    // A null fileId becomes an empty string here.
                    fetchPreview(s, att.fileId.orEmpty())
                }

                override fun onError(error: ZennonixTracker) {
                    paths.add("")
                    deliverIfComplete()
                }
            })
        }
    }

    private fun fetchPreview(token: String?, fileName: String) {
        val call: Call<ResponseBody> = ApiClient.getPreviewService().getThumbnail(
            "Bearer $token", ZgidProvider.getZgid(), fileName, getEncodedZgid())
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    if (response.body() != null) {
                        val body: ResponseBody = response.body()!!
                        val stream: InputStream = body.byteStream()
                        NoteAttachmentsUseCase.writePreviewFile(
                            stream,
                            fileName
                        )
                        // The entry for a successful download is the file id, not a full file
                        // path.
                        paths.add(fileName)
                    } else {
                        paths.add("")
                    }
                    deliverIfComplete()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                    paths.add("")
                    deliverIfComplete()
                }
            }

            // A network failure likewise adds one empty entry.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                paths.add("")
                deliverIfComplete()
            }
        })
    }

    // Responds once every attachment has an entry in paths.
    private fun deliverIfComplete() {
        // Entries follow completion order, so their positions do not line up with the positions of
        // the attachments.
        if (paths.size == requestValues.attachments.size) {
            callbackHandler.onResponse(PreviewResponseValues(paths))
        }
    }

    class PreviewRequestValues(var attachments: List<Attachment>) : UseCase.RequestValues {
        override fun getGroupId(): Long? {
            return null
        }
    }

    class PreviewResponseValues(var finalMap: ArrayList<String>) : UseCase.ResponseValues


    companion object {

        // Base64 (no wrap) of the JSON object {"zgid": <zgid>}.
        @JvmStatic
        fun getEncodedZgid():String{
            val json = JSONObject()
            json.put("zgid", ZgidProvider.getZgid())
            val data: ByteArray = json.toString().toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(data, Base64.NO_WRAP)
        }
    }


}
