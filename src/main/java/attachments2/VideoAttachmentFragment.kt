/*
 * Plays one video attachment and offers a download menu action. onCreateView reads the file name,
 * type and id from the arguments. onActivityCreated then calls playVideo, which resolves the id to
 * a local path, attaches playback controls and starts the video. onCreate enables the options
 * menu. Choosing download saves the file through the permission launcher, whose callback performs
 * the same save with the same name and id.
 */
package attachments2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import app.core2.registerStoragePermission
import app.core2.saveMediaToStorage
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R

class VideoAttachmentFragment : Fragment() {
  lateinit var fileName: String
  lateinit var fileType: String
  lateinit var fileId: String

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_video_attachment, container, false)
    fileName = arguments?.getString("KEY_FILE_NAME")!!
    fileType = arguments?.getString("KEY_FILE_TYPE")!!
    fileId = arguments?.getString("KEY_FILE_ID")!!
    return view
  }

  fun playVideo() {
    val fileUri: Uri = Uri.parse(UiUtils.getAttachmentPath(fileId))
    val videoView: VideoView? = view?.findViewById(R.id.videoViewer)
    // The controller uses the video view's context and is anchored to it, so its controls appear
    // over the player.
    val mediaController = MediaController(videoView!!.context)
    mediaController.setAnchorView(videoView)
    videoView.setMediaController(mediaController)
    videoView.setVideoURI(fileUri)
    videoView.requestFocus()
    videoView.start()
  }

  /**
   * The launcher is created in a field initializer, so it exists before any menu click can pass it
   * on.
   */
  private val permissionLauncher = registerStoragePermission {
    saveMediaToStorage(fileName, fileId)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // playVideo runs here because it looks up the player with findViewById, which needs the view
    // inflated in onCreateView.
    playVideo()
    super.onActivityCreated(savedInstanceState)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_download, menu)
    Utils.hideDownloadItem(menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Without this call, onCreateOptionsMenu is not invoked for this fragment.
    setHasOptionsMenu(true)
    super.onCreate(savedInstanceState)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when(item.itemId) {
      android.R.id.home -> {
        // The up arrow goes through the back dispatcher, so any registered back callbacks still
        // apply.
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return true
      }
      R.id.download -> {
        saveMediaToStorage(fileName, fileId, permissionLauncher)
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }
}
