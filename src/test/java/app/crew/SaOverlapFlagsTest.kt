/*
 * Applies flags that allow two kinds of overlap to a body that already holds an outside-shift
 * flag. The check is that both keys become true, the general overlap key stays absent and the
 * existing false stays.
 */
package app.crew

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

// Continuing past a scheduling conflict sends only the overlaps the user allowed.
class SaOverlapFlagsTest {

    @Test
    fun allowedOverlapsGoIntoTheBodyAndOthersLeaveItAsItWas() {
        val body = JSONObject().put("\$allow_outside_shift", false)
        SaOverlapFlags(allowOverlappingTimeOff = true, allowOverlappingCrew = true).applyTo(body)

        assertEquals(true, body.get("\$allow_overlapping_time_off"))
        assertEquals(true, body.get("\$allow_overlapping_crew"))
        assertFalse(body.has("\$allow_overlapping"))
        assertEquals(false, body.get("\$allow_outside_shift"))
    }
}
