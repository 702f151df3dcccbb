/*
 * Displays an image attachment decoded from local storage, with Up navigation and a download
 * action in the options menu. onCreateView reads the name, type and id from the arguments, and
 * onActivityCreated then decodes the bitmap and puts it in the ImageView. The download item calls
 * saveMediaToStorage with a storage-permission launcher, and the launcher's callback saves again
 * when the permission request returns.
 */
package attachments2

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.core2.registerStoragePermission
import app.core2.saveMediaToStorage
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R

internal class ImageAttachmentFragment : Fragment() {

    lateinit var fileName: String
    lateinit var fileType: String
    lateinit var fileId: String
    // Saves the file once the storage permission request returns
    private val permissionLauncher = registerStoragePermission {
        saveMediaToStorage(fileName, fileId)
    }

    /**
     * Tries the attachment path first. When decoding returns null because the file is missing or
     * can't be decoded, it tries the local attachment path. If both fail, the ImageView is left as
     * it is.
     */
    private fun loadImage() {
        var imagePath = UiUtils.getAttachmentPath(fileId)
        var bitmap = BitmapFactory.decodeFile(imagePath)
        if (bitmap == null) {
            imagePath = UiUtils.getLocalAttachmentPath(fileId)
            bitmap = BitmapFactory.decodeFile(imagePath)
        }
        // The ImageView is looked up only when a bitmap exists, and the lookup throws if the
        // fragment's view is null.
        bitmap?.run {
            val ivImageViewer = view?.findViewById<ImageView>(R.id.imageViewer)!!
            ivImageViewer.setImageBitmap(bitmap)
        }
    }

    /**
     * Runs after onCreateView, so fileId and the view are ready for loadImage.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadImage()
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_download, menu)
        Utils.hideDownloadItem(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_image_attachment, container, false)
        // All three argument strings are required; a missing key throws here.
        fileName = arguments?.getString("KEY_FILE_NAME")!!
        fileType = arguments?.getString("KEY_FILE_TYPE")!!
        fileId = arguments?.getString("KEY_FILE_ID")!!
        // Repeats the options-menu opt-in already made in onCreate.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return true
            }
            // Passing permissionLauncher lets the save request storage permission, and the
            // launcher's callback saves after the request returns.
            R.id.download -> {
                saveMediaToStorage(fileName, fileId, permissionLauncher)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
