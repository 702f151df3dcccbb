/*
 * Posts the federated identity data, provider name and client id as a form on the IO dispatcher.
 * It then passes the result to federatedTokenHandlerCoroutine on the main dispatcher, which
 * decides which callback fires.
 */
package com.zoho.accounts.zohoaccounts

import federated.FederatedProvider
import model.IAMTokenCallback
import app.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun federatedLoginCoroutine(
    idData: String,
    provider: FederatedProvider,
    impl: IAMOAuth2SDKImpl,
    callback: IAMTokenCallback
) {
    // The nonce, built from the configured scope, is passed as the first argument of postForm.
    val nonce = AuthUrlBuilder.generateNonce(IAMConfig.getInstance().scope)
    val data = hashMapOf(
        "id_data" to idData,
        "provider" to provider.name,
        "c_id" to IAMConfig.getInstance().cid
    )

    val networking = NetworkingUtil.getInstance(impl.context)
    val result = withContext(Dispatchers.IO) {
        networking?.postForm(nonce, data, null)
    }

    // Result handling, including the callbacks it fires, runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        federatedTokenHandlerCoroutine(result, callback, impl)
    }
}
