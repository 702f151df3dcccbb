/*
 * Hosts the upload screen for one attachment. onCreate reads the attachment and its session,
 * channel, contact and reply data from the intent into lateinit fields. It then hands them all to
 * UploadAttachmentFragment.newInstance in a single fragment transaction. The toolbar and status
 * bar are styled after the layout is set.
 */
package com.zoho.im.sdk.ui.attachment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.core2.ZohoIMSDK
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import im.model.Attachment

internal class UploadAttachmentActivity : AppCompatActivity() {

    lateinit var sessionId: String
    lateinit var replyToMessageId: String
    lateinit var attachment: Attachment
    lateinit var channelId: String
    lateinit var contactId: String
    lateinit var typedText: String
    var whatsAppActive: Boolean = false

    fun showUploadFragment() {
        val fragment = UploadAttachmentFragment.newInstance(attachment, sessionId, replyToMessageId,
            channelId, contactId, typedText, whatsAppActive)
        supportFragmentManager.beginTransaction()
            .replace(R.id.uploadAttachmentContainer, fragment, "uploadattachment")
            .commit()
    }

    fun setupToolbar(){
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.findViewById<IMTextView>(R.id.toolbarTitle).text = getString(R.string.upload)
        setSupportActionBar(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView, so the inflated layout and the colorPrimaryDark lookup
        // below use this theme.
        setTheme(ZohoIMSDK.getInstance().imuiConfiguration.sortMode)
        Utils.lockPortrait(this)
        Utils.enableSecureWindow(this)

        // API 33 and later use the type-checked getParcelable overload; older versions fall back
        // to the untyped one.
        attachment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.extras?.getParcelable("KEY_ATTACHOBJ", Attachment::class.java)!!
        else
            intent.extras?.getParcelable("KEY_ATTACHOBJ")!!
        // Reply id and typed text default to empty strings when absent. The other string extras
        // are required, and a missing one throws NullPointerException.
        replyToMessageId = intent.extras?.getString("replyToMessageId", "")!!
        channelId = intent.extras?.getString("KEY_CHANNELID")!!
        contactId = intent.extras?.getString("KEY_CONTACTID")!!
        sessionId = intent.extras?.getString("KEY_SESSIONID")!!
        typedText = intent.extras?.getString("KEY_TYPEDTEXT", "")!!
        whatsAppActive = intent.extras?.getBoolean("KEY_IS_ACTIVE_WHATSAPP", false)!!

        setContentView(R.layout.activity_uploadattachment)
        // After recreation the FragmentManager restores the existing upload fragment, so adding
        // one again would replace it and lose its state.
        if(savedInstanceState == null) {
            showUploadFragment()
        }

        val containerView = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(containerView)

        setupToolbar()
        // The color comes from the theme attribute, so it follows whichever theme the
        // configuration supplied.
        val statusBarColor = UiUtils.resolveThemeAttr(this, android.R.attr.colorPrimaryDark)
        window.statusBarColor = statusBarColor
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        Utils.enableSecureWindow(this)
    }

}
