/*
 * Routes the module data result back into the view model: success passes the response and the
 * source object to forwardTemplates, while an error falls back to forwardSavedReport with the same
 * source object.
 */
package com.zoho.platform.fsm.servicereports.create

import app.analytics3.ZennonixTracker

internal class FallbackUseCaseCallback(val layoutViewModelRef: CreateReportViewModel, val sourceJSONObject: org.json.JSONObject) : com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback<com.zoho.platform.fsm.usecase.ModuleDataUseCase.ModuleDataResponse?> {
  override fun onSuccess(moduleDataResponse: com.zoho.platform.fsm.usecase.ModuleDataUseCase.ModuleDataResponse?) {
    layoutViewModelRef.forwardTemplates(moduleDataResponse, sourceJSONObject)
  }

  override fun onError(errorResponse: ZennonixTracker) {
    layoutViewModelRef.forwardSavedReport(sourceJSONObject)
  }
}
