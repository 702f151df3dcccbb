package app.profile

/** An image that [ImageLoadingLibrary] loads: its address is both the source and the cache key. */
class AttachmentDialog(val url: String)
