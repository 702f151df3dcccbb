/*
 * Once a token arrives, this builds a GarteLor settings request for the given id with the "ALL"
 * argument and runs it through UseCaseHandler with FETCH and ONLINE_ONLY flags. The nested use
 * case callback then parses the response's "job_sheets" field into ServiceGarteLor objects and
 * posts them to viewModel.serviceJobSheets. The two callbacks run in order: the use case starts
 * only from the token callback's onSuccess. Both onError paths set isLoadingSheets.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import app.callback.ResultCallback
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import com.example.localization.utils.StringUtils
import request.FlagRequest
import app.notes.JsonUtils
import app.notes.ZgidProvider
import java.util.ArrayList

class GarteLorDetailTokenCallback(
    private val id: String?,
    private val viewModel: JobSheetsViewModel,
) : ResultCallback<String> {
    /**
     * A token failure ends the flow here, so no request is built and serviceJobSheets receives
     * nothing.
     */
    override fun onError(error: ZennonixTracker) {
        viewModel.isLoadingSheets.value = true
    }

    override fun onSuccess(value: String) {
        // The token goes in as a Bearer header. The id may be null and is passed through
        // unchanged.
        val requestBody = ApiClient.getBaseService()
            .getGarteLorSettings("Bearer $value", ZgidProvider.getZgid(), id, "ALL")
        val useCaseExecutor = UseCaseHandler.getInstance(FSM.instance)
        val flagRequest =
            FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build()
        val moduleDataRequest = ModuleDataUseCase.ModuleDataRequest(requestBody)
        useCaseExecutor.execute(
            ModuleDataUseCase(),
            flagRequest,
            moduleDataRequest,
            GarteLorDetailUsecaseCallback(viewModel),
        )
    }

    /**
     * Receives the use case result and writes to the same view model the token callback was given.
     */
    class GarteLorDetailUsecaseCallback(
        private val viewModel: JobSheetsViewModel,
    ) : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
        override fun onError(errorResponse: ZennonixTracker) {
            // A permission message is set only when detail equals "PERMISSION_DENIED" exactly.
            // Other errors leave statusChangeMessage untouched but still reach the flag below.
            if (errorResponse.detail != null && errorResponse.detail == "PERMISSION_DENIED") {
                viewModel.statusChangeMessage.value = StringUtils.getStringValue(
                        FSM.instance, R.string.common_info_no_permission_to_access_this
                    )
            }
            viewModel.isLoadingSheets.value = true
        }

        override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse) {
            // This stays null when contact is null, or when parsing or the ArrayList cast throws.
            // Such an exception is logged instead of propagating.
            var arrayList: ArrayList<ServiceGarteLor>? = null
            try {
                if (response.contact != null) {
                    arrayList = JsonUtils.fromJsonToList(
                        response.contact!!.get("job_sheets").toString(), ServiceGarteLor::class.java
                    ) as ArrayList<ServiceGarteLor>
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
            // postValue allows this to run off the main thread. A value is posted on every path,
            // so observers get null rather than silence on failure.
            viewModel.serviceJobSheets.postValue(arrayList)
        }
    }
}
