package app.activityresult

import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.annotation.IntRange

/**
 * Class representing a set of inputs for a visual media pick request.
 *
 * If a request parameter is not set, default values will be used.
 */
public class MediaPickRequest internal constructor() {
    /**
     * Type of visual media file (image and/or video) to be selected.
     */
    public var mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly
        /**
         * Unlike the other properties, this setter is public, so callers can change the media type
         * after build().
         */
        public set

    /**
     * Read from pickImagesMaxLimit() when the instance is created. The internal
     * setter leaves the Builder as the only writer outside this class.
     */
    public var maxItems: Int = pickImagesMaxLimit()
        get() = field
        internal set(value) {
            field = value
        }

    /**
     * Tells an unset limit apart from a sizeLimit of 0. Read sizeLimit only when this is true.
     */
    public var hasSizeLimit: Boolean = false
        get() = field
        internal set(value) {
            field = value
        }

    /**
     * Has no meaning while hasSizeLimit is false.
     */
    public var sizeLimit: Long = 0L
        get() = field
        internal set(value) {
            field = value
        }

    public var orderedSelection: Boolean = false
        get() = field
        internal set(value) {
            field = value
        }

    public var defaultTab: PickVisualMedia.DefaultTab = PickVisualMedia.DefaultTab.PhotosTab
        get() = field
        internal set(value) {
            field = value
        }

    /**
     * Builder for [MediaPickRequest].
     */
    public class Builder {
        /**
         * These defaults match the property defaults, so build() with no setters gives the same
         * values as a bare MediaPickRequest.
         */
        private var mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly

        private var maxItems: Int = pickImagesMaxLimit()

        private var orderedSelection: Boolean = false

        private var defaultTab: PickVisualMedia.DefaultTab = PickVisualMedia.DefaultTab.PhotosTab

        private var hasSizeLimit: Boolean = false

        private var sizeLimit: Long = 0L

        /**
         * Sets the type of visual media file (image and/or video) to be selected.
         *
         * @param mediaType A [PickVisualMedia.VisualMediaType]
         *
         * @return This [Builder]
         */
        public fun setMediaType(mediaType: PickVisualMedia.VisualMediaType): Builder {
            this.mediaType = mediaType
            return this
        }

        /**
         * Sets the maximum number of media files that can be picked.
         *
         * @param maxItems The maximum number of media items to be picked.
         *
         * @return This [Builder]
         */
        public fun setMaxItems(@IntRange(from = 2) maxItems: Int): Builder {
            // The range annotation is checked by lint only. Any value, including one below 2, is
            // stored as given.
            this.maxItems = maxItems
            return this
        }

        /**
         * Sets the ordered_selection flag to true to be able to differentiate between the order of
         * selected media files.
         *
         * @param orderedSelection A [Boolean]
         *
         * @return This [Builder]
         */
        public fun setOrderedSelection(orderedSelection: Boolean): Builder {
            this.orderedSelection = orderedSelection
            return this
        }

        /**
         * Sets the default tab in the picker.
         *
         * @param defaultTab [PickVisualMedia.DefaultTab]
         *
         * @return This [Builder]
         */
        public fun setDefaultTab(defaultTab: PickVisualMedia.DefaultTab): Builder {
            this.defaultTab = defaultTab
            return this
        }

        /**
         * Sets the size limit and marks it as set.
         *
         * @param sizeLimit The size limit.
         *
         * @return This [Builder]
         */
        public fun setSizeLimit(sizeLimit: Long): Builder {
            this.sizeLimit = sizeLimit
            // Set on every call, even for 0 or a negative limit. This builder has no way to clear
            // it again.
            this.hasSizeLimit = true
            return this
        }

        /**
         * Builds a [MediaPickRequest] instance using the values in this Builder, falling back to
         * default values for any fields that are not set.
         *
         * @return New [MediaPickRequest] instance
         */
        public fun build(): MediaPickRequest {
            // Each call makes a new instance, so setter calls on a reused builder do not change
            // requests built earlier.
            return MediaPickRequest().also {
                it.mediaType = mediaType
                it.maxItems = maxItems
                it.orderedSelection = orderedSelection
                it.defaultTab = defaultTab
                it.hasSizeLimit = hasSizeLimit
                it.sizeLimit = sizeLimit
            }
        }
    }
}
