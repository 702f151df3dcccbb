/*
 * Once a token arrives, this requests the job sheets not yet created for one id and runs that
 * request through UseCaseHandler. The view model's own YetToStartJobSheetsCallback, built with the
 * same id, handles the result. If fetching the token fails, no request is made and only
 * isLoadingSheets is set.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import app.callback.ResultCallback
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import request.FlagRequest
import app.notes.ZgidProvider

class GarteLorFetchTokenCallback(
    private val id: String,
    private val viewModel: JobSheetsViewModel,
) : ResultCallback<String> {
    /**
     * This is the only handling of a token failure; nothing is fetched after it.
     */
    override fun onError(error: ZennonixTracker) {
        viewModel.isLoadingSheets.value = true
    }

    override fun onSuccess(value: String) {
        // The request is only built here, with the token sent as a Bearer header; UseCaseHandler
        // runs it below with the FETCH and ONLINE_ONLY flags.
        val requestBody =
            ApiClient.getBaseService().getJobSheetsYetToBeCreatedServices("Bearer $value", ZgidProvider.getZgid(), id)
        val useCaseExecutor = UseCaseHandler.getInstance(FSM.instance)
        val flagRequest =
            FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build()
        val moduleDataRequest = ModuleDataUseCase.ModuleDataRequest(requestBody)
        // The response goes to an inner class of the view model rather than to a callback defined
        // here.
        useCaseExecutor.execute(
            ModuleDataUseCase(),
            flagRequest,
            moduleDataRequest,
            viewModel.YetToStartJobSheetsCallback(id),
        )
    }
}
