/*
 * Works as a completion handler of type (Throwable?) -> Unit that sends an unsubscribe when the
 * watched job ends by cancellation, reusing the subscribe request's values and its
 * SubscribeCallback.
 */
package com.zoho.pubsub

import java.util.concurrent.CancellationException

import z20.AuthToken

class UnsubscribeOnCancel(
    private val pubSub: PubSub,
    private val prd: String,
    private val callbackWrapper: SubscribeCallback,
    private val wmsid: String,
    private val sid: String,
    private val authId: String,
    private val authType: String,
    private val config: String,
    private val dname: String,
    private val opr: String,
    private val orgScope: String,
    private val authToken: AuthToken?
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Kotlin's CancellationException is a typealias of this JVM class, so coroutine
        // cancellation matches; normal completion (null) and other failures do nothing.
        if (cause is CancellationException) {
            pubSub.unSubscribe(
                prd, callbackWrapper, wmsid,
                sid, authId, authType, config, dname, opr, orgScope, authToken!!
            )
        }
    }
}
