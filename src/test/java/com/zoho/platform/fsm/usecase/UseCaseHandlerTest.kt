/*
 * Runs the holiday list use case through the use-case runner after sign-in, waits until one of its
 * callbacks fires, then checks that the response holds the holidays and that the same JSON was
 * stored as sync data under "HOLIDAY_LIST".
 */
package com.zoho.platform.fsm.usecase

import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import request.FlagRequest
import start.StandIns

/** The use-case runner with one of the sync's use cases, as SyncLocalData runs it. */
@RunWith(RobolectricTestRunner::class)
class UseCaseHandlerTest {

    @Test
    fun theHolidayListRunsOnlineThroughTheRunnerAndIsCached() {
        StandIns().use { stand ->
            stand.signIn()
            // Holds whichever callback fires; null means neither has yet, which the wait below
            // polls on.
            var result: Any? = null
            // Offline sync is turned off here, so the use case takes its online path.
            UseCaseHandler.getInstance(RuntimeEnvironment.getApplication()).execute(
                HolidayListUseCase(),
                FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                HolidayListUseCase.HolidayListRequest(),
                object : UseCase.UseCaseCallback<HolidayListUseCase.HolidayListResponse> {
                    override fun onSuccess(response: HolidayListUseCase.HolidayListResponse) {
                        result = response
                    }

                    override fun onError(e: ZennonixTracker) {
                        result = e
                    }
                })
            StandIns.idleUntil { result != null }
            // When an error arrived, the assertion message shows its error code, message and
            // detail.
            assertTrue((result as? ZennonixTracker)?.run { "$errorCode $message $detail" }, result is HolidayListUseCase.HolidayListResponse)
            val holidays = (result as HolidayListUseCase.HolidayListResponse).eventList.getJSONArray("holidays")
            assertEquals("New Year", holidays.getJSONObject(0).getString("name"))
            // The cached copy must match the received holidays, compared as serialized JSON text.
            assertEquals(holidays.toString(), JSONObject(PermissionUtils.getSyncData("HOLIDAY_LIST")).getJSONArray("holidays").toString())
        }
    }
}
