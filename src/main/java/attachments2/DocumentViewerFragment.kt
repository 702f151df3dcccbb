/*
 * Shows a downloaded attachment in a WebView by loading its local file path, and puts Up
 * navigation and a download action in the options menu. onCreateView reads the file name, type and
 * id from the arguments, and onActivityCreated then loads the document into the inflated view. The
 * download item calls saveMediaToStorage with a permission launcher, and the launcher's callback
 * saves again when the permission request returns.
 */
package attachments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.core2.registerStoragePermission
import app.core2.saveMediaToStorage
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R

internal class DocumentViewerFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileName: String
    lateinit var fileType: String
    lateinit var fileId: String
    // Saves the file once the storage permission request returns
    private val permissionLauncher = registerStoragePermission {
        saveMediaToStorage(fileName, fileId)
    }

    /**
     * Needs onCreateView to have run, because it uses fileId and the view holding
     * R.id.documentViewer; it throws if the view or the WebView is missing.
     */
    private fun loadDocument(){
        val attachmentPath = UiUtils.getAttachmentPath(fileId)
        WebView.setWebContentsDebuggingEnabled(true)
        val webView = view?.findViewById<WebView>(R.id.documentViewer)!!
        val webSettings: WebSettings = webView.settings
        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccess = true

        // Enable zoom controls
        webSettings.builtInZoomControls = true
        // Wide viewport together with overview mode fits the page to the screen width on first
        // load.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("file://$attachmentPath")
    }


    /**
     * Runs after onCreateView, so the lateinit fields and the WebView are ready when the document
     * loads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadDocument()
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Opting in makes the host call onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_download, menu)
        Utils.hideDownloadItem(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_file_attachment, container, false)
        // All three argument strings must be present; a missing one throws here and the view is
        // never returned.
        fileName = arguments?.getString("fileName")!!
        fileType = arguments?.getString("fileType")!!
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
