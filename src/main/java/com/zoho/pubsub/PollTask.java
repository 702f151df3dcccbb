/*
 * Periodic timer task that launches one poll coroutine in the given scope on each tick, handing
 * all its stored connection and identity values to a PollTaskRun. It then cancels its own timer
 * once the tracked connection Job is no longer active. All fields are final and set once in the
 * constructor, so every tick polls with the same token, channel and session values.
 */
package com.zoho.pubsub;

import z20.AuthToken;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;

import java.util.Timer;
import java.util.TimerTask;

public final class PollTask extends TimerTask {
    public final String authToken;
    public final AuthToken chatConfig;
    public final String channel;
    public final Job connection;
    public final ResubscribeCallback listener;
    public final String orgId;
    public final String portal;
    public final PubSub pubSub;
    public final CoroutineScope scope;
    public final String serviceName;
    public final String sessionId;
    public final Timer timer;
    public final String token;
    public final String userId;
    public final String zuid;

    public PollTask(CoroutineScope scope, Job connection, Timer timer, PubSub pubSub, ResubscribeCallback listener, String token, String userId, String orgId, String channel, String sessionId, String serviceName, String portal, String zuid, AuthToken chatConfig, String authToken) {
        this.scope = scope;
        this.connection = connection;
        this.timer = timer;
        this.pubSub = pubSub;
        this.listener = listener;
        this.token = token;
        this.userId = userId;
        this.orgId = orgId;
        this.channel = channel;
        this.sessionId = sessionId;
        this.serviceName = serviceName;
        this.portal = portal;
        this.zuid = zuid;
        this.chatConfig = chatConfig;
        this.authToken = authToken;
    }

    @Override
    public void run() {
        // Starts the poll work in the scope; the timer stops once the connection check fails.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PollTaskRun(this.pubSub, this.listener, this.token, this.userId, this.orgId, this.channel, this.sessionId, this.serviceName, this.portal, this.zuid, this.chatConfig, this.authToken));
        // The check comes after the launch, so the tick that finds the connection inactive still
        // starts one last poll; cancel only stops later ticks.
        if (!this.connection.isActive()) {
            this.timer.cancel();
        }
    }
}
