/*
 * Sends a subscribe operation through the PubSub's handlerRegistry, with the operation name fixed
 * to "subscribe" and the domain read from the properties under propertiesKey.
 */
package com.zoho.pubsub

import z20.AuthToken

/**
 * If the request succeeds, callbackWrapper goes on to start the looper.
 */
suspend fun subscribeCoroutine(
    pubSub: PubSub,
    callbackWrapper: SubscribeCallback,
    prd: String, wmsid: String, sid: String, authId: String,
    authType: String, config: String, dname: String, opr: String,
    authToken: AuthToken?,
    propertiesKey: String
) {
    pubSub.handlerRegistry.postRequest(
        callbackWrapper, prd, wmsid,
        sid, authId, authType, config, dname, opr, "subscribe", authToken,
        pubSub.getPubSubProperties(propertiesKey).domain
    )
}
