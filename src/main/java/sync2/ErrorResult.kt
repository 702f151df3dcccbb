package sync2

import zim.repository.ChatError

/**
 * A failed sync result: success is always false and error carries the cause.
 */
class ErrorResult<DATA>(val error: ChatError, sourceType: SyncTarget) :
    BaseResult<DATA>(false, sourceType)
