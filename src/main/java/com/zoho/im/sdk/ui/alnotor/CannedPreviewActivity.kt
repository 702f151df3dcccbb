/*
 * Hosts a canned-message preview screen. onCreate copies six string extras from the launching
 * Intent into the arguments of a CannedPreviewFragment and registers this activity as its
 * listener. The fragment then calls back onMessageSelected or onMessageDismissed. Each callback
 * returns the message value to the caller with RESULT_OK plus a flag ("messageInsert" or
 * "messageSend") that tells the caller what to do with it, then closes the screen.
 */
package com.zoho.im.sdk.ui.alnotor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import attachment.Utils
import alnotor.CannedDataModel
import alnotor.CannedPreviewFragment
import alnotor.MessageSelectionListener
import com.zoho.im.sdk.R
import app.core2.ZohoIMSDK

class CannedPreviewActivity : AppCompatActivity(), MessageSelectionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme resource comes from the SDK-wide UI configuration, so every SDK screen reads
        // the same value.
        setTheme(ZohoIMSDK.getInstance().imuiConfiguration.sortMode)

        Utils.lockPortrait(this)
        Utils.enableSecureWindow(this)
        setContentView(R.layout.activity_cannedpreview)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        val root = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(root)
        setSupportActionBar(toolbar)
        val fragment = CannedPreviewFragment()
        val bundle = Bundle()
        // Extras are passed through unchanged, and a missing extra arrives in the fragment as a
        // null string under the same key.
        bundle.putString("KEY_CANNEDID", intent.getStringExtra("KEY_CANNEDID"))
        bundle.putString("KEY_CONTACTID", intent.getStringExtra("KEY_CONTACTID"))
        bundle.putString("KEY_CHANNELID", intent.getStringExtra("KEY_CHANNELID"))
        bundle.putString("KEY_SESSIONID", intent.getStringExtra("KEY_SESSIONID"))
        bundle.putString("KEY_TITLE", intent.getStringExtra("KEY_TITLE"))
        bundle.putString("KEY_TAGS", intent.getStringExtra("KEY_TAGS"))
        fragment.setArguments(bundle)
        // The listener must be set before the commit, because the fragment can report a selection
        // as soon as it is shown.
        fragment.setListener(this)
        val fm = getSupportFragmentManager()
        // replace clears anything already in R.id.container, and this runs on every onCreate,
        // including after recreation.
        fm.beginTransaction()
            .replace(R.id.container, fragment, "tag")
            .commit()
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        getSupportActionBar()?.setHomeAsUpIndicator(R.drawable.ic_backarrow)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar's up arrow closes the screen without calling setResult, so the caller
            // receives RESULT_CANCELED.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The secure-window call is repeated on every resume as well as in onCreate.
        Utils.enableSecureWindow(this)
    }


    /**
     * Both callbacks build the same result and differ only in the boolean extra they set.
     */
    override fun onMessageSelected(message: CannedDataModel) {
        val intent = Intent()
        intent.putExtra("message", message.getMessageValue())
        intent.putExtra("messageInsert", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onMessageDismissed(message: CannedDataModel) {
        val intent = Intent()
        intent.putExtra("message", message.getMessageValue())
        intent.putExtra("messageSend", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
