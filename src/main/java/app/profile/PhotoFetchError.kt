package app.profile

/**
 * Why a camera, gallery, crop or image load step of [ImageLoadingLibrary] failed; exception holds
 * the cause of the latest failure of that kind.
 */
enum class PhotoFetchError {
    PHOTO_UNSELECTED,
    PERMISSION_FAILED_FOR_CAMERA,
    PERMISSION_FAILED_FOR_STORAGE,
    PHOTO_URL_FAILED,
    PHOTO_FETCH_FAILED;

    var exception: Throwable? = null
}
