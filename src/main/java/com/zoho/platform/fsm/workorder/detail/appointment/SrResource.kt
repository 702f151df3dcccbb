package com.zoho.platform.fsm.workorder.detail.appointment

import app.analytics3.ZennonixTracker
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import androidx.core.content.res.ResourcesCompat
import app.notes.DataFormatter.getOwnerAvatarRounded as loadUserImage
import applogger.ZennonixLogger
import org.json.JSONObject

/**
 * Resource entry shown in the appointment resource list.
 */
data class SrResource(
    val id               : String,
    val name             : String,
    val type             : String,        // "Agent" | "Equipment" | "Crew"
    val available        : Boolean,
    val unavailableReason: String? = null,
    val parentId         : String? = null,
    val icon             : Drawable? = null,
) {

    /**
     * Raw record of this resource; compared by [DIFF_CALLBACK].
     */
    var json: JSONObject? = null

    /**
     * Recomputed on every read and ignores the icon property; any failure is logged, reported and
     * turns into null.
     */
    val displayIcon: Drawable?
        get() = try {
            when (type) {
                "Agent"     -> {
                    // Agent photos are looked up by parentId, not id; the default user image
                    // covers a null result.
                    loadUserImage(parentId)
                        ?: ResourcesCompat.getDrawable(FSM.getAppContext().resources, R.drawable.default_user_img, null)
                }
                "Equipment" -> ResourcesCompat.getDrawable(FSM.getAppContext().resources, R.drawable.equipment_icon, null)
                "Crew"      -> ResourcesCompat.getDrawable(FSM.getAppContext().resources, R.drawable.crew_list_icon, null)
                else        -> {
                    // Types other than the three known ones get no icon and no log entry.
                    null
                }
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "getDisplayIcon failed for type=$type, id=$id", e)
            ZennonixTracker.recordException(e)
            null
        }

    /** True when the resource is available. */
    val isAvailable: Boolean get() = available

    companion object {

        const val TAG = "SrResource"

        sealed class State {

            data object Loading : State()

            data class Error(val message: String) : State()

            data class Success(val rows: List<Pair<String, String>>) : State()
        }

        /**
         * Diff callback: items match by id, contents by their fields and JSON record.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SrResource>() {

            override fun areItemsTheSame(old: SrResource, new: SrResource): Boolean =
                old.id == new.id

            // Contents match only when the constructor fields and the json records are equal.
            override fun areContentsTheSame(old: SrResource, new: SrResource): Boolean =
                old == new && old.json?.toString() == new.json?.toString()
        }
    }
}
