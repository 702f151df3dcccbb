package com.zoho.platform.fsm.locationService

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity

/** Opens an appointment's detail screen from a notification or a location event. */
object DetailLauncher {
    /**
     * Starts ScheduleDetailActivity for the appointment (id and name; detailsJson holds the record
     * as far as it is known), from context or else the application, with extras added. False when
     * the screen could not be started.
     */
    @JvmStatic
    fun launch(detailsJson: String, id: String, name: String, context: Context?, extras: Bundle?): Boolean = try {
        val from = context ?: FSM.instance
        val intent = Intent(from, ScheduleDetailActivity::class.java)
            .putExtra("SA_ID", id)
            .putExtra("SA_NAME", name)
            .putExtra("SA_DETAILS", detailsJson)
        extras?.let { intent.putExtras(it) }
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
        true
    } catch (e: RuntimeException) {
        false
    }
}
