/*
 * Builds Coil image requests for AttachmentDialog URLs and runs them, and drives a profile-photo
 * flow that goes from the camera or gallery to a crop screen. Each request starts from
 * buildRequest or buildRequestWithCache. Headers, size and transformations are then layered onto
 * that same builder, and loadImageInternal builds and enqueues it. Results reach a
 * PhotoFetchCallback through a Target on success and a Listener on error. The photo flow is a
 * chain of activity results keyed by codes 8001 to 8004, with photoUri carrying the image between
 * steps, so results must reach the instance that launched the camera.
 */
package app.profile

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import app.render.RenderSettings
import com.zoho.accounts.zohoaccounts.ProfileCropActivity
import java.io.ByteArrayOutputStream
import java.util.HashMap
import coil.ImageLoader
import coil.request.ImageRequest

class ImageLoadingLibrary {
    /**
     * Receives every outcome of a load or photo flow. The cached argument is not measured from
     * Coil: buildRequest paths pass false, and cache-keyed paths pass the caller's flag. Nothing
     * in this class calls onPlaceholder.
     */
    interface PhotoFetchCallback {
        fun onBitmapLoaded(bitmap: Bitmap?, cached: Boolean)
        fun onPlaceholder(drawable: Drawable?)
        fun onFailure(error: PhotoFetchError)
    }

    /**
     * Holds the image between activity results. launchCameraIntent stores the MediaStore row the
     * camera writes into, and the 8003 result stores the picked URI. Only this class can set it.
     */
    var photoUri: Uri? = null
        private set

    /**
     * Starts from buildRequest, so the URL is the cache key and results arrive with cached =
     * false, then adds every header entry. The returned builder is not enqueued yet;
     * loadImageInternal does that.
     */
    fun newRequestWithHeaders(
        context: Context,
        img: AttachmentDialog,
        headers: HashMap<String, String>,
        photoFetchCallback: PhotoFetchCallback
    ): ImageRequest.Builder {
        val builder =
            applyHeaders(
                headers,
                buildRequest(
                    context,
                    img,
                    photoFetchCallback
                )
            )
        return builder
    }

    /**
     * Like newRequestWithHeaders, but keyed by name in both caches, with transform applied when
     * non-null and flag forwarded to onBitmapLoaded. A null transform selects the
     * PlainFetchErrorListener and AltCacheFlagBitmapTarget pair.
     */
    fun newRequestWithHeadersAndCache(
        context: Context,
        img: AttachmentDialog,
        headers: HashMap<String, String>, photoFetchCallback: PhotoFetchCallback,
        name: String,
        transform: coil.transform.Transformation?,
        flag: Boolean
    ): ImageRequest.Builder {
        val builder =
            applyHeaders(
                headers,
                buildRequestWithCache(
                    context, img,
                    photoFetchCallback, name,
                    transform, flag
                )
            )
        return builder
    }

    fun newRequestWithHeadersAndTransform(
        context: Context,
        img: AttachmentDialog,
        headers: HashMap<String, String>,
        transformation: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback
    ): ImageRequest.Builder {
        val request =
            newRequestWithHeaders(
                context,
                img,
                headers, photoFetchCallback
            )
        // Builders are mutable and returned as they are, so this call changes the very object
        // newRequestWithHeaders produced.
        request.transformations(transformation)
        return request
    }

    fun newRequestWithHeadersTransformAndCache(
        context: Context,
        img: AttachmentDialog,
        headers: HashMap<String, String>,
        transformation: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback,
        name: String,
        flag: Boolean
    ): ImageRequest.Builder {
        val request =
            newRequestWithHeadersAndCache(
                context,
                img,
                headers,
                photoFetchCallback,
                name,
                transformation, flag
            )
        // The transformation was already given to buildRequestWithCache. Setting it again leaves a
        // one-element list, because Coil's transformations call replaces the list rather than
        // appending to it.
        request.transformations(transformation)
        return request
    }

    fun newRequestWithHeadersAndTwoTransforms(
        context: Context,
        img: AttachmentDialog,
        headers: HashMap<String, String>,
        transformation: coil.transform.Transformation,
        trans1: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback
    ): ImageRequest.Builder {
        val request =
            newRequestWithHeaders(
                context,
                img,
                headers, photoFetchCallback
            )
        // Transformations run in argument order, so trans1 receives the output of transformation.
        request.transformations(transformation, trans1)
        return request
    }

    /**
     * buildRequest plus one transformation; no headers are added, and the URL stays the cache key.
     */
    fun newRequestWithTransform(
        context: Context, img: AttachmentDialog, transform: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback
    ): ImageRequest.Builder {
        val request =
            buildRequest(
                context,
                img, photoFetchCallback
            )
        request.transformations(transform)
        return request
    }

    fun newRequestWithTwoTransforms(
        context: Context, img: AttachmentDialog, transform: coil.transform.Transformation, trans1: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback
    ): ImageRequest.Builder {
        val request =
            buildRequest(
                context,
                img, photoFetchCallback
            )
        request.transformations(transform, trans1)
        return request
    }

    /**
     * Mutates and returns the given builder. addHeader appends, so applying headers twice to one
     * builder sends repeated values. Entry order follows HashMap iteration and is unspecified, and
     * an empty map leaves the builder unchanged.
     */
    fun applyHeaders(
        headers: HashMap<String, String>,
        request: ImageRequest.Builder
    ): ImageRequest.Builder {
        for ((key, value) in headers) {
            request.addHeader(key, value)
        }
        return request
    }

    /**
     * Inserts a row into external images before capture, so the camera app has a content URI to
     * write into. Returns null if the insert fails; if the camera still returns RESULT_OK, the
     * crop step then reports PHOTO_URL_FAILED.
     */
    fun createImageUri(context: Context): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.TITLE, "sso-profile-picture.jpg")
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera")
        return context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    // Request codes: 8001 camera capture, 8002 crop after capture, 8003 gallery pick, 8004 crop after gallery pick
    fun onActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        photoFetchCallback: PhotoFetchCallback
    ) {
        // Camera capture: photoUri was set by launchCameraIntent on this instance. On a different
        // instance it is null, and startCropActivity reports PHOTO_URL_FAILED instead of cropping.
        if (requestCode == 8001 && resultCode == Activity.RESULT_OK) {
            startCropActivity(context, photoUri, 8002, photoFetchCallback)
        } else if (requestCode == 8003 && resultCode == Activity.RESULT_OK) {
            // Gallery pick: the chosen URI arrives in the result intent. A null intent or null
            // data leaves photoUri null, which leads to PHOTO_URL_FAILED from startCropActivity.
            photoUri = data?.data
            startCropActivity(context, photoUri, 8004, photoFetchCallback)
        } else if ((requestCode == 8002
                    || requestCode == 8004)
            && resultCode == Activity.RESULT_OK
        ) {
            // Crop results carry no image here. The bitmap is read from
            // RenderSettings.instance.getBitmap() instead, and is reported with cached = false.
            fetchCachedBitmap(photoFetchCallback)
        } else {
            // Any non-OK result ends here, including a cancelled camera, gallery or crop, and so
            // does an OK result with an unknown code. Example: 8002 with RESULT_CANCELED gives
            // PHOTO_UNSELECTED.
            val errorEnum = PhotoFetchError.PHOTO_UNSELECTED
            val error = Exception(errorEnum.name)
            // The exception is stored on the enum constant itself, so the callback reads it from
            // the value it receives. Every onFailure call in this class follows this pattern.
            errorEnum.exception = error
            photoFetchCallback.onFailure(errorEnum)
        }
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        grantResults: IntArray,
        photoFetchCallback: PhotoFetchCallback
    ) {
        // Only the first grant result is checked, matching the single permission requested. An
        // empty array makes firstOrNull null, so neither 8001 branch matches, and the else branch
        // reports PERMISSION_FAILED_FOR_STORAGE even for a camera request.
        if (requestCode == 8001
            && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            launchCameraIntent(activity, photoFetchCallback)
        } else if (requestCode == 8001
            && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED
        ) {
            val errorEnum = PhotoFetchError.PERMISSION_FAILED_FOR_CAMERA
            val error = Exception(errorEnum.name)
            errorEnum.exception = error
            photoFetchCallback.onFailure(errorEnum)
        } else if (requestCode == 8003
            && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            // Code 8003 arrives here only if a caller asked for a permission with that code;
            // launchGalleryIntent requests none itself.
            launchGalleryIntent(activity, photoFetchCallback)
        } else {
            // Covers denial for 8003 and any request code not handled above.
            val errorEnum = PhotoFetchError.PERMISSION_FAILED_FOR_STORAGE
            val error = Exception(errorEnum.name)
            errorEnum.exception = error
            photoFetchCallback.onFailure(errorEnum)
        }
    }

    /**
     * allowHardware(false) makes Coil decode into software bitmaps, whose pixels can be read
     * directly, unlike hardware bitmaps.
     */
    fun loadImageInternal(
        context: Context, options: ImageRequest.Builder) {
        // A new ImageLoader is built on every load and handed to jd.b_2.f before the request is submitted.
        // clearCache obtains its loader through jd.b_2.c.
        val imageLoader: ImageLoader =
            ImageLoader.Builder(context).allowHardware(false).build()
        // Setting the process-wide loader lets clearCache and clearCacheForUrl, which call
        // Coil.imageLoader, reach the caches of the most recent load rather than a separate
        // default loader.
        coil.Coil.setImageLoader(imageLoader)
        val request = options.build()
        // enqueue returns at once; the result arrives later through the request's Target and
        // Listener.
        imageLoader.enqueue(request)
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. The crop screen gets the
     * URI as a string extra, and its result comes back to onActivityResult with the given code,
     * 8002 or 8004.
     */
    fun startCropActivity(
        context: Context,
        photoUri: Uri?,
        requestCode: Int, callback: PhotoFetchCallback
    ) {
        if (photoUri != null) {
            val intent = Intent(context, ProfileCropActivity::class.java)
            intent.putExtra("imageUrl", photoUri.toString())
            (context as Activity)
                .startActivityForResult(intent, requestCode)
        } else {
            val errorEnum = PhotoFetchError.PHOTO_URL_FAILED
            val error = Exception(errorEnum.name)
            errorEnum.exception = error
            callback.onFailure(errorEnum)
        }
    }

    /**
     * If the permission is missing, the system dialog is shown and nothing launches now. The flow
     * resumes in onRequestPermissionsResult with code 8001, which the host activity has to forward
     * to this object.
     */
    fun launchCameraWithPermission(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
        val hasPermissions = requestPermissionIfNeeded(
            activity, 8001,
            Manifest.permission.CAMERA
        )
        if (hasPermissions) launchCameraIntent(activity, photoFetchCallback)
    }

    fun launchCameraIntent(activity: Activity, callback: PhotoFetchCallback) {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A fresh MediaStore row is created on each launch and kept in photoUri, which
            // onActivityResult reads when code 8001 returns.
            photoUri = createImageUri(activity as Context)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            activity.startActivityForResult(intent, 8001)
        } catch (e: Exception) {
            // A failure to start, such as no activity handling the capture intent, reports
            // PHOTO_FETCH_FAILED with the thrown exception rather than a synthetic one.
            val errorEnum = PhotoFetchError.PHOTO_FETCH_FAILED
            errorEnum.exception = e
            callback.onFailure(errorEnum)
        }
    }

    fun requestPermissionIfNeeded(
        activity: Activity,
        requestCode: Int,
        permission: String
    ): Boolean {
        // Returns true only if the permission is already held. Otherwise it calls androidx.core.app.ActivityCompat.requestPermissions with a
        // one-element array and requestCode, and returns false.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            androidx.core.app.ActivityCompat.requestPermissions(
                activity, arrayOf(permission),
                requestCode
            )
            return false
        }
        return true
    }

    /**
     * Opens the picker with no permission check; the result returns to onActivityResult with code
     * 8003.
     */
    fun pickImageFromGalleryWithCallback(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
        launchGalleryIntent(activity, photoFetchCallback)
    }

    fun launchGalleryIntent(activity: Activity, callback: PhotoFetchCallback) {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            activity.startActivityForResult(intent, 8003)
        } catch (e: Exception) {
            val errorEnum = PhotoFetchError.PHOTO_FETCH_FAILED
            errorEnum.exception = e
            callback.onFailure(errorEnum)
        }
    }

    /**
     * Clears whichever loader Coil currently holds, which after any loadImageInternal call is the
     * one it set. Each clear has its own guard, so a failure in the memory cache still lets the
     * disk cache be cleared; null caches are skipped.
     */
    fun clearCache(context: Context) {
        val imageLoader: ImageLoader = coil.Coil.imageLoader(context)
        try {
            imageLoader.memoryCache?.clear()
        } catch (e: Exception) {
            //no-op
        }

        try {
            imageLoader.diskCache?.clear()
        } catch (e: Exception) {
            //no-op
        }
    }

    /**
     * The key must match what the request used: img.url for buildRequest paths, or the cache name
     * for buildRequestWithCache paths. Disk removal takes the raw string, while memory removal
     * wraps it in a MemoryCache.Key with no extras. Failures are ignored.
     */
    fun clearCacheForUrl(context: Context, urlWithZuid: String) {
        val imageLoader: ImageLoader = coil.Coil.imageLoader(context)
        try {
            imageLoader.diskCache?.remove(urlWithZuid)
        } catch (e: Exception) {
            //no-op
        }

        try {
            imageLoader.memoryCache?.remove(coil.memory.MemoryCache.Key(urlWithZuid))
        } catch (e: Exception) {
            //no-op
        }
    }

    /**
     * Compresses to JPEG at quality 50, then Base64-encodes the bytes with the DEFAULT flag, which
     * inserts line breaks. The result is the encoded characters as bytes. A null bitmap writes
     * nothing to the stream before encoding.
     */
    fun bitmapToBase64(bitmap: Bitmap?): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
        return Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * The bitmap is taken from RenderSettings, not from any intent. A null value there reports
     * PHOTO_FETCH_FAILED, while a non-null one is reported with cached = false.
     */
    fun fetchCachedBitmap(callback: PhotoFetchCallback) {
        val bitmap: Bitmap? = RenderSettings.instance.getBitmap()
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap, false)
        } else {
            val errorEnum = PhotoFetchError.PHOTO_FETCH_FAILED

            val error = Exception(errorEnum.name)
            errorEnum.exception = error
            callback.onFailure(errorEnum)
        }
    }

    /**
     * Queries the DATA column of the given URI through the activity's managed cursor and returns
     * the first row's value, or null when there are no rows. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider lacks that column.
     */
    fun getRealPathFromUri(contentUri: Uri?, activity: Activity): String? {
        val proj: Array<String> = arrayOf(MediaStore.Audio.Media.DATA)
        val cursor = activity.managedQuery(contentUri, proj, null, null, null)
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
        if (!cursor.moveToFirst()) return null
        return cursor.getString(column_index)
    }

    /**
     * No headers. Width and height bound the decode separately; for example, 300 and 200 request a
     * 300 by 200 size.
     */
    fun loadImageResized(context: Context, img: AttachmentDialog, width: Int, height: Int, photoFetchCallback: PhotoFetchCallback) {
        val options =
            buildRequestResized(
                context,
                img, width, height,
                photoFetchCallback
            )
        loadImageInternal(context, options)
    }

    /**
     * size(size) sets both dimensions, so 200 requests a 200 by 200 bound.
     */
    fun loadImageScaled(context: Context, img: AttachmentDialog, size: Int, photoFetchCallback: PhotoFetchCallback) {
        val options =
            buildRequestScaled(
                context,
                img, size,
                photoFetchCallback
            )
        loadImageInternal(context, options)
    }

    /**
     * Plain load: the URL is the cache key, no headers are sent, and cached is reported as false.
     */
    fun loadImage(context: Context, img: AttachmentDialog, photoFetchCallback: PhotoFetchCallback) {
        val options =
            buildRequest(
                context,
                img, photoFetchCallback
            )
        loadImageInternal(context, options)
    }

    fun loadImageWithHeadersResized(context: Context, img: AttachmentDialog, header: HashMap<String, String>,
                                    width: Int, height: Int, photoFetchCallback: PhotoFetchCallback) {
        val options =
            buildRequestWithHeadersResized(
                context,
                img, header,
                width, height, photoFetchCallback
            )
        loadImageInternal(context, options)
    }

    /**
     * Headers are added first and the square size second; each sets a separate builder field, so
     * their order does not change the request.
     */
    fun loadImageWithHeadersScaled(context: Context, img: AttachmentDialog, header: HashMap<String, String>,
                                   size: Int, photoFetchCallback: PhotoFetchCallback) {
        val options =
            buildRequestWithHeadersScaled(
                context,
                img, header,
                size, photoFetchCallback
            )
        loadImageInternal(context, options)
    }

    fun loadImageWithHeaders(context: Context, img: AttachmentDialog, header: HashMap<String, String>,
                             photoFetchCallback: PhotoFetchCallback) {
        val request =
            newRequestWithHeaders(
                context,
                img, header, photoFetchCallback
            )
        loadImageInternal(context, request)
    }

    /**
     * Passing null as the transform takes the PlainFetchErrorListener and AltCacheFlagBitmapTarget
     * branch of buildRequestWithCache.
     */
    fun loadImageWithHeadersAndCache(
        context: Context, img: AttachmentDialog, header: HashMap<String, String>,
        photoFetchCallback: PhotoFetchCallback, cacheName: String, flag: Boolean
    ) {
        val request =
            newRequestWithHeadersAndCache(
                context,
                img,
                header,
                photoFetchCallback,
                cacheName, null, flag
            )
        loadImageInternal(context, request)
    }

    fun loadImageWithHeadersAndTransform(
        context: Context, img: AttachmentDialog, header: HashMap<String, String>,
        transformation: coil.transform.Transformation, photoFetchCallback: PhotoFetchCallback
    ) {
        val request =
            newRequestWithHeadersAndTransform(
                context,
                img,
                header,
                transformation, photoFetchCallback
            )
        // This replaces the list with the same single transformation, so the request still holds
        // one entry.
        request.transformations(transformation)
        loadImageInternal(context, request)
    }

    fun loadImageWithHeadersTransformAndCache(
        context: Context, img: AttachmentDialog, header: HashMap<String, String>, trans: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback, cacheName: String, flag: Boolean) {
        // The transformation is applied, the request is keyed by cacheName in both caches, and
        // flag is what onBitmapLoaded reports.
        val request = newRequestWithHeadersTransformAndCache(context, img, header, trans, photoFetchCallback,
            cacheName, flag)
        loadImageInternal(context, request)
    }

    fun loadImageWithHeadersAndTwoTransforms(
        context: Context, img: AttachmentDialog, header: HashMap<String, String>, trans: coil.transform.Transformation, trans1: coil.transform.Transformation,
        photoFetchCallback: PhotoFetchCallback) {
        val request = newRequestWithHeadersAndTwoTransforms(context, img, header, trans, trans1,
            photoFetchCallback)
        loadImageInternal(context, request)
    }

    fun loadImageWithTransform(context: Context, img: AttachmentDialog,
                               transformation: coil.transform.Transformation, photoFetchCallback: PhotoFetchCallback) {
        val request = newRequestWithTransform(context, img, transformation, photoFetchCallback)
        // Same replacement as above; the request keeps one transformation.
        request.transformations(transformation)
        loadImageInternal(context, request)
    }

    fun loadImageWithTwoTransforms(context: Context, img: AttachmentDialog, trans: coil.transform.Transformation,
                                   trans1: coil.transform.Transformation, photoFetchCallback: PhotoFetchCallback) {
        val request = newRequestWithTwoTransforms(context, img, trans, trans1, photoFetchCallback)
        loadImageInternal(context, request)
    }

    /**
     * Both branches set the same RenderSettings policies and use name for both the memory and disk
     * keys, so two URLs given one name share an entry. They differ only in the transformation and
     * in which listener and target classes report results, and those pairs behave alike.
     */
    fun buildRequestWithCache(context: Context, img: AttachmentDialog,
                              photoFetchCallback: PhotoFetchCallback,
                              name: String, transform: coil.transform.Transformation?, flag: Boolean) : ImageRequest.Builder {
        return if (transform != null) {
            ImageRequest.Builder(context)
                .data(img.url)
                .transformations(transform)
                .memoryCachePolicy(RenderSettings.instance.memoryPolicy)
                .diskCachePolicy(RenderSettings.instance.diskPolicy)
                .networkCachePolicy(RenderSettings.instance.networkPolicy)
                .memoryCacheKey(name)
                .diskCacheKey(name)
                .listener(CachedFetchErrorListener(photoFetchCallback))
                .target(CacheFlagBitmapTarget(photoFetchCallback, flag))
        } else {
            ImageRequest.Builder(context)
                .data(img.url)
                .memoryCachePolicy(RenderSettings.instance.memoryPolicy)
                .diskCachePolicy(RenderSettings.instance.diskPolicy)
                .networkCachePolicy(RenderSettings.instance.networkPolicy)
                .memoryCacheKey(name)
                .diskCacheKey(name)
                .listener(PlainFetchErrorListener(photoFetchCallback))
                .target(AltCacheFlagBitmapTarget(photoFetchCallback, flag))
        }
    }

    fun buildRequestWithHeadersResized(context: Context, img: AttachmentDialog, headers: HashMap<String, String>,
                                       width: Int, height: Int,
                                       photoFetchCallback: PhotoFetchCallback) : ImageRequest.Builder {
        val request = newRequestWithHeaders(context, img, headers, photoFetchCallback)
        request.size(width, height)
        return request
    }

    fun buildRequestWithHeadersScaled(context: Context, img: AttachmentDialog,
                                      headers: HashMap<String, String>, size: Int
    , photoFetchCallback: PhotoFetchCallback) : ImageRequest.Builder {
        val request = newRequestWithHeaders(context, img, headers, photoFetchCallback)
        request.size(size)
        return request
    }

    fun buildRequestResized(
        context: Context, img: AttachmentDialog, width: Int, height: Int, photoFetchCallback: PhotoFetchCallback
    ) : ImageRequest.Builder {
        val request = buildRequest(context, img, photoFetchCallback)
        request.size(width, height)
        return request
    }

    fun buildRequestScaled(context: Context, img: AttachmentDialog,
                           size: Int, photoFetchCallback: PhotoFetchCallback
    ) : ImageRequest.Builder {
        val request = buildRequest(context, img, photoFetchCallback)
        request.size(size)
        return request
    }

    /**
     * Cache policies are read from RenderSettings when the builder is made, so later changes there
     * do not affect it. Errors go to FetchErrorListener, and successes go to PlainBitmapTarget
     * with cached = false.
     */
    fun buildRequest(context: Context, img: AttachmentDialog, photoFetchCallback: PhotoFetchCallback
    ) : ImageRequest.Builder {
        return ImageRequest.Builder(context).data(img.url)
            .memoryCachePolicy(RenderSettings.instance.memoryPolicy)
            .diskCachePolicy(RenderSettings.instance.diskPolicy)
            .networkCachePolicy(RenderSettings.instance.networkPolicy)
            .memoryCacheKey(img.url).diskCacheKey(
                img.url
            )
            .listener(FetchErrorListener(photoFetchCallback))
            .target(PlainBitmapTarget(photoFetchCallback))
    }

    /**
     * Only success is forwarded. onStart and onError stay empty because the request's Listener
     * reports errors, so each failure reaches the callback once.
     */
    class PlainBitmapTarget(private val photoFetchCallback: PhotoFetchCallback) :
        coil.target.Target {
        override fun onSuccess(result: Drawable) {
            // The result must be a BitmapDrawable; any other drawable type makes the cast throw
            // ClassCastException.
            photoFetchCallback.onBitmapLoaded((result as BitmapDrawable?)!!.getBitmap(), false)
        }

        override fun onStart(placeholder: Drawable?) {}
        override fun onError(error: Drawable?) {}
    }

    /**
     * Same as PlainBitmapTarget, except the cached flag comes from whoever built the request.
     */
    class CacheFlagBitmapTarget(private val photoFetchCallback: PhotoFetchCallback, private val flag: Boolean) :
        coil.target.Target {
        override fun onSuccess(result: Drawable) {
            photoFetchCallback.onBitmapLoaded((result as BitmapDrawable?)!!.getBitmap(), flag)
        }

        override fun onStart(placeholder: Drawable?) {}
        override fun onError(error: Drawable?) {}
    }

    /**
     * Behaves exactly like CacheFlagBitmapTarget; buildRequestWithCache uses it when no transform
     * is given.
     */
    class AltCacheFlagBitmapTarget(private val photoFetchCallback: PhotoFetchCallback, private val flag: Boolean) :
        coil.target.Target {
        override fun onSuccess(result: Drawable) {
            photoFetchCallback.onBitmapLoaded((result as BitmapDrawable?)!!.getBitmap(), flag)
        }

        override fun onStart(placeholder: Drawable?) {}
        override fun onError(error: Drawable?) {}
    }

    class FetchErrorListener(private val photoFetchCallback: PhotoFetchCallback) :
        ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {
            super.onStart(request)
        }

        override fun onCancel(request: ImageRequest) {
            super.onCancel(request)
        }

        /**
         * Only this method does work: the ErrorResult's throwable becomes the exception on
         * PHOTO_FETCH_FAILED. onCancel reports nothing, so a cancelled load produces no callback
         * at all.
         */
        override fun onError(request: ImageRequest, error: coil.request.ErrorResult) {
            super.onError(request, error)
            val errorEnum = PhotoFetchError.PHOTO_FETCH_FAILED
            errorEnum.exception = error.throwable
            photoFetchCallback.onFailure(errorEnum)
        }

        override fun onSuccess(request: ImageRequest, metadata: coil.request.SuccessResult) {
            super.onSuccess(request, metadata)
        }
    }

    /**
     * Same behaviour as FetchErrorListener; the transformed branch of buildRequestWithCache uses
     * it.
     */
    class CachedFetchErrorListener(private val photoFetchCallback: PhotoFetchCallback) :
        ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {
            super.onStart(request)
        }

        override fun onCancel(request: ImageRequest) {
            super.onCancel(request)
        }

        override fun onError(request: ImageRequest, error: coil.request.ErrorResult) {
            super.onError(request, error)
            val errorEnum = PhotoFetchError.PHOTO_FETCH_FAILED
            errorEnum.exception = error.throwable
            photoFetchCallback.onFailure(errorEnum)
        }

        override fun onSuccess(request: ImageRequest, metadata: coil.request.SuccessResult) {
            super.onSuccess(request, metadata)
        }
    }

    /**
     * Same behaviour again; the untransformed branch of buildRequestWithCache uses it.
     */
    class PlainFetchErrorListener(private val photoFetchCallback: PhotoFetchCallback) :
        ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {
            super.onStart(request)
        }

        override fun onCancel(request: ImageRequest) {
            super.onCancel(request)
        }

        override fun onError(request: ImageRequest, error: coil.request.ErrorResult) {
            super.onError(request, error)
            val errorEnum: PhotoFetchError = PhotoFetchError.PHOTO_FETCH_FAILED
            errorEnum.exception = error.throwable
            photoFetchCallback.onFailure(errorEnum)
        }

        override fun onSuccess(request: ImageRequest, metadata: coil.request.SuccessResult) {
            super.onSuccess(request, metadata)
        }
    }
}
