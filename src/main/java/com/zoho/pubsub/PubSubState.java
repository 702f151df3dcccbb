/*
 * Mutable holder for pub-sub session settings: credentials, per-key connection jobs, message
 * handler lists and a chat config.
 */
package com.zoho.pubsub;

import com.zoho.pubsub.handlers.ZMessageHandler;

import z20.AuthToken;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class PubSubState {
    public String accessToken = "";
    public String apiKey = "";
    public String appName = "";
    public ZDChatConfig chatConfig;
    public HashMap<String, Job> connections = new HashMap<>();
    public String domain = "platform.example";
    public final HashMap<String, ArrayList<ZMessageHandler>> handlers = new HashMap<>();
    public PubSub.ConnectionForwarder listener;
    public AuthToken pubSubConfig;
    public String refreshToken = "";
    /**
     * A supervisor job with no parent, so one failing child does not cancel its siblings.
     */
    public CompletableJob sharedFlow = SupervisorKt.SupervisorJob(null);
    public String serviceName = "wms";

    /**
     * Turns on chat and the three presence options; cross-product messaging and load balancing
     * stay off.
     */
    public PubSubState() {
        ZDChatConfig config = new ZDChatConfig();
        config.setEnableChat(true);
        config.setEnableChatPresence(true);
        config.setEnableOrgPresence(true);
        config.setEnablePersonalPresence(true);
        chatConfig = config;
    }
}
