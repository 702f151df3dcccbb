/*
 * Holds the arguments of one resubscribe request and, when invoked as a suspending block on a
 * CoroutineScope, forwards all of them with the continuation to resubscribeCoroutine. It
 * implements Function2 over a scope and a continuation so Java code can hand it to a coroutine
 * builder such as launch. Every invocation makes a new request with the same values.
 */
package com.zoho.pubsub;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import z20.AuthToken;

/**
 * The work one PollTask run launches: a resubscribe request for the task's subscription.
 */
final class PollTaskRun implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PubSub pubSub;
    private final ResubscribeCallback listener;
    private final String prd;
    private final String wmsid;
    private final String sid;
    private final String authId;
    private final String authType;
    private final String config;
    private final String dname;
    private final String opr;
    /**
     * Fixed at construction, so each invocation sends the token given then.
     */
    private final AuthToken authToken;
    private final String propertiesKey;

    PollTaskRun(PubSub pubSub, ResubscribeCallback listener, String prd, String wmsid, String sid, String authId, String authType, String config, String dname, String opr, AuthToken authToken, String propertiesKey) {
        this.pubSub = pubSub;
        this.listener = listener;
        this.prd = prd;
        this.wmsid = wmsid;
        this.sid = sid;
        this.authId = authId;
        this.authType = authType;
        this.config = config;
        this.dname = dname;
        this.opr = opr;
        this.authToken = authToken;
        this.propertiesKey = propertiesKey;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The scope is not used. The result is whatever resubscribeCoroutine returns, which
        // includes the coroutine suspension marker while the request is pending.
        return ResubscribeCoroutineKt.resubscribeCoroutine(pubSub, listener, prd, wmsid, sid, authId, authType, config, dname, opr, authToken, propertiesKey, continuation);
    }
}
