/*
 * Shows a non-image attachment as an icon and its file name, with an Open action that hands the
 * local file to another app through a FileProvider content URI and a chooser. onCreateView reads
 * the name, type and id from the arguments under the KEY_FILE_* keys that the pager adapter
 * writes. onActivityCreated then binds the views. The options menu offers Up navigation and a
 * download that calls saveMediaToStorage with a storage-permission launcher.
 */
package attachments2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.core2.registerStoragePermission
import app.core2.saveMediaToStorage
import app.core2.ZohoIMSDK
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import java.io.File
import java.util.Locale
import androidx.core.content.FileProvider

internal class FileAttachmentFragment : Fragment() {

    /**
     * Assigned in onCreateView, so bindViews, openFile and the menu actions must run after it.
     */
    lateinit var fileName: String
    lateinit var fileType: String
    lateinit var fileId: String
    // Saves the file once the storage permission request returns
    private val permissionLauncher = registerStoragePermission {
        saveMediaToStorage(fileName, fileId)
    }

    private fun bindViews() {
        // The icon comes from the MIME type guessed from fileName. The three checks run in order
        // and a later match replaces an earlier one; for example, a type containing "pdf" gets
        // ic_impdf, and one matching none of the three keeps ic_file_default.
        var drawable = ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_file_default)
        if(UiUtils.getMimeType(fileName).contains("pdf"))
            drawable =  ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_impdf)

        if(UiUtils.getMimeType(fileName).contains("xls"))
            drawable =  ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_xls)

        if(UiUtils.getMimeType(fileName).contains("ppt"))
            drawable =  ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_imppt)

        // All three views must exist in fragment_attachment; a missing id or a null view throws.
        val imgFileIcon = view?.findViewById<ImageView>(R.id.fileIcon)!!
        val lblFileName = view?.findViewById<IMTextView>(R.id.fileNameText)!!
        val lblOpenFile = view?.findViewById<IMTextView>(R.id.openButton)!!

        imgFileIcon.setImageDrawable(drawable)
        lblFileName.text = fileName

        lblOpenFile.setOnClickListener {
            openFile()
        }
    }

    /**
     * Builds a content URI for the file stored under fileId. The configured authority must be
     * non-null, and getUriForFile throws if the file lies outside the paths configured for that
     * authority.
     */
    internal fun openFile() {
        val filePath = UiUtils.getAttachmentPath(fileId)
        val myFile = File(filePath)
        val path: Uri = FileProvider.getUriForFile(requireContext(), ZohoIMSDK.instance.imsdkConfiguration.authority!!, myFile)
        // The extension is read from the URI string and lowercased before the MIME lookup; an
        // unknown extension gives a null MIME type, and the intent is sent with that null type.
        val extension = MimeTypeMap.getFileExtensionFromUrl(path.toString())
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(path, mimeType)
        // These flags let the receiving app read and write the content URI without holding its own
        // storage permission.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // The chooser shows the open_with title and lets the user pick a viewer app each time.
        val intentShareFile = Intent.createChooser(intent, requireContext().getString(R.string.open_with))
        // If no app can handle the intent, ActivityNotFoundException is caught and nothing
        // happens.
        try {
            startActivity(intentShareFile)
        } catch (ignore: ActivityNotFoundException) {
        }
    }

    /**
     * Runs after onCreateView, so fileName and the inflated views are available to bindViews.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        bindViews()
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
        val view = inflater.inflate(R.layout.fragment_attachment, container, false)
        // The three strings must be present under these keys; a missing one throws before the view
        // is returned.
        fileName = arguments?.getString("KEY_FILE_NAME")!!
        fileType = arguments?.getString("KEY_FILE_TYPE")!!
        fileId = arguments?.getString("KEY_FILE_ID")!!
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return true
            }
            R.id.download -> {
                // Passing permissionLauncher lets the save request storage permission, and the
                // launcher's callback saves once the request returns.
                saveMediaToStorage(fileName, fileId, permissionLauncher)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
