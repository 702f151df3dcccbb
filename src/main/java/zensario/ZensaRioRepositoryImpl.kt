/*
 * Serves work-order data for ReportService from a remote source and, for the item list, also from
 * a local repository that is kept up to date. Each suspend method checks the SyncMode flags, calls
 * a source, and reports through callbacks: onSuccess with a SyncTarget, or onFailure with an
 * ErrorInfo. An ErrorResult passes its error straight through. A thrown exception in a remote call
 * becomes an ErrorInfo through ErrorFactory, but a CancellationException is rethrown so that
 * coroutine cancellation still propagates. fetchSummary also compares a fetched template with a
 * given ZensaRio's filled-in text to recover placeholder values for the body, header and URL
 * buttons.
 */
package zensario

import remote.ReportService
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.CannedButtonType
import zim.model.ZensaRio
import zim.model.ParamType
import zim.model.ZIMTemplateLanguage
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import zim.repository.MessageTemplateUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * localRepository is used only by fetchItemList; the other three methods read from
 * remoteRepository alone.
 */
class ZensaRioRepositoryImpl(
    val localRepository: WorkOrderRepository,
    val remoteRepository: WorkOrderRemoteSource
) : ReportService {

    override suspend fun fetchSummary(
        syncMode: SyncMode,
        zensaRio: ZensaRio,
        onSuccess: (Map<ParamType, List<String>>, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        // Only remote mode does any work here; when isRemote is false, neither callback is
        // invoked.
        if (syncMode.isRemote) {
            // Passed to ErrorFactory so the resulting ErrorInfo names the operation that failed.
            val functionName = "getZensaRioDetail"
            try {
                val resultData = remoteRepository.getWorkOrder(zensaRio.id)
                when (resultData) {
                    is SuccessResult -> {
                        val dataMap = mutableMapOf<ParamType, List<String>>()
                        // The first translation of the passed-in ZensaRio holds the displayed,
                        // filled-in text. Its language selects the matching translation from the
                        // fetched detail, which holds the template. If zensaRio has no
                        // translations, the lookup matches only a fetched translation whose
                        // language is null.
                        val cannedTranslation = zensaRio.translations?.firstOrNull()
                        val detailTranslation = resultData.data.translations?.firstOrNull {
                            it.language == cannedTranslation?.language
                        }

                        val bodyTemplate = detailTranslation?.message ?: ""
                        // The body is compared with zensaRio.message, whereas the header and
                        // buttons below are compared with cannedTranslation's template items.
                        val messageText = zensaRio.message ?: ""
                        val bodyHolders =
                            MessageTemplateUtils.extractPlaceholders(bodyTemplate)
                        val bodyParams = MessageTemplateUtils.splitAroundPlaceholders(
                            originalMessage = bodyTemplate,
                            displayMessage = messageText
                        )
                        // BODY_PARAMS is stored only when the template has placeholders and
                        // splitAroundPlaceholders returned a list; a null result leaves the key
                        // out of the map.
                        if (bodyHolders.isNotEmpty() && bodyParams != null) {
                            dataMap[ParamType.BODY_PARAMS] = bodyParams.toMutableList()
                        }

                        val headerTemplate =
                            detailTranslation?.templateItems?.header?.getMessageText()
                        val headerMessage =
                            cannedTranslation?.templateItems?.header?.getMessageText()
                        val headerHolders = MessageTemplateUtils.extractPlaceholders(
                            headerTemplate ?: ""
                        )
                        // Splitting runs only when both the fetched and the canned translation
                        // have header text; otherwise headerParams is null and HEADER_PARAMS is
                        // omitted.
                        val headerParams = if (headerTemplate != null && headerMessage != null) {
                            MessageTemplateUtils.splitAroundPlaceholders(
                                originalMessage = headerTemplate,
                                displayMessage = headerMessage
                            )
                        } else {
                            null
                        }
                        if (headerHolders.isNotEmpty() && headerParams != null) {
                            dataMap[ParamType.HEADER_PARAMS] = headerParams.toMutableList()
                        }

                        val buttonTemplates = detailTranslation?.templateItems?.buttons
                        val buttonMessages = cannedTranslation?.templateItems?.buttons
                        val urlPlaceholders = ArrayList<String>()
                        // URL buttons are paired with the canned message's button at the same index
                        buttonTemplates?.forEachIndexed { index, button ->
                            if (button.type == CannedButtonType.URL) {
                                // A missing action on either side becomes "", and a canned button
                                // list shorter than the template list also yields "" through
                                // getOrNull.
                                val rawText = button.action ?: ""
                                val fallbackText =
                                    buttonMessages?.getOrNull(index)?.action ?: ""
                                val placeholders =
                                    MessageTemplateUtils.extractPlaceholders(rawText)
                                val values = MessageTemplateUtils.splitAroundPlaceholders(
                                    originalMessage = rawText,
                                    displayMessage = fallbackText
                                )
                                // Values from every URL button are appended into one flat list in
                                // button order. For example, two URL buttons yielding one value
                                // each give a two-element URL_PARAMS list. Non-URL buttons still
                                // take up an index but add nothing.
                                if (placeholders.isNotEmpty() && values != null && values.isNotEmpty()) {
                                    urlPlaceholders.addAll(values)
                                }
                            }
                        }
                        if (urlPlaceholders.isNotEmpty()) {
                            dataMap[ParamType.URL_PARAMS] = urlPlaceholders
                        }

                        // onSuccess is called even when no placeholder values were found, in which
                        // case it receives an empty map.
                        onSuccess(dataMap, SyncTarget.REMOTE)
                    }

                    is ErrorResult -> {
                        onFailure(resultData.error)
                    }

                    else -> {}
                }
            } catch (throwable: Throwable) {
                // Rethrowing keeps cancellation from being reported as an ordinary remote failure.
                if (throwable is CancellationException) throw throwable
                onFailure(
                    ErrorFactory.remoteThrowable(
                        functionName,
                        throwable
                    )
                )
            }
        }
    }

    override suspend fun fetchItemList(
        dataAccessType: SyncMode,
        onSuccess: (List<ZensaRio>, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        val functionName = "getAllAlnoTor"
        // The local and remote branches are independent. If both flags are set, onSuccess can fire
        // twice, first with LOCAL and then with REMOTE, and a local failure does not stop the
        // remote attempt.
        if (dataAccessType.isLocal) {
            try {
                onSuccess(localRepository.fetchWorkOrders(), SyncTarget.LOCAL)
            } catch (throwable: Throwable) {
                onFailure(
                    ErrorFactory.localThrowable(
                        functionName,
                        throwable
                    )
                )
            }
        }

        // In local-only mode, the method ends after the cached list has been delivered.
        if (!dataAccessType.isRemote) {
            return
        }

        try {
            val result = remoteRepository.getAllWorkOrders()
            when (result) {
                is SuccessResult -> {
                    // The caller receives the remote list before syncPending and then
                    // saveWorkOrders run. An exception from either of those calls reaches the
                    // catch below, so onFailure can follow an onSuccess that has already run.
                    onSuccess(result.data, SyncTarget.REMOTE)
                    localRepository.syncPending()
                    localRepository.saveWorkOrders(result.data)
                }

                is ErrorResult -> {
                    onFailure(result.error)
                }

                else -> {}
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            onFailure(
                ErrorFactory.remoteThrowable(
                    functionName,
                    throwable
                )
            )
        }
    }

    override suspend fun fetchDetail(
        syncMode: SyncMode,
        identifier: String,
        onSuccess: (ZensaRio, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        // Follows the same remote-only pattern as fetchSummary, but delivers the fetched ZensaRio
        // unchanged.
        if (syncMode.isRemote) {
            val functionName = "getZensaRioDetail"
            try {
                val result = remoteRepository.getWorkOrder(identifier)
                when (result) {
                    is SuccessResult -> {
                        onSuccess(result.data, SyncTarget.REMOTE)
                    }

                    is ErrorResult -> {
                        onFailure(result.error)
                    }
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                onFailure(
                    ErrorFactory.remoteThrowable(
                        functionName,
                        throwable
                    )
                )
            }
        }
    }

    override suspend fun fetchTotals(
        syncMode: SyncMode,
        onSuccess: (List<ZIMTemplateLanguage>, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        if (syncMode.isRemote) {
            // This label, not the method name, is what appears in ErrorInfo for failures here.
            val functionName = "getTemplateLanguages"
            try {
                // The list returned by getItemList is delivered to onSuccess as the
                // List<ZIMTemplateLanguage> result.
                val result = remoteRepository.getItemList()
                when (result) {
                    is SuccessResult -> {
                        onSuccess(result.data, SyncTarget.REMOTE)
                    }

                    is ErrorResult -> {
                        onFailure(result.error)
                    }
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                onFailure(
                    ErrorFactory.remoteThrowable(
                        functionName,
                        throwable
                    )
                )
            }
        }
    }
}
