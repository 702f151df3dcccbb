/*
 * Sends an unsubscribe operation through the PubSub's handlerRegistry using the domain from the
 * properties under propertiesKey, then cancels the given job.
 */
package com.zoho.pubsub

import kotlinx.coroutines.CompletableJob
import z20.AuthToken

suspend fun unsubscribeCoroutine(
    pubSub: PubSub,
    callback: NetworkCallback,
    prd: String,
    wmsid: String,
    sid: String,
    authId: String,
    authType: String,
    config: String,
    dname: String,
    opr: String,
    authToken: AuthToken?,
    propertiesKey: String,
    scope: CompletableJob
) {
    pubSub.handlerRegistry.postRequest(
        callback, prd, wmsid, sid, authId, authType, config,
        dname, opr, "unsubscribe", authToken,
        pubSub.getPubSubProperties(propertiesKey).domain
    )
    // Runs only after postRequest returns; if postRequest throws, the job is left uncancelled.
    scope.cancel()
}
