/*
 * Turns pricing feature flags into the resource availability rules for appointment searches. Each
 * flag check asks PricingUtil, and the crew, time-off and out-of-shift checks also depend on the
 * overlap-changes flag. The defaults and the readers of stored preferences both build
 * SrFilter.Availability. For appointments, crews and time off, a disabled overlap feature forces
 * the constraint on, and an enabled one lets the stored preference decide.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import com.zoho.platform.fsm.pricing.PricingUtil
import org.json.JSONObject

object AvailabilityPrefs {

    @JvmStatic
    fun isOverlapBookingEnabled() = PricingUtil.isFeatureEnabled("SERVICE_APPOINTMENT_OVERLAP_BOOKING")

    @JvmStatic
    fun isOverlapChangesEnabled() = PricingUtil.isFeatureEnabled("SERVICE_APPOINTMENT_OVERLAP_CHANGES")

    @JvmStatic
    fun isOverlapCrewEnabled() = isOverlapChangesEnabled() && PricingUtil.isFeatureEnabled("SERVICE_APPOINTMENT_OVERLAP_CREW")

    /**
     * With overlap changes off this is true, so defaultAvailability sets considerShifts to false
     * whatever the out-of-shift flag says.
     */
    @JvmStatic
    fun isOutOfShiftSchedulingEnabled() = !isOverlapChangesEnabled() || PricingUtil.isFeatureEnabled("SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING")

    @JvmStatic
    fun isOverlapTimeOffEnabled() = isOverlapChangesEnabled() && PricingUtil.isFeatureEnabled("SERVICE_APPOINTMENT_OVERLAP_TIME_OFF")

    @JvmStatic
    fun isShiftsEnabled() = PricingUtil.isFeatureEnabled("SHIFTS")

    @JvmStatic
    fun defaultAvailability() = SrFilter.Availability(
        considerAppointments = !isOverlapBookingEnabled(),
        considerShifts = !isOutOfShiftSchedulingEnabled(),
        considerTimeOff = !isOverlapTimeOffEnabled(),
        considerCrews = !isOverlapCrewEnabled()
    )

    /**
     * A missing key reads as false, so with overlap booking on, appointments are considered only
     * when the stored value is true.
     */
    @JvmStatic
    fun considersAppointments(pref: JSONObject) = !isOverlapBookingEnabled() || pref.optBoolean("considerAppointments", false)

    @JvmStatic
    fun considersCrews(pref: JSONObject) = !isOverlapCrewEnabled() || pref.optBoolean("considerCrews", false)

    // Shifts are never considered without the shifts feature; with overlap changes on,
    // a stored "true" wins, otherwise the feature default applies.
    @JvmStatic
    fun considersShifts(pref: JSONObject): Boolean = if (isShiftsEnabled()) {
        if (isOverlapChangesEnabled()) {
            val default = !isOutOfShiftSchedulingEnabled()
            // Example: with the out-of-shift flag off the default is true, so a stored false still
            // gives true. With it on the default is false, so only a stored true gives true.
            if (pref.has("considerShifts")) pref.optBoolean("considerShifts", false) || default else default
        } else pref.optBoolean("considerShifts", false)
    } else false

    @JvmStatic
    fun considersTimeOff(pref: JSONObject) = !isOverlapTimeOffEnabled() || pref.optBoolean("considerTimeOff", false)

    /**
     * Each field is read on its own, so a preference object with no keys gives the flag-driven
     * defaults, except for shifts.
     */
    @JvmStatic
    fun availabilityFromPrefs(prefObj: JSONObject) =
        SrFilter.Availability(
            considerAppointments = considersAppointments(prefObj),
            considerShifts = considersShifts(prefObj),
            considerTimeOff = considersTimeOff(prefObj),
            considerCrews = considersCrews(prefObj)
        )
}
