/*
 * Hosts a preview screen for a canned-data item. onCreate applies the SDK theme, locks portrait,
 * marks the window secure, then copies the launching intent's string extras and its
 * CannedDataModel into a bundle for a TemplatePreviewFragment shown in the container.
 * returnCannedData hands a model back as an OK result and closes the screen. Pressing home closes
 * the screen without setting a result, and onResume applies the secure-window flag again.
 */
package com.zoho.im.sdk.ui.template

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import attachment.Utils
import alnotor.CannedDataModel
import com.zoho.im.sdk.R
import app.core2.ZohoIMSDK
import template2.TemplatePreviewFragment

class TemplatePreviewActivity : AppCompatActivity() {

    /**
     * The result reuses the input extra's key, so the caller reads the model back under
     * "KEY_CANNEDDATAMODEL".
     */
    fun returnCannedData(cannedDataModel: CannedDataModel) {
        val intent = Intent()
        intent.putExtra("KEY_CANNEDDATAMODEL", cannedDataModel)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the views inflated from the layout pick
        // it up.
        setTheme(ZohoIMSDK.instance.imuiConfiguration.theme)
        Utils.lockPortrait(this)
        Utils.enableSecureWindow(this)
        setContentView(R.layout.activity_cannedpreview)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        Utils.installRootInsets(findViewById(android.R.id.content))
        setSupportActionBar(toolbar)
        val fragment: Fragment = TemplatePreviewFragment()
        val bundle = Bundle()
        bundle.putString("KEY_CANNEDID", intent.getStringExtra("KEY_CANNEDID"))
        bundle.putString("KEY_SESSIONID", intent.getStringExtra("KEY_SESSIONID"))
        bundle.putString("KEY_CONTACTID", intent.getStringExtra("KEY_CONTACTID"))
        bundle.putString("KEY_CHANNELID", intent.getStringExtra("KEY_CHANNELID"))
        bundle.putString("KEY_TITLE", intent.getStringExtra("KEY_TITLE"))
        bundle.putString("KEY_TAGS", intent.getStringExtra("KEY_TAGS"))
        bundle.putString("KEY_LANGUAGE", intent.getStringExtra("KEY_LANGUAGE"))
        // API 33 and later use the typed lookup. Older versions use an untyped lookup with as?, so
        // a missing extra or one of the wrong type is stored as null instead of throwing.
        bundle.putSerializable("KEY_CANNEDDATAMODEL", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("KEY_CANNEDDATAMODEL", CannedDataModel::class.java) else intent.getSerializableExtra("KEY_CANNEDDATAMODEL") as? CannedDataModel)
        fragment.arguments = bundle
        // This runs on every onCreate, including recreation, so each time a new fragment replaces
        // whatever is in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "tag").commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_backarrow)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // No setResult call comes before this, so the caller gets the default RESULT_CANCELED.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The secure-window flag is set again on every resume, in addition to the call in
        // onCreate.
        Utils.enableSecureWindow(this)
    }
}
