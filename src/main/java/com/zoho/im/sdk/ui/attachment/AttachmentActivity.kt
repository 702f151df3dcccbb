/*
 * Shows an attachment preview in one of two modes picked by the SDK UI configuration's limit
 * value: a pager fragment for a session's messages, or a single-file preview fragment picked from
 * the file's type string. onCreate must first copy the intent extras into the lateinit fields,
 * because the fragment builders read those fields into fragment arguments. The fields of the mode
 * not chosen stay uninitialized. Both modes place their fragment into the same container, and a
 * swipe-down dismissal ends the screen with its exit transition.
 */
package com.zoho.im.sdk.ui.attachment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.core2.ZohoIMSDK
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import attachments2.AttachmentPagerFragment
import attachments2.FileAttachmentFragment
import attachments2.ImageAttachmentFragment
import attachments2.VideoAttachmentFragment
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.SwipeDownToDismissLayout

/**
 * Registered as the dismiss listener so a swipe-down gesture closes the preview.
 */
internal class AttachmentActivity: AppCompatActivity(), SwipeDownToDismissLayout.OnDismissListener {

    lateinit var fileName: String
    lateinit var fileType: String
    lateinit var fileSize: String
    lateinit var fileId: String
    lateinit var sessionId: String
    lateinit var clickedMessageId: String
    var messageIndex: Long = 0

    /**
     * Passes the four file fields under the same keys onCreate read them from, so the child
     * fragment gets the same extras format.
     */
    fun createFragment() : Fragment {
        val bundle = Bundle()
        bundle.putString("KEY_FILE_NAME",fileName)
        bundle.putString("KEY_FILE_TYPE",fileType)
        bundle.putString("KEY_FILE_SIZE",fileSize)
        bundle.putString("KEY_FILE_ID",fileId)
        // Branches are tried in order. "image/png" gives the image fragment, "video/mp4" the video
        // fragment, and "application/pdf" the generic file fragment. The match is case-sensitive,
        // so "IMAGE/PNG" falls through to the file fragment.
        return when(true) {
            fileType.contains("image") -> {
                ImageAttachmentFragment().apply {
                    this.arguments = bundle
                }
            }
            fileType.contains("video") -> {
                VideoAttachmentFragment().apply {
                    this.arguments = bundle
                }
            }
            else -> {
                FileAttachmentFragment().apply{
                    this.arguments = bundle
                }
            }
        }
    }

    /**
     * The title is set here and not in showMessageFragment, so pager mode keeps the empty toolbar
     * title from setupToolbar.
     */
    fun showFileFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.attachmentContainer,createFragment(),"tag"
        ).commit()
        updateActionBarTitle()
    }

    override fun onDismiss() {
        finishAfterTransition()
    }

    fun showMessageFragment() {
        val fragment = AttachmentPagerFragment().apply {
            arguments = Bundle().apply {
                putString("sessionId", this@AttachmentActivity.sessionId)
                putString("clickedMessageId", this@AttachmentActivity.clickedMessageId)
                putLong("messageIndex", this@AttachmentActivity.messageIndex)
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.attachmentContainer, fragment,"tag")
            .commit()
    }

    fun configureStatusBar() {
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = this.resources.getColor(R.color.preview_nav_bar_color)
    }

    fun setupToolbar() {
        findViewById<Toolbar>(R.id.tool_bar).also {
            // Clearing the title here stops the app label from showing before a mode sets its own
            // title.
            it.title = ""
            setSupportActionBar(it)
        }
    }

    /**
     * Needs setupToolbar to have run already, or supportActionBar is null and nothing is shown.
     * fileSize must be a decimal number string, because toLong throws NumberFormatException
     * otherwise.
     */
    fun updateActionBarTitle() {
        supportActionBar?.title = fileName
        supportActionBar?.subtitle = UiUtils.formatBytes(fileSize.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the window and the
        // inflated layout both use it.
        setTheme(R.style.IMAttachmentPreviewTheme)
        super.onCreate(savedInstanceState);
        configureStatusBar()
        setContentView(R.layout.activity_attachment)
        setupToolbar()
        Utils.lockPortrait(this)
        Utils.enableSecureWindow(this)

        // The configured mode decides between the message pager and a single file preview
        if (ZohoIMSDK.getInstance().imuiConfiguration.limit == UiConfiguration.getDefaultRadius()) {
            // Each required extra is force-unwrapped, so a missing key throws NullPointerException
            // during onCreate.
            sessionId = intent.extras?.getString("sessionId")!!
            clickedMessageId = intent.extras?.getString("clickedMessageId")!!
            messageIndex = intent.extras?.getLong("messageIndex", 0)!!
            showMessageFragment()
        } else if (ZohoIMSDK.getInstance().imuiConfiguration.limit == UiConfiguration.getDefaultWeight()) {
            fileName = intent.extras?.getString("KEY_FILE_NAME")!!
            fileType = intent.extras?.getString("KEY_FILE_TYPE")!!
            fileSize = intent.extras?.getString("KEY_FILE_SIZE")!!
            fileId = intent.extras?.getString("KEY_FILE_ID")!!
            showFileFragment()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val containerView = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(containerView)
    }

    override fun onResume() {
        super.onResume()
        Utils.enableSecureWindow(this)
    }

}
