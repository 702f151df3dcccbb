/*
 * Holds screen state and a page cache. Every cache setter funnels through updateCache, which swaps
 * in a fresh VideoCompressionTracker whenever the cache becomes null.
 */
package app.attachments

import androidx.lifecycle.ViewModel
import app.attachments2.VideoCompressionTracker

class ScreenViewModel : ViewModel() {
    var isRefreshing = false
    var title: String = ""
    var errorMessage: String? = null

    var pageCache: LinkedHashMap<String, String>? = null

    // Clearing the cache also resets the tracked batches.
    fun updateCache(map: LinkedHashMap<String, String>?) {
        pageCache = map
        if (pageCache == null) {
            cachedBatches = VideoCompressionTracker()
        }
    }

    fun setCacheOrReset(map: LinkedHashMap<String, String>?) = updateCache(map)

    fun replaceCache(map: LinkedHashMap<String, String>?) {
        updateCache(map)
    }

    /**
     * A null cache replaces this reference rather than clearing it, so any caller still holding
     * the old tracker keeps the old instance.
     */
    var cachedBatches = VideoCompressionTracker()
}
