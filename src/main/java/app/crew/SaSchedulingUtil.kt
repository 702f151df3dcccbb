/*
 * Decides how the app reacts to scheduling conflicts using four overlap features, each tying a
 * pricing feature name to a warning option key and a payload key. Warning options are read from
 * per-feature JSON in Pref and merged into one object, which is written back to
 * SA_OVERLAP_WARNING_OPTIONS on every load. decideConflictUi turns parsed conflict flags into a
 * show, block or silent-allow decision plus the SaOverlapFlags for continuing.
 * applyWithoutWarningFlags writes payload flags straight into a JSON object. Nothing is cached, so
 * every check reads Pref and PricingUtil afresh.
 */
package app.crew

import app.notes.Pref
import com.zoho.platform.fsm.pricing.PricingUtil
import org.json.JSONException
import org.json.JSONObject

object SaSchedulingUtil {

    /**
     * An option with this value lets that kind of conflict pass with no dialog; it is compared by
     * exact string match.
     */
    private val withoutWarning = "without_warning"

    /**
     * Only the four has*Conflict fields feed hasAnyConflict and decideConflictUi; the ongoing,
     * scheduled and list fields are not read in this object.
     */
    data class ParsedConflicts(
        val hasSaConflict: Boolean = false,
        val hasTimeOffConflict: Boolean = false,
        val hasCrewConflict: Boolean = false,
        val hasShiftConflict: Boolean = false,
        val hasSaOngoing: Boolean = false,
        val hasScheduledSa: Boolean = false,
        val shiftResourceNames: List<String> = emptyList(),
        val crewConflicts: List<CrewConflictRow> = emptyList(),
    ) {
        val hasAnyConflict: Boolean get() = hasSaConflict || hasTimeOffConflict || hasCrewConflict || hasShiftConflict
    }

    data class CrewConflictRow(
        val resourceName: String,
        val crewName: String,
    )

    data class OverlapFeatureEntry(
        val featureName: String,
        val warningOptionKey: String,
        val payloadKey: String,
    )

    /**
     * silentAllow is non-null only when conflicts exist but none needs the dialog, and then it
     * equals flagsOnContinue; blocked is true only when showDialog is true.
     */
    data class ConflictUiDecision(
        val showDialog: Boolean,
        val blocked: Boolean,
        val silentAllow: SaOverlapFlags?,
        val flagsOnContinue: SaOverlapFlags,
    )

    /**
     * If two features store the same option key, collectFeatureOptions keeps the value from the
     * entry later in this list.
     */
    private val overlapFeatures: List<OverlapFeatureEntry> = listOf(

        OverlapFeatureEntry(
            featureName = "SERVICE_APPOINTMENT_OVERLAP_BOOKING",
            warningOptionKey = "SERVICE_APPOINTMENT_OVERLAP_BOOKING_WARNING",
            payloadKey = "\$allow_overlapping",
        ),

        OverlapFeatureEntry(
            featureName = "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF",
            warningOptionKey = "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF_WARNING",
            payloadKey = "\$allow_overlapping_time_off",
        ),

        OverlapFeatureEntry(
            featureName = "SERVICE_APPOINTMENT_OVERLAP_CREW",
            warningOptionKey = "SERVICE_APPOINTMENT_OVERLAP_CREW_WARNING",
            payloadKey = "\$allow_overlapping_crew",
        ),

        OverlapFeatureEntry(
            featureName = "SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING",
            warningOptionKey = "SERVICE_APPOINTMENT_OUT_OF_SHIFT_WARNING",
            payloadKey = "\$allow_outside_shift",
        ),
    )

    // Sets the payload flag of every enabled feature whose warning option is "without_warning".
    @JvmStatic
    @Throws(JSONException::class)
    fun applyWithoutWarningFlags(data: JSONObject) {
        // Options are loaded once for all entries. A feature failing either check leaves its
        // payload key untouched rather than set to false. For example, crew enabled with
        // SERVICE_APPOINTMENT_OVERLAP_CREW_WARNING set to without_warning puts
        // $allow_overlapping_crew = true.
        val options: JSONObject = this.loadWarningOptions()
        for (entry in SaSchedulingUtil.overlapFeatures) {
            if (this.isFeatureEnabled(featureName = entry.featureName) &&
                withoutWarning == options.optString(entry.warningOptionKey, "")
            ) {
                data.put(entry.payloadKey, true)
            }
        }
    }

    @JvmStatic
    fun loadWarningOptions(): JSONObject {
        val options: JSONObject = this.collectFeatureOptions()

        // Every caller of loadWarningOptions therefore also writes to Pref as a side effect.
        this.saveWarningOptions(options = options)
        return options
    }

    fun getOverlapFeatures(): List<OverlapFeatureEntry> {
        return SaSchedulingUtil.overlapFeatures
    }

    @JvmStatic
    fun isFeatureEnabled(featureName: String): Boolean {
        return PricingUtil.isFeatureEnabled(featureName)
    }

    // Merges the "options" objects stored for all overlap features into one object.
    private fun collectFeatureOptions(): JSONObject {
        val collected = JSONObject()
        for (entry in SaSchedulingUtil.overlapFeatures) {
            val featureJson = this.readFeatureOptions(feature=entry.featureName) ?: continue
            val optionsJson = featureJson.optJSONObject("options") ?: continue
            val keys = optionsJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optString stores any non-string value in its string form, so the merged object
                // holds only strings.
                collected.put(key, optionsJson.optString(key))
            }
        }
        return collected
    }

    @JvmStatic
    fun isWithoutWarning(featureName: String, warningOptionKey: String): Boolean {
        // A disabled feature never counts as without-warning, which keeps its conflicts
        // dialog-worthy in decideConflictUi.
        if (!this.isFeatureEnabled(featureName=featureName)) return false
        return this.loadWarningOptions().optString(warningOptionKey, "") == withoutWarning
    }

    private fun readFeatureOptions(feature: String): JSONObject? {
        // A null, empty or unparsable stored value each yield null, and collectFeatureOptions
        // skips that feature.
        val raw: String = Pref.getString(feature, "") ?: return null

        if (raw.isEmpty()) return null

        return try {
            JSONObject(raw)
        } catch (_: Exception) {
            null
        }
    }

    private fun saveWarningOptions(options: JSONObject) {
        val serialised: String = options.toString()
        // A stored null compares as empty, and writing only on change avoids rewriting identical
        // data on each load.
        if (serialised != (Pref.getString("SA_OVERLAP_WARNING_OPTIONS", "") ?: "")) {
            Pref.putString("SA_OVERLAP_WARNING_OPTIONS", serialised)
        }
    }

    @JvmStatic
    fun decideConflictUi(parsed: ParsedConflicts): ConflictUiDecision {
        // With no SA, time-off, crew or shift conflict, nothing is shown and default flags are
        // returned.
        if (!parsed.hasAnyConflict) {
            return ConflictUiDecision(
                showDialog = false,
                blocked = false,
                silentAllow = null,
                flagsOnContinue = SaOverlapFlags(),
            )
        }

        val bookingEnabled: Boolean = this.isFeatureEnabled(featureName="SERVICE_APPOINTMENT_OVERLAP_BOOKING")
        val timeOffEnabled: Boolean = this.isFeatureEnabled(featureName="SERVICE_APPOINTMENT_OVERLAP_TIME_OFF")
        val crewEnabled: Boolean = this.isFeatureEnabled(featureName="SERVICE_APPOINTMENT_OVERLAP_CREW")
        val shiftEnabled: Boolean = this.isFeatureEnabled(featureName="SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING")

        val bookingWithoutWarning: Boolean = this.isWithoutWarning(featureName="SERVICE_APPOINTMENT_OVERLAP_BOOKING", warningOptionKey="SERVICE_APPOINTMENT_OVERLAP_BOOKING_WARNING")
        val timeOffWithoutWarning: Boolean = this.isWithoutWarning(featureName="SERVICE_APPOINTMENT_OVERLAP_TIME_OFF", warningOptionKey="SERVICE_APPOINTMENT_OVERLAP_TIME_OFF_WARNING")
        val crewWithoutWarning: Boolean = this.isWithoutWarning(featureName="SERVICE_APPOINTMENT_OVERLAP_CREW", warningOptionKey="SERVICE_APPOINTMENT_OVERLAP_CREW_WARNING")
        val shiftWithoutWarning: Boolean = this.isWithoutWarning(featureName="SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING", warningOptionKey="SERVICE_APPOINTMENT_OUT_OF_SHIFT_WARNING")

        // A conflict is active, meaning it needs the dialog, unless its feature is enabled and set
        // to without_warning.
        val saActive: Boolean = parsed.hasSaConflict && !bookingWithoutWarning
        val timeOffActive: Boolean = parsed.hasTimeOffConflict && !timeOffWithoutWarning
        val crewActive: Boolean = parsed.hasCrewConflict && !crewWithoutWarning
        val shiftActive: Boolean = parsed.hasShiftConflict && !shiftWithoutWarning

        val anyDialogWorthyConflict: Boolean = saActive || timeOffActive || crewActive || shiftActive
        // A conflict whose feature is disabled is also active, so blocked can only reach the
        // dialog return. For example, a time-off conflict with time-off disabled gives blocked
        // true and showDialog true.
        val blocked: Boolean =
            parsed.hasSaConflict && !bookingEnabled ||
            parsed.hasTimeOffConflict && !timeOffEnabled ||
            parsed.hasCrewConflict && !crewEnabled ||
            parsed.hasShiftConflict && !shiftEnabled

        // The arguments follow booking, time-off, crew, shift order, and each is true only when
        // that conflict exists and its feature is enabled.
        val flagsOnContinue: SaOverlapFlags = SaOverlapFlags(
            parsed.hasSaConflict && bookingEnabled,
            parsed.hasTimeOffConflict && timeOffEnabled,
            parsed.hasCrewConflict && crewEnabled,
            parsed.hasShiftConflict && shiftEnabled,
        )

        // For example, a lone SA conflict with booking enabled and without_warning gives no dialog
        // and a silentAllow with only the first flag true.
        if (!anyDialogWorthyConflict) {
            return ConflictUiDecision(
                showDialog = false,
                blocked = false,
                silentAllow = flagsOnContinue,
                flagsOnContinue = flagsOnContinue,
            )
        }

        return ConflictUiDecision(
            showDialog = true,
            blocked = blocked,
            silentAllow = null,
            flagsOnContinue = flagsOnContinue,
        )
    }
}
