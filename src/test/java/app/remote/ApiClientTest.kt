/*
 * Sends getHolidays calls through ApiCallAdapter against the app's client. A signed-in token
 * returns a body with "holidays" and sends both headers as given, while a revoked token and
 * maintenance mode come back as errors with their detail strings.
 */
package app.remote

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response
import start.StandIns

/** The REST client as the app builds it (ApiClient, ApiCallAdapter) against ApiStub. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    /**
     * Enqueues the call and polls until either callback sets result. It returns the Response on
     * success or the error object on failure, so each caller casts to the outcome it expects, and
     * the other outcome fails the cast.
     */
    private fun send(call: Call<*>?): Any {
        var result: Any? = null
        ApiCallAdapter.getInstance().enqueue(call, object : ResultCallback<Response<*>> {
            override fun onSuccess(response: Response<*>) {
                result = response
            }

            override fun onError(error: ZennonixTracker) {
                result = error
            }
        })
        StandIns.idleUntil { result != null }
        return result!!
    }

    @Test
    fun sendsTheAuthAndOrgHeadersAndMapsA401AndA503ToItsErrors() {
        StandIns().use { stand ->
            val token = stand.signIn()
            val answer = send(ApiClient.getBaseService().getHolidays("Bearer $token", StandIns.ORG)) as Response<*>
            assertEquals(true, (answer.body() as JsonObject).has("holidays"))
            assertEquals("Bearer $token", stand.api.lastHeaders.getFirst("Authorization"))
            assertEquals(StandIns.ORG, stand.api.lastHeaders.getFirst("x-fsm-org"))

            val refused = send(ApiClient.getBaseService().getHolidays("Bearer revoked", StandIns.ORG)) as ZennonixTracker
            assertEquals("INVALID_TOKEN", refused.detail)

            // The maintenance flag stays set for the rest of the test, so it comes after the
            // checks that need a working server.
            stand.api.inMaintenance = true
            val down = send(ApiClient.getBaseService().getHolidays("Bearer $token", StandIns.ORG)) as ZennonixTracker
            assertEquals("UNDER_MAINTENANCE", down.detail)
        }
    }
}
