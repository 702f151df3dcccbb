/*
 * Shows a dialog that lists crews with no members, and each crew name can be tapped to open that
 * crew's record. showEmptyCrewsDialog inflates the layout, sets the header and the single okay
 * button, then fills the summary with the text from buildEmptyCrewsMessage. It passes in a
 * callback that dismisses the same dialog, so following a crew link can close it.
 */
package app.crew

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.ClearFilterLayoutBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray

object EmptyCrewsDialogHelper {

    // Text color of the clickable crew names
    const val HIGHLIGHT_COLOR = 0xFF3E90F5.toInt()

    @JvmStatic
    fun showEmptyCrewsDialog(activity: FragmentActivity, emptyCrews: JSONArray) {
        // An empty array returns before anything is inflated, so no dialog appears.
        if (emptyCrews.length() == 0) {
            return
        }

        val binding = ClearFilterLayoutBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .create()
        dialog.setCancelable(true)

        binding.head.setText(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.dialog_header_empty_crew_members_unavailable
            )
        )

        binding.summary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        // Without LinkMovementMethod the ClickableSpan entries would still be drawn but taps on
        // them would do nothing.
        binding.summary.movementMethod = LinkMovementMethod.getInstance()
        // The lambda captures the dialog created above and is handed to
        // ResourceNavigator.openCrewRecord for each crew link.
        binding.summary.text = buildEmptyCrewsMessage(activity, emptyCrews) {
            dialog.dismiss()
        }

        // Only the proceed button stays visible, relabelled as okay, so the dialog has a single
        // dismiss action.
        binding.cancel.visibility = View.GONE
        binding.proceed.setText(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_okay
            )
        )
        binding.proceed.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Builds a localized description, with crew, resource and scheduled start labels as format
     * arguments, then a blank line, then one bulleted line per crew object.
     */
    fun buildEmptyCrewsMessage(
        activity: FragmentActivity,
        emptyCrews: JSONArray,
        onLinkClick: () -> Unit
    ): CharSequence {
        val message = StringUtils.getStringValue(
            FSM.getApplicationInstance(),
            R.string.dialog_desc_empty_crew_no_members,
            ModulesSingleton.getModuleName("Crews", false),
            ModulesSingleton.getModuleName("Service_Resources", false),
            FieldsSingleton.getFieldLabel(
                "Service_Appointments",
                "Scheduled_Start_Date_Time"
            )
        )
        val bulletPrefix = StringUtils.getStringValue(
            FSM.getApplicationInstance(),
            R.string.common_text_list_bullet_prefix
        )

        val stringBuilder = SpannableStringBuilder(message).append("\n\n")
        val maxEntries = emptyCrews.length()

        for (i in 0 until maxEntries) {
            // Entries that are not JSON objects are skipped and produce no line.
            val crew = emptyCrews.optJSONObject(i) ?: continue
            // The start is taken before the bullet is appended, so each span covers the prefix and
            // the name; with a 40-character message plus two newlines, the first span starts at
            // 42.
            val start = stringBuilder.length
            val crewData = crew
            // A missing resource_name gives an empty name, so that line shows only the bullet but
            // is still clickable.
            val crewName = crewData.optString("resource_name", "")

            stringBuilder.append(bulletPrefix).append(crewName)

            // Each span captures its own crewData, so a tap opens the crew on that line.
            stringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ResourceNavigator.openCrewRecord(activity, crewData, onLinkClick)
                }
            }, start, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the separator newline and later entries out of this
            // span.
            stringBuilder.setSpan(
                ForegroundColorSpan(HIGHLIGHT_COLOR),
                start,
                stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The newline depends on the raw index: with 3 entries, separators follow indexes 0
            // and 1 only.
            if (i < emptyCrews.length() - 1) {
                stringBuilder.append("\n")
            }
        }

        return stringBuilder
    }
}
