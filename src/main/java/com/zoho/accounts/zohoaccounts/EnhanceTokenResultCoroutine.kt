/*
 * Returns the held token, or, when it is null, a new token carrying the scope_enhancement_failed
 * error.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken

class EnhanceTokenResultCoroutine(
    val token: IamToken?
) {
    operator fun invoke(): IamToken {
        return token ?: IamToken(ErrorCode.scope_enhancement_failed)
    }
}
