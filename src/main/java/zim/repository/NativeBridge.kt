/*
 * Defines the calls that shared code makes into platform code: token and signature lookup, size
 * formatting, and callback-based file, image and attachment transfers that end in either bytes or
 * an ErrorInfo. Only resolveSessionState has a body. It maps a session status and its assigned
 * agent onto a reply status, and implementers can still override it.
 */
package zim.repository

import zim.model.ZIMReplyStatus
import zim.model.ZimSessionStatus

/**
 * Native bridge — provides platform-specific token, request dispatch, and utilities.
 */
internal interface NativeBridge {
    fun getToken(userId: String): String

    fun getSignature(oauth2Token: String, key: String): String

    fun formatSize(orgId: Int, service: Int, uploadLimitMb: Float, fileSizeMb: Float): String

    fun resolveSessionState(
        status: ZimSessionStatus,
        agentId: String?,
        currentAgentId: String
    ): ZIMReplyStatus {
        // The when has no else branch, so adding a ZimSessionStatus constant breaks compilation
        // until it is mapped.
        return when (status) {
            ZimSessionStatus.ENDED -> ZIMReplyStatus.SESSION_ENDED
            ZimSessionStatus.BLOCKED -> ZIMReplyStatus.SESSION_BLOCKED
            ZimSessionStatus.CREATED,
            ZimSessionStatus.OPEN,
            ZimSessionStatus.ON_PROGRESS,
            ZimSessionStatus.ON_HOLD,
            ZimSessionStatus.MISSED -> when (agentId) {
                // A null agentId counts as unassigned, even for MISSED or ON_HOLD sessions.
                null -> ZIMReplyStatus.UNASSIGNED
                // Matches by equality: with currentAgentId "a1", an agentId of "a1" gives ACCEPTED
                // and "a2" gives NOT_AN_ASSIGNEE.
                currentAgentId -> ZIMReplyStatus.ACCEPTED
                else -> ZIMReplyStatus.NOT_AN_ASSIGNEE
            }
            // UNKNOWN is treated like a session held by another agent, not as unassigned.
            ZimSessionStatus.UNKNOWN -> ZIMReplyStatus.NOT_AN_ASSIGNEE
        }
    }

    fun downloadFile(
        url: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onError: (ErrorInfo) -> Unit
    )

    fun uploadAttachment(
        url: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onError: (ErrorInfo) -> Unit
    )

    fun loadImage(
        url: String,
        onSuccess: (ByteArray) -> Unit,
        onError: (ErrorInfo) -> Unit
    )

    /**
     * Height comes before width here, so positional callers must keep that order.
     */
    fun captureImage(
        height: Int,
        width: Int,
        maxImageSize: Float,
        maxThumbnailSize: Float,
        onSuccess: (ByteArray) -> Unit,
        onError: (ErrorInfo) -> Unit
    )

    fun fetchAttachment(
        url: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onError: (ErrorInfo) -> Unit
    )
}
