/*
 * Holds a feedback draft and converts it to and from a JSON string. toJson writes every field
 * under fixed keys, and the companion's fromJson reads the same keys back to rebuild an instance,
 * so the key names in both methods must stay in step.
 */
package app.feedback

import app.feedback.model.Attachment
import app.feedback.model.Attachment.FileAttachment
import org.json.JSONArray
import org.json.JSONObject

internal class FeedbackState(
    val feedbackMessage: String,
    val accounts: List<String>,
    val guestAccounts: List<String>,
    val selectedIndex: Int,
    val logsEnabled: Boolean,
    val diagnosticsEnabled: Boolean,
    val attachments: List<Attachment>
) {
    fun toJson(): String {
        return JSONObject().apply {
            put("feedbackMessage", feedbackMessage)
            put("isLogsEnabled", logsEnabled)
            put("isDiagnosticsEnabled", diagnosticsEnabled)

            // Only FileAttachment entries are written; any other Attachment kind is left out of
            // the JSON and is gone after a round trip.
            put("attachments", JSONArray().apply {
                attachments.forEach {
                    if (it is FileAttachment) {
                        put(it.toJson())
                    }
                }
            })
            put("accounts", JSONArray().apply { accounts.forEach { put(it) } })
            put("guestAccounts", JSONArray().apply { guestAccounts.forEach { put(it) } })

            put("selectedIndex", selectedIndex)
        }.toString()
    }

    companion object {
        /**
         * Each getter throws when its key is missing or has the wrong type, and getOrThrow
         * rethrows that failure, so a malformed string surfaces as an exception rather than a null
         * result.
         */
        fun fromJson(jsonString: String): FeedbackState? = runCatching {
            val json = JSONObject(jsonString)
            val feedbackMessage = json.getString("feedbackMessage")
            val isLogsEnabled = json.getBoolean("isLogsEnabled")
            val isDiagnosticsEnabled = json.getBoolean("isDiagnosticsEnabled")
            val accountsArray = json.getJSONArray("accounts")
            val guestAccountsArray = json.getJSONArray("guestAccounts")
            val attachmentsArray = json.getJSONArray("attachments")
            // selectedIndex is taken as stored, with no check against the size of accounts or
            // guestAccounts.
            val selectedIndex = json.getInt("selectedIndex")

            val accounts = mutableListOf<String>().apply {
                for (i in 0 until accountsArray.length()) add(accountsArray.getString(i))
            }
            val guestAccounts = mutableListOf<String>().apply {
                for (i in 0 until guestAccountsArray.length()) add(guestAccountsArray.getString(i))
            }
            val attachments = mutableListOf<Attachment>().apply {
                for (i in 0 until attachmentsArray.length()) {
                    val encoded = attachmentsArray.getString(i)
                    // Entries that FileAttachment.fromJson cannot decode are skipped, so the
                    // rebuilt list can be shorter than the stored array.
                    Attachment.FileAttachment.fromJson(encoded)?.let { add(it) }
                }
            }

            FeedbackState(
                feedbackMessage = feedbackMessage,
                accounts = accounts,
                guestAccounts = guestAccounts,
                selectedIndex = selectedIndex,
                logsEnabled = isLogsEnabled,
                diagnosticsEnabled = isDiagnosticsEnabled,
                attachments = attachments
            )
        }.getOrThrow()
    }
}
