/*
 * Exercises SyncViewModel.checkLicense on hand-written licence JSON, and checks that the sync
 * stores the signed-in user. The first test reuses one view model across records, so licensePaused
 * and licenseExpired keep the values that earlier checks set. The second test runs the sync
 * through SignedInApp.synced and reads the user back from preferences.
 */
package app.sync

import app.notes.Pref
import app.util.AesUtils
import app.workorder.SignedInApp
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first sync's licence check, on the edition records its licence server may send. */
@RunWith(RobolectricTestRunner::class)
class SyncViewModelTest {

    /**
     * Parses the text into a Gson JsonObject and returns checkLicense's verdict, where true lets
     * the sync go on.
     */
    private fun check(sync: SyncViewModel, edition: String) = sync.checkLicense(JsonParser.parseString(edition).asJsonObject)

    @Test
    fun aPausedLicenceOrAnExpiredTrialStopsTheSyncButAnExpiredEditionThatIsNoTrialDoesNot() {
        Pref.putString("USER_PROFILE", "Administrator")
        val sync = SyncViewModel()
        assertEquals(false, check(sync, """{"trial_expired":true,"is_trial":true,"license_paused":true}"""))
        assertEquals(true, sync.licensePaused.value)
        // A paused licence sets only licensePaused, and licenseExpired stays unset.
        assertNull(sync.licenseExpired.value)

        // An expired paid trial is refused like a free one and sets licenseExpired.
        assertEquals(false, check(sync, """{"trial_expired":true,"is_paid_trial":true}"""))
        assertEquals(true, sync.licenseExpired.value)

        // Expiry alone does not stop the sync when is_trial is false.
        assertEquals(true, check(sync, """{"trial_expired":true,"is_trial":false}"""))
        // Without trial_expired the record can't be read: the sync stops.
        assertEquals(false, check(sync, """{"is_trial":false}"""))
    }

    @Test
    fun theSyncStoresTheSignedInUserSoThatTheAppReadsItBack() {
        SignedInApp().synced().use {
            // The stored values are encrypted JSON, and decryptFromJson gives back the plain text.
            assertEquals("4000000000401", AesUtils.decryptFromJson(Pref.getString("USER_ID", "")))
            assertEquals("Asha Rao", AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")))
        }
    }
}
