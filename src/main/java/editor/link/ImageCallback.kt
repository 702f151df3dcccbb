package editor.link

import android.net.Uri

/**
 * What the app hands the editor for images (EditorCallbacks.imageCallBack): it uploads a picked
 * image and gives the id the editor inserts it under, and loads the bytes behind an image URL the
 * editor shows.
 */
interface ImageCallback {
    suspend fun upload(uri: Uri): String?
    suspend fun load(url: String): ByteArray?
}
