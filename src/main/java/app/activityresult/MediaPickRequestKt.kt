package app.activityresult

import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import android.provider.MediaStore
import androidx.annotation.IntRange

/**
 * Constructs a [MediaPickRequest] with a size limit.
 *
 * @param mediaType Type of visual media file (image and/or video) to be selected.
 * @param maxItems The maximum number of media items to be picked.
 * @param orderedSelection Specifies if the files should be ordered according to the selection order.
 * @param sizeLimitBytes The size limit.
 */
public fun createWithSizeLimit(
    sizeLimitBytes: Long,
    mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly,
    @IntRange(from = 2) maxItems: Int = pickImagesMaxLimit(),
    orderedSelection: Boolean = false,
    defaultTab: PickVisualMedia.DefaultTab = PickVisualMedia.DefaultTab.PhotosTab,
): MediaPickRequest {
    // Goes through setSizeLimit, so the result always has hasSizeLimit set to true, even when
    // sizeLimitBytes is 0.
    return MediaPickRequest
        .Builder()
        .setMediaType(mediaType)
        .setMaxItems(maxItems)
        .setDefaultTab(defaultTab)
        .setOrderedSelection(orderedSelection)
        .setSizeLimit(sizeLimitBytes)
        .build()
}

/**
 * HIDDEN stops Kotlin sources from calling this, but the function stays in the binary for callers
 * that are already compiled.
 */
@Suppress("Deprecation")
@Deprecated(
    message = "Superseded by PickVisualMediaRequest that takes an optional maxItems",
    level = DeprecationLevel.HIDDEN,
)
public fun createForMediaType(
    mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly
): MediaPickRequest {
    // Only mediaType is set. maxItems comes from pickImagesMaxLimit(), with no ordered selection, the
    // PhotosTab default and no size limit.
    return MediaPickRequest
        .Builder()
        .setMediaType(mediaType)
        .build()
}

@Suppress("Deprecation")
@Deprecated(
    message = "Superseded by PickVisualMediaRequest that take optional isOrderedSelection and " +
            "defaultTab",
    level = DeprecationLevel.HIDDEN,
)
public fun createForMediaTypeAndMaxItems(
    mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly,
    @IntRange(from = 2) maxItems: Int = pickImagesMaxLimit(),
): MediaPickRequest {
    // orderedSelection stays false, defaultTab stays PhotosTab, and no size limit is set.
    return MediaPickRequest
        .Builder()
        .setMediaType(mediaType)
        .setMaxItems(maxItems)
        .build()
}

/**
 * Constructs a [MediaPickRequest] using all the provided mandatory arguments [mediaType] and
 * optional arguments such as [maxItems], [defaultTab] and [orderedSelection].
 *
 * @param mediaType Type of visual media file (image and/or video) to be selected.
 * @param maxItems The maximum number of media items to be picked.
 * @param orderedSelection Specifies if the files should be ordered according to the selection order.
 * @param defaultTab default tab to be shown in the picker.
 */
public fun createWithOptions(
    mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly,
    @IntRange(from = 2) maxItems: Int = pickImagesMaxLimit(),
    orderedSelection: Boolean = false,
    defaultTab: PickVisualMedia.DefaultTab = PickVisualMedia.DefaultTab.PhotosTab,
): MediaPickRequest {
    // Same as createWithSizeLimit without setSizeLimit, so hasSizeLimit stays false and sizeLimit
    // stays 0.
    return MediaPickRequest
        .Builder()
        .setMediaType(mediaType)
        .setMaxItems(maxItems)
        .setDefaultTab(defaultTab)
        .setOrderedSelection(orderedSelection)
        .build()
}

/**
 * The default of maxItems, as PickMultipleVisualMedia counts it: the system picker's limit where
 * the picker is there, else no limit.
 */
@Suppress("DEPRECATION")
internal fun pickImagesMaxLimit(): Int =
    if (PickVisualMedia.isPhotoPickerAvailable()) MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
