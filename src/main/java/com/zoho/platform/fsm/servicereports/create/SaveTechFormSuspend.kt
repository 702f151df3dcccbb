package com.zoho.platform.fsm.servicereports.create

import f80.r0_2

/**
 * A null viewModel skips the payload build; stepSummary is still set.
 */
suspend fun CreateReportActivity.saveTechFormSuspend(steps: List<Int?>) {
    stepSummary = r0_2.H5(steps).toString()
    viewModel?.buildSectionsPayload(
        r0_2.d6(attachmentGroups2),
        reportViewModel?.getCompressionQuality(),
        reportViewModel?.getTechnicianFeedback()
    )
}
