/*
 * Builds the intents and pending intents the app uses to pick images, create documents and open
 * files, and starts activities with a toast when that fails. Document creation goes through
 * createDocumentIntent, which the three save-name methods forward to unchanged. To open a file,
 * getFilePendingIntent tries getViewPendingIntent and, when that yields null, falls back to
 * getNoAppFoundPendingIntent, so a notification always gets an action to fire.
 */
package app.notes

import android.app.Application
import android.app.PendingIntent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.ZennonixTracker
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.broadcastReceivers.NoAppFoundToLaunchFileReceiver

class IntentUtils {
    companion object {
        /**
         * Two cases show the same long toast: no activity resolves the intent, or starting it
         * throws. Only the thrown case is also logged. The result comes back to the activity under
         * requestCode.
         */
        fun startActivitySafely(activity: AppCompatActivity, intent: Intent, requestCode: Int) {
            try {
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    Toast.makeText(
                        activity,
                        StringUtils.getStringValue(
                            activity.applicationContext,
                            R.string.note_info_no_activity_found
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    StringUtils.getStringValue(
                        activity.applicationContext,
                        R.string.note_info_no_activity_found
                    ),
                    Toast.LENGTH_LONG
                ).show()
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /** A picker for one image file (the signature pad's "choose image"). */
        fun openImageFileExplorerIntent(activity: Activity): Intent =
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

        // The names the Java screens ask for the save-as intent by.
        fun createSaveIntent(fileName: String): Intent = createDocumentIntent(fileName)

        fun createFileIntent(fileName: String): Intent = createDocumentIntent(fileName)

        fun createSaveFileIntent(fileName: String): Intent = createDocumentIntent(fileName)

        fun createDocumentIntent(fileName: String): Intent {
            return Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setTypeAndNormalize(MimeTypeUtil.getMimeType(fileName) ?: "*/*")
                .putExtra(Intent.EXTRA_TITLE, fileName)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        /**
         * The type comes from the content resolver for uri. FLAG_ACTIVITY_NEW_TASK lets the intent
         * start from outside an activity. The method returns null when no installed app can view
         * the file. Request code 0 with FLAG_UPDATE_CURRENT shares and updates the pending intent
         * for the same uri and type, while different uris give distinct ones.
         */
        fun getViewPendingIntent(application: Application, uri: Uri): PendingIntent? {
            val viewIntent = Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .setDataAndTypeAndNormalize(uri, application.contentResolver.getType(uri))
            return if (viewIntent.resolveActivity(application.packageManager) != null) {
                PendingIntent.getActivity(
                    application,
                    0,
                    viewIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                null
            }
        }

        /**
         * This never returns null. A null uri, or one that no app can view, gets the broadcast to
         * NoAppFoundToLaunchFileReceiver instead.
         */
        fun getFilePendingIntent(uri: Uri?): PendingIntent {
            val intent = if (uri != null) getViewPendingIntent(
                FSM.applicationInstance,
                uri
            ) else null
            return intent ?: getNoAppFoundPendingIntent(FSM.applicationInstance)
        }

        fun getNoAppFoundPendingIntent(application: Application): PendingIntent {
            // FLAG_UPDATE_CURRENT reuses any earlier PendingIntent for this receiver, so earlier
            // notifications keep working.
            return PendingIntent.getBroadcast(
                application,
                0,
                Intent(application, NoAppFoundToLaunchFileReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
