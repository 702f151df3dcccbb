/*
 * Failed result that carries error info and always reports success as false.
 */
package sync2

import zim.repository.ErrorInfo

class ErrorResult<DATA>(val error: ErrorInfo, sourceType: SyncTarget) :
    BaseResult<DATA>(false, sourceType)
