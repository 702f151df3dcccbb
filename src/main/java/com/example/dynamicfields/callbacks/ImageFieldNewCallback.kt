package com.example.dynamicfields.callbacks

import com.example.dynamicfields.FieldsForm
import java.io.File
import org.json.JSONObject

/**
 * Delegates image picking, thumbnails and previews for image fields. The progress of a pick is
 * reported through ImageUploadCallbacks.
 */
interface ImageFieldNewCallback {

    /**
     * Show Image actions for image upload logic
     * @param apiName api name of the field for the api calls
     */
    fun showImageFieldActions(
        headerLabel: String,
        actionParameters: LinkedHashMap<String, String>,
        apiName: String,
        filePathDir: String,
        imageCountlimit: Int,
        imageSizeLimit: Int,
        form: FieldsForm,
        onImageUploadCallBack: ImageUploadCallbacks
    )

    /**
     * Passes a thumbnail for the given image to the callback
     */
    fun getThumbnail(imageDetails: JSONObject, passThumbToUI: (file: File) -> Unit)

    /**
     * Opens a preview for the given image record
     */
    fun openPreview(imageDetails: JSONObject)

    /**
     * Callbacks reporting the progress of the image save and upload procedure
     */
    interface ImageUploadCallbacks {

        /**
         * Called when the procedure starts
         */
        fun onStarted()

        /**
         * This is called if any exception is caught by the caller function
         */
        fun onError(label: String, message: String? = null)

        /**
         * Called for each selected image that is saved
         */
        fun onItemSaved(apiName: String, file: File)

        /**
         * Called for each file that is uploaded
         * @param apiName api name of the field
         * @param fileName file name which was generated at the time of setting up the files list
         */
        @Throws(LimitReached::class, SizeLimitReached::class)
        fun onItemUploaded(apiName: String, fileName: String?)

        /**
         * This interface method is exclusively to handle the limit of the image count for the image field
         * @param imageCountlimit limit of how may numbers of image i can pick
         */
        fun onLimitExceeded(imageCountlimit: Int)

        /**
         * This interface method is exclusively to handle the limit of the image size for the image field
         * @param imageSizeLimit limit of the size (in MB) of single image
         */
        fun onSizeLimitExceeded(imageSizeLimit: Int)

        /**
         * This is called at the end of the image upload procedure
         */
        fun onFinished()
    }

    class LimitReached(code: String) : Exception(code)

    /**
     * Declared next to LimitReached on onItemUploaded. The matching onSizeLimitExceeded limit
     * applies to a single image, in MB.
     */
    class SizeLimitReached(code: String) : Exception(code)
}
