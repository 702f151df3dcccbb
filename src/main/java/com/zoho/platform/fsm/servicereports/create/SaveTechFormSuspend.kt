/*
 * Stores the non-null steps as text, so [1, null, 3] gives "[1, 3]", then builds the sections
 * payload.
 */
package com.zoho.platform.fsm.servicereports.create



suspend fun CreateReportActivity.saveTechFormSuspend(steps: List<Int?>) {
    stepSummary = steps.filterNotNull().toString()
    viewModel?.buildSectionsPayload(
        attachmentGroups2.toList(),
        reportViewModel?.getCompressionQuality(),
        reportViewModel?.getTechnicianFeedback()
    )
}
