/*
 * Shows a swipeable pager of a chat session's message attachments and opens it on the message the
 * user tapped. onCreateView reads the session id, tapped message id and message index from the
 * arguments. onActivityCreated then fetches a 50-message range in descending order on the IO
 * dispatcher. Only results whose source is REMOTE reach showAttachments, which keeps messages with
 * a named attachment, gives them to the pager adapter and jumps to the tapped one. A page-change
 * callback reads the same attachments list to put the selected file's name and size in the action
 * bar.
 */
package attachments2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.core2.ZohoIMSDK
import attachment.UiUtils
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync2.SyncTarget
import zim.model.ZIMMessage
import zim.repository.SortOrder
import zim.repository.ZimFetchRange

class AttachmentPagerFragment : Fragment() {
  val attachments: ArrayList<ZIMMessage>
  lateinit var sessionId: String
  lateinit var clickedMessageId: String
  var messageIndex = 0L

  init {
    attachments = ArrayList()
  }

  /**
   * Results are appended to attachments rather than replacing it. Messages whose attachment name
   * is null or empty are dropped, so pager positions are indices into the filtered list.
   */
  fun showAttachments(response: List<ZIMMessage>, allowLocalCache: Boolean,
                      source: SyncTarget) {
    for (m in response) {
      val attachmentName = m.attachment?.name
      if (!TextUtils.isEmpty(attachmentName)) {
        attachments.add(m)
      }
    }
    val adapter = AttachmentPagerAdapter(this)
    val pager = view?.findViewById<ViewPager2>(R.id.pager) ?: return
    pager.adapter = adapter
    adapter.updateItems(attachments)
    // Position stays 0 when no kept message has the tapped id. If several match, the last one
    // wins.
    var position = 0
    var index = 0
    for (m in attachments) {
      if (m.id == clickedMessageId) position = index
      index++
    }
    pager.setCurrentItem(position, false)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val fragmentView = inflater.inflate(R.layout.fragment_pagerattachment, container, false)
    sessionId = arguments?.getString("sessionId")!!
    clickedMessageId = arguments?.getString("clickedMessageId")!!
    // Moves the fetch start back by 25, for example from 30 to 5. An index of 25 or less is left
    // unchanged.
    messageIndex = arguments?.getLong("messageIndex")!!
    // Start the fetch a little before the clicked message
    if (messageIndex > 25) messageIndex -= 25
    return fragmentView
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    MainScope().launch {
      withContext(Dispatchers.IO) {
        val chatManager = ZohoIMSDK.getInstance().chatManager
        chatManager?.fetchMessages(ZimFetchRange(messageIndex.toInt(), 50), null, SortOrder.DESC, sessionId, { response, allowLocalCache, source ->
          if (source == SyncTarget.REMOTE) {
            showAttachments(response, allowLocalCache, source)
          }
        }, { error -> UiUtils.logWithTag(" error : ${error.message} : ${error.type}", null) })
      }
    }

    val pager = view?.findViewById<ViewPager2>(R.id.pager) ?: return
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        // Pages can be selected before any attachments have been loaded, so an empty list leaves
        // the action bar untouched.
        if (attachments.size > 0) {
          val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
          if (actionBar != null) {
            actionBar.title = attachments[position].attachment?.name
          }
          val actionBar1 = (requireActivity() as AppCompatActivity).supportActionBar
          if (actionBar1 != null) {
            // The raw attachment size is shown through UiUtils.formatBytes.
            actionBar1.subtitle = UiUtils.formatBytes(attachments[position].attachment?.size?.toLong()!!)
          }
        }
        super.onPageSelected(position)
      }
    })
  }
}
