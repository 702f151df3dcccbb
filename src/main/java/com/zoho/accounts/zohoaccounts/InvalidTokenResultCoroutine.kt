/*
 * Produces a new token carrying the invalid_authtoken error on each call.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken

class InvalidTokenResultCoroutine() {
    operator fun invoke(): IamToken {
        return IamToken(ErrorCode.invalid_authtoken)
    }
}
