/*
 * Gives a form presenter the transition's recordData and, on each getOnDataCallback call, a fresh
 * TransitionCallback. When data arrives, the callback calls onStart and looks for a type-four task
 * in transition_tasks through findTypeFourTask. It then decides whether to call onFinished. When
 * geotag is set, it copies the ACTIONS_GEOTAGGING object into trackingData under $tracking_data.
 * trackingData is shared and changed in place, so the caller sees the stored tracking data once
 * onFinished runs.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import app.conflict.FormPresenter
import org.json.JSONObject
import app.notes.Record

/**
 * Supplies the record data and a callback that stores the geotagging data before finishing.
 */
internal class TransitionSource(
    private val onStart: (() -> Unit)?,
    private val geotag: Boolean,
    private val onFinished: () -> Unit,
    private val trackingData: JSONObject,
    private val recordData: JSONObject,
) : FormPresenter.FormDataProvider {

    /**
     * Each call builds a new listener that holds only the constructor values.
     */
    override fun getOnDataCallback(): FormPresenter.FormSaveListener =
        TransitionCallback(onStart, geotag, onFinished, trackingData)

    override fun getRecordData(): JSONObject = recordData

    private class TransitionCallback(
        private val onStart: (() -> Unit)?,
        private val geotag: Boolean,
        private val onFinished: () -> Unit,
        private val trackingData: JSONObject,
    ) : FormPresenter.FormSaveListener {

        /**
         * Without a type-four task the callback finishes at once. With one and geotag set, it
         * stores any tracking data and finishes. Otherwise it finishes only when location_failure
         * is not "restrict" in any letter case, and a missing value reads as "", so it finishes.
         * For example, "RESTRICT" with geotag false calls only onStart.
         */
        override fun onDataReceived(geotagData: JSONObject?, transitionData: JSONObject) {
            try {
                onStart?.invoke()
                val task = BlueprintTransitionHandler.findTypeFourTask(transitionData.optJSONArray("transition_tasks"))
                if (task != null) {
                    val locationFailure = task.optString("location_failure").let {
                        if (it.equals("restrict", ignoreCase = true)) null else it
                    }
                    when {
                        geotag -> {
                            geotagData?.optJSONObject("ACTIONS_GEOTAGGING")?.let {
                                trackingData.put("\$tracking_data", it)
                            }
                            onFinished()
                        }
                        locationFailure != null -> onFinished()
                    }
                } else {
                    onFinished()
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        /**
         * The remaining listener methods return null or do nothing.
         */
        override fun getYetToJobSheets(): List<YetToGarteLor>? = null
        override fun getJobSheets(): List<GarteLor>? = null
        override fun getRecords(): ArrayList<Record>? = null
        override fun onStarted() {}
        override fun onCancelled() {}
        override fun onCompleted() {}
        override fun onLayoutSelected(layoutId: String) {}
        override fun dismiss() {}
        override fun onRalriLorSelected(saId: String) {}
    }
}
