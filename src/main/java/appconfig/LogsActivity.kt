/*
 * Shows the logs.txt file from the download directory in a text view. onCreate sets the layout,
 * applies root insets and calls loadLogs, which clears an oversized file, makes sure the file
 * exists, and reads it whole into the view.
 */
package appconfig

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class LogsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logs)
        val dialogContent = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(dialogContent)

        loadLogs()
    }

    fun loadLogs() {
        try {
            val logFile = File(UiUtils.getDownloadDirectory(), "logs.txt")
            try {
                val fileSizeInBytes: Long = logFile.length()
                val fileSizeInKB: Long = fileSizeInBytes / 1024
                val fileSizeInMB = fileSizeInKB.toString()
                val size = Integer.parseInt(fileSizeInMB)
                // The size is counted in whole KB. A 600,000-byte file gives 585, which is above
                // 500, so it is deleted and recreated empty below. A 512,000-byte file gives 500
                // and is kept.
                if (size > 500) {
                    logFile.delete();
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
            // Creating the folder and the file first lets a missing log show as empty text rather
            // than making the read fail.
            if (!logFile.parentFile.exists()) {
                logFile.parentFile.mkdirs()
            }
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            val br: BufferedReader = BufferedReader(FileReader(logFile))
            val content = br.use { it.readText() }
            br.close()
            val contentView = findViewById<TextView>(R.id.logsContent)
            contentView.text = content
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
