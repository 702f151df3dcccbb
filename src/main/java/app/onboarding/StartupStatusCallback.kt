package app.onboarding

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.usecase.FetchVariableUseCase
import com.zoho.platform.fsm.usecase.UseCase

/**
 * Forwards the guide processes parsed from the startup-status variable, or null on error.
 */
internal class StartupStatusCallback(
    private val callback: (List<String>?) -> Unit
) : UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse> {

    /**
     * Runs the caller's callback with whatever guide process list the startup-status variable
     * parses to.
     */
    override fun onSuccess(responseValue: FetchVariableUseCase.FetchVariableResponse) {
        callback(GuideRoutes.parseGuideProcess(responseValue.variable))
    }

    /**
     * An error is passed on as null, so the caller clears loading and keeps the dialog open.
     */
    override fun onError(errorResponse: ZennonixTracker) {
        errorResponse.detail
        callback(null)
    }
}
