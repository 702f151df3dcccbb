/*
 * Asks the owner for user info for a token and zuid, returning its ApiResult unchanged.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken
import app.networking.ApiResult

internal class FetchUserInfoCoroutine(
    private val owner: IAMOAuth2SDKImpl,
    private val token: IamToken,
    private val zuid: String,
) {
    suspend fun run(): ApiResult = owner.requestUserInfo(token, zuid)
}
