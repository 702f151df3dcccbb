/*
 * Screen that subscribes or unsubscribes pub-sub through the ZohoIMSDK singleton, passing its
 * zuid, and shows the same logs.txt file as LogsActivity. Each subscribe or unsubscribe tap starts
 * a coroutine that runs the SDK call on the IO dispatcher. Refresh rereads the file, and loadLogs
 * here writes into the logsContent2 view.
 */
package appconfig

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core2.ZohoIMSDK
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class PubSubActivity: AppCompatActivity() {

    fun displayContent(content : String) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pubsub)

        val dialogContent = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(dialogContent)
        loadLogs()

        findViewById<Button>(R.id.subscribe).setOnClickListener {
            // Each tap starts its own main-thread scope, and withContext moves the SDK call onto
            // Dispatchers.IO so it does not block the UI thread.
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    var env = ""
                    ZohoIMSDK.getInstance().subscribePubSub(env, ZohoIMSDK.getInstance().zuid)
                }
            }
        }

        findViewById<Button>(R.id.unsubscribe).setOnClickListener {
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    var env = ""
                    ZohoIMSDK.getInstance().unsubscribePubSub(env, ZohoIMSDK.getInstance().zuid)
                }
            }
        }

        // The view holds a snapshot of the file, so changes made after loading appear only after
        // this tap.
        findViewById<Button>(R.id.refresh).setOnClickListener {
            loadLogs()
        }
    }

    fun loadLogs() {
        try {
            val logFile = File(UiUtils.getDownloadDirectory(), "logs.txt")
            try {
                val fileSizeInBytes: Long = logFile.length()
                val fileSizeInKB: Long = fileSizeInBytes / 1024
                val fileSizeInMB = fileSizeInKB.toString()
                val size = Integer.parseInt(fileSizeInMB)
                // This uses the same trimming rule as LogsActivity. A 1,048,576-byte file gives
                // 1024 KB, which is above 500, so it is deleted and then recreated empty.
                if (size > 500) {
                    logFile.delete();
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
            if (!logFile.parentFile.exists()) {
                logFile.parentFile.mkdirs()
            }
            // If the file does not exist, it is created so that the read below returns empty text
            // rather than throwing.
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            val br: BufferedReader = BufferedReader(FileReader(logFile))
            val content = br.use { it.readText() }
            br.close()
            // This layout's log view is logsContent2, not logsContent.
            val contentView = findViewById<TextView>(R.id.logsContent2)
            contentView.text = content
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
