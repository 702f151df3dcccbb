/*
 * Sends a resubscribe operation through the PubSub's handlerRegistry, with the operation name
 * fixed to "resubscribe" and the domain read from the properties under propertiesKey.
 */
package com.zoho.pubsub

import z20.AuthToken

/**
 * The result reaches the caller only through callbackWrapper.
 */
suspend fun resubscribeCoroutine(
    pubSub: PubSub,
    callbackWrapper: ResubscribeCallback,
    prd: String, wmsid: String, sid: String, authId: String,
    authType: String, config: String, dname: String, opr: String,
    authToken: AuthToken?,
    propertiesKey: String
) {
    pubSub.handlerRegistry.postRequest(
        callbackWrapper, prd, wmsid,
        sid, authId, authType, config, dname, opr, "resubscribe", authToken,
        pubSub.getPubSubProperties(propertiesKey).domain
    )
}
