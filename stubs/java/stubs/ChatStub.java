/*
 * Serves a chat REST API over the JDK HttpServer from in-memory maps seeded from a JSON data file:
 * handle() reads the body, resolves the bearer token through AccountsStub, then calls route()
 * under the instance lock, the same lock that receive(), undelivered(), inbox(), sessions() and
 * messages() hold. route() tries exact paths first, then paths whose numeric segments are
 * rewritten to ID, then per-session paths; a StoredFile answer is written as raw bytes, a String
 * as plain text, anything else as JSON. A Refusal becomes its own status with {code,message}, any
 * other RuntimeException becomes a 400, and the finally block adds every answered exchange to the
 * request log. Seeded, received and agent messages all pass through store(), which numbers each
 * message by its 1-based index in its session, updates the session's counters and pushes the
 * message-added event. One counter, nextId, issues the ids of contacts, sessions, messages,
 * attachments and events.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working stand-in for the chat SDK's REST server (zim.repository.NetworkHelper and the
 * remote repositories it serves, the multipart upload, ZIMRemoteRepository's device
 * registration), for tests and the start command. It is not the vendor's server. Sessions,
 * messages and attachments are kept in memory; channels, bots, canned messages, template
 * languages, organizations and attachment formats are seeded from stubs/data/chat.json, with its
 * conversations. Every request needs an access token that AccountsStub issued
 * ("Zoho-oauthtoken T"), else 401; the token's user is the agent (MINE, sent messages).
 * The system property im.url (this stub's base URL) points the SDK at it. Served under /api/v1:
 * <pre>
 *   GET   channels?from&amp;limit&amp;modifiedAfter {data,hasMore}   GET channels/ID
 *   POST  channels/ID/initiateSession {zensaRioId,receiverId,language,parameters}  the template
 *         message sent to the receiver, in its open session or a new one
 *   GET   bots?from&amp;limit&amp;modifiedAfter&amp;botIds   organizations   alnoTor   alnoTor/ID
 *   POST  integrations/WHATSAPP/templateLanguages          GET attachments/format
 *   GET   sessions | sessionsWithLastMessages ?from&amp;limit&amp;status&amp;assigneeFilter&amp;channelId(s)
 *         &amp;botIds&amp;contactExtId&amp;sessionIds     GET sessions/metrics?channelIds&amp;integrationServiceId
 *   GET|PATCH sessions/ID {agentId,botId,status}    PATCH sessions/ID/markAsRead {lastSeenMessageId}
 *   POST  sessions/lastMessages {data:[ids]}
 *   GET|POST sessions/ID/messages (?limit&amp;from&amp;modifiedAfter | {message,replyToMessageId})
 *   GET|DELETE sessions/ID/messages/MID   GET .../MID/fullContent   POST .../MID/resend
 *   GET|POST sessions/ID/attachments (multipart message, replyToMessageId, file)
 *   GET   sessions/ID/attachments/AID | attachments/AID   the file's bytes
 *   POST|DELETE pns/register   GET pns/installationId
 * </pre>
 * receive() plays a customer's message; with events(wms) set each stored message (the customer's
 * and the agent's) is also pushed to the realtime stand-in as the SDK's message-added event, and
 * each assignment or status change as its session-updated event, a mark-as-read as its session-read event. inbox() answers the app's own API's messaging paths
 * (the WhatsApp inbox, FSM templates) from the same store.
 */
public final class ChatStub {

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** A date-time as the app's own API gives it */
    private static final DateTimeFormatter FSM_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC);
    private static final String PREFIX = "/api/v1/";
    private static final String MESSAGE_ADDED = "com.zoho.im.client.model.event.IMMessageAddedEvent";
    private static final String SESSION_UPDATE = "com.zoho.im.client.model.event.IMSessionStatusUpdatedEvent";
    private static final String SESSION_READ = "com.zoho.im.client.model.event.IMSessionReadEvent";
    /** The realtime client hands packets of a type it has no branch for to the handlers' onMessage. */
    private static final String EVENT_MTYPE = "3";

    /** A request the server refuses, answered as {"code","message"}. */
    private static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private record Upload(String name, String type, byte[] bytes) {
    }

    /** A stored file: its attachment record and its content. */
    private record StoredFile(JsonObject attachment, Upload upload) {
    }

    private final HttpServer server;
    public final String baseUrl;
    private final AccountsStub accounts;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, String> installations = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(9_600_000_001L);
    private volatile WmsStub events;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private ChatStub(HttpServer server, AccountsStub accounts, JsonObject data) {
        this.server = server;
        this.accounts = accounts;
        this.data = data;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        for (JsonElement seed : data.getAsJsonArray("conversations")) {
            JsonObject conversation = seed.getAsJsonObject();
            JsonObject contact = conversation.getAsJsonObject("contact");
            JsonObject session = openSession(conversation.get("channelId").getAsString(),
                    contact.get("phone").getAsString(), contact.get("name").getAsString());
            session.addProperty("agentId", conversation.get("agentId").getAsString());
            session.addProperty("status", "OPEN");
            session.addProperty("replyStatus", "ACCEPTED");
            for (JsonElement text : conversation.getAsJsonArray("messages")) {
                store(session, contactActor(session), "in", "TEXT", text.getAsString(), null, null);
            }
        }
    }

    /** Binds 127.0.0.1 on the given port (0 picks a free one); tokens are checked with accounts. */
    public static ChatStub start(int port, AccountsStub accounts, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ChatStub stub = new ChatStub(server, accounts, data);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Customers' messages and session changes are pushed to this realtime stand-in from now on. */
    public void events(WmsStub wms) {
        this.events = wms;
    }

    /**
     * A customer's text message on the channel: stored in the open session of that phone number
     * (or a new, unassigned one) and returned; pushed as the message-added event when events() is set.
     */
    public synchronized JsonObject receive(String channelId, String phone, String name, String text) {
        JsonObject session = openSession(channelId, phone, name);
        return store(session, contactActor(session), "in", "TEXT", text, null, null).deepCopy();
    }

    /** A customer's file (a photo, say) on the channel, stored and pushed as receive() does a text; its bytes are served by id. */
    public synchronized JsonObject receive(String channelId, String phone, String name, String fileName, String type, byte[] bytes) {
        JsonObject session = openSession(channelId, phone, name);
        return store(session, contactActor(session), "in", "ATTACHMENT", "", null, keep(session, new Upload(fileName, type, bytes))).deepCopy();
    }

    /** Sends the SDK's event of that type to the realtime stand-in, when events() is set. */
    private void push(String type, JsonObject data) {
        WmsStub wms = events;
        if (wms == null) {
            return;
        }
        JsonObject event = obj("id", String.valueOf(nextId.getAndIncrement()), "type", type, "data", data);
        try {
            wms.push(obj("mtype", EVENT_MTYPE, "msg", obj("msg", obj("data", event.toString()))).toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The requests in the order answered: method, path with query and the answer's status. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The stored sessions, newest activity first. */
    public synchronized List<JsonObject> sessions() {
        List<JsonObject> list = new ArrayList<>();
        sessions.values().forEach(session -> list.add(session.deepCopy()));
        list.sort(Comparator.comparing((JsonObject s) -> s.get("lastActiveTime").getAsString()).reversed());
        return list;
    }

    /** The messages of a session, oldest first. */
    public synchronized List<JsonObject> messages(String sessionId) {
        List<JsonObject> list = new ArrayList<>();
        messages.getOrDefault(sessionId, List.of()).forEach(message -> list.add(message.deepCopy()));
        return list;
    }

    /**
     * The messaging paths of the app's own REST API (app.remote.FsmApi, under /fsm/v1/), answered
     * from this store for ApiStub to hand on; null when rest is none of them. records(module, id)
     * gives the app's record that a linked customer and a template's ${Module.Field} read.
     * <pre>
     *   GET  settings/messages/channels   im/org?serviceName   settings/messages/templates/ID
     *   GET  templates/emailTemplate?module&amp;type=4 (the WhatsApp templates)
     *   GET  settings/messages/templates/replace?module&amp;recordId&amp;fsmTemplateId
     *   GET  settings/messages/sessions?channelId|profileId&amp;from&amp;limit&amp;status&amp;assigneeFilter&amp;agentId&amp;contactExtId
     *   GET  settings/messages/sessions/ID   PUT .../ID/participants {message_sessions:[{participants}]}
     *   POST settings/sessions/ID/map {message_sessions:[{customerId,customerType,actorId}]}
     *   POST settings/sessions/ID/messages/send {message_sessions:[{templateId,recordId,module,channel}]}
     * </pre>
     */
    public synchronized JsonElement inbox(String method, String rest, Map<String, String> q, String body, JsonObject user,
                                          BiFunction<String, String, JsonObject> records) {
        String zuid = user.get("zuid").getAsString();
        String[] p = rest.split("/");
        switch (method + " " + rest) {
            case "GET settings/messages/channels":
                return obj("data", data.get("channels"));
            case "GET im/org": {
                String channel = list("channels").stream().filter(c -> !c.get("isSandBox").getAsBoolean())
                        .map(c -> c.get("id").getAsString()).findFirst().orElse(null);
                return obj("serviceName", q.get("serviceName"), "defaultChannel", channel);
            }
            case "GET settings/messages/templates/replace": {
                JsonObject canned = find(list("alnoTor"), q.get("fsmTemplateId"), "template").deepCopy();
                JsonObject record = q.get("module") == null || q.get("recordId") == null ? null : records.apply(q.get("module"), q.get("recordId"));
                if (record == null) {
                    throw new Refusal(404, "INVALID_DATA", "no such record: " + q.get("recordId"));
                }
                String text = merge(fsmText(canned), q.get("module"), record);
                canned.add("translations", array(obj("language", canned.get("primaryLanguage").getAsString(), "message", text, "displayMessage", text)));
                return canned;
            }
            case "GET templates/emailTemplate":
                return "4".equals(q.get("type")) ? obj("templates", whatsappTemplates(q.get("module"))) : null;
            case "GET settings/messages/sessions": {
                Map<String, String> filter = new LinkedHashMap<>(q);
                String status = q.get("status");
                if (status != null && !List.of("CREATED", "BLOCKED", "ON_HOLD", "MISSED", "OPEN", "ENDED", "ON_PROGRESS").contains(status)) {
                    filter.remove("status");
                }
                List<JsonObject> found = sessions(filter, zuid);
                found.removeIf(s -> q.get("agentId") != null && !q.get("agentId").equals(string(s, "agentId"))
                        || q.get("profileId") != null && !q.get("profileId").equals(string(s, "contactId")));
                return page(found, q);
            }
            default:
                break;
        }
        if (p.length >= 3 && p[0].equals("settings") && p[1].equals("messages") && p[2].equals("templates") && method.equals("GET") && p.length == 4) {
            // The template with its text in its primary language (the preview reads the first translation), its merge fields in place of {{n}}
            JsonObject canned = find(list("alnoTor"), p[3], "template").deepCopy();
            if (!canned.get("translations").isJsonArray()) {
                canned.add("translations", array(obj("language", canned.get("primaryLanguage").getAsString(),
                        "message", fsmText(canned), "displayMessage", fsmText(canned))));
            }
            return canned;
        }
        boolean messagesPath = p.length >= 4 && p[0].equals("settings") && p[1].equals("messages") && p[2].equals("sessions");
        boolean sessionsPath = p.length >= 4 && p[0].equals("settings") && p[1].equals("sessions");
        if (!messagesPath && !sessionsPath) {
            return null;
        }
        JsonObject session = sessions.get(p[messagesPath ? 3 : 2]);
        if (session == null) {
            throw new Refusal(404, "INVALID_DATA", "no such session: " + p[messagesPath ? 3 : 2]);
        }
        String call = method + " " + (messagesPath ? "messages" : "sessions") + "/" + String.join("/", Arrays.copyOfRange(p, messagesPath ? 4 : 3, p.length));
        JsonObject item = JsonParser.parseString(body == null || body.isBlank() ? "{}" : body).getAsJsonObject();
        JsonObject change = item.has("message_sessions") ? item.getAsJsonArray("message_sessions").get(0).getAsJsonObject() : new JsonObject();
        switch (call) {
            case "GET messages/":
                return session;
            case "PUT messages/participants":
                patch(session, obj("agentId", string(change, "participants")));
                return obj("status", "success", "data", array(session));
            case "POST sessions/map": {
                String module = "Contact".equals(string(change, "customerType")) ? "Contacts" : "Accounts";
                JsonObject record = records.apply(module, string(change, "customerId"));
                if (record == null) {
                    throw new Refusal(404, "INVALID_DATA", "no such record: " + string(change, "customerId"));
                }
                String name = string(record, module.equals("Contacts") ? "Full_Name" : "Company_Name");
                session.add("mappedData", obj("module", module, "recordId", record.get("id").getAsString(),
                        "recordData", obj("id", record.get("id").getAsString(), "name", name)));
                if (module.equals("Contacts")) {
                    session.getAsJsonObject("actor").addProperty("fsm_contact_name", name);
                }
                return obj("status", "success");
            }
            case "POST sessions/messages/send": {
                JsonObject canned = find(list("alnoTor"), string(change, "templateId"), "template");
                JsonObject record = string(change, "recordId") == null ? null : records.apply(string(change, "module"), string(change, "recordId"));
                String text = record == null ? fsmText(canned) : merge(fsmText(canned), string(change, "module"), record);
                return obj("status", "success", "data", array(reply(session, user, "TEMPLATE", text, null, null)));
            }
            default:
                throw new Refusal(404, "INVALID_URL_PATTERN", "no such path: " + method + " " + rest);
        }
    }

    /**
     * The module's WhatsApp templates (the app's template records of type 4): each canned message of
     * type TEMPLATE whose ${!Module.Field} merge fields name only that module (one with none serves
     * every module), approved, under the canned message's id.
     */
    private JsonArray whatsappTemplates(String module) {
        JsonArray templates = new JsonArray();
        for (JsonObject canned : list("alnoTor")) {
            Matcher field = Pattern.compile("\\$\\{!?([\\w\\s]+)\\.").matcher(fsmText(canned));
            boolean ofModule = true;
            while (field.find()) {
                ofModule &= field.group(1).trim().equals(module);
            }
            if ("TEMPLATE".equals(string(canned, "type")) && ofModule) {
                templates.add(obj("im_template", canned.get("id").getAsString(), "templateId", canned.get("id").getAsString(),
                        "templateName", string(canned, "title"), "body", fsmText(canned), "im_template_status", "Approved",
                        "im_template_tag", string(canned, "tags"), "CreatedOn", FSM_TIME.format(Instant.parse(string(canned, "modifiedTime"))), "module", module));
            }
        }
        return templates;
    }

    /**
     * The template's text as the app's own API gives it: each {{n}} of the WhatsApp template in
     * place of the merge field ${!Module.Field} that its n-th fsmFields entry maps to it.
     */
    private static String fsmText(JsonObject canned) {
        JsonArray fields = canned.has("fsmFields") ? canned.getAsJsonArray("fsmFields") : new JsonArray();
        Matcher placeholder = Pattern.compile("\\{\\{(\\d+)\\}\\}").matcher(string(canned, "message"));
        StringBuilder text = new StringBuilder();
        while (placeholder.find()) {
            int n = Integer.parseInt(placeholder.group(1));
            placeholder.appendReplacement(text, Matcher.quoteReplacement(n >= 1 && n <= fields.size() ? "${!" + fields.get(n - 1).getAsString() + "}" : placeholder.group()));
        }
        placeholder.appendTail(text);
        return text.toString();
    }

    /** The text with each ${!Module.Field} of the record's module replaced by that field of the record (a lookup's name). */
    private static String merge(String text, String module, JsonObject record) {
        Matcher field = Pattern.compile("\\$\\{!?([\\w\\s]+)\\.([\\w\\s]+)\\}").matcher(text == null ? "" : text);
        StringBuilder merged = new StringBuilder();
        while (field.find()) {
            JsonElement value = field.group(1).trim().equals(module) ? record.get(field.group(2).trim()) : null;
            String replacement = value == null || value.isJsonNull() ? field.group()
                    : value.isJsonObject() ? string(value.getAsJsonObject(), "name") : value.getAsString();
            field.appendReplacement(merged, Matcher.quoteReplacement(replacement == null ? "" : replacement));
        }
        field.appendTail(merged);
        return merged.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject user = accounts.userForAccessToken(AccountsStub.bearer(exchange.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                throw new Refusal(401, "INVALID_OAUTHTOKEN", "invalid oauth token");
            }
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                throw new Refusal(404, "URL_NOT_FOUND", "no such path: " + path);
            }
            Object answer;
            synchronized (this) {
                answer = route(exchange, path.substring(PREFIX.length()), Http.parseForm(exchange.getRequestURI().getRawQuery()), body, user);
            }
            if (answer instanceof StoredFile file) {
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.upload().name() + "\"");
                exchange.getResponseHeaders().set("Content-Type", file.upload().type());
                exchange.sendResponseHeaders(200, file.upload().bytes().length == 0 ? -1 : file.upload().bytes().length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file.upload().bytes());
                }
            } else if (answer instanceof String text) {
                Http.send(exchange, 200, "text/plain; charset=utf-8", text);
            } else {
                Http.json(exchange, 200, (JsonElement) answer);
            }
        } catch (Refusal e) {
            Http.json(exchange, e.status, obj("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            Http.json(exchange, 400, obj("code", "INVALID_DATA", "message", String.valueOf(e.getMessage())));
        } finally {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getResponseCode());
        }
    }

    private Object route(HttpExchange exchange, String rest, Map<String, String> q, byte[] raw, JsonObject user) {
        String method = exchange.getRequestMethod();
        String body = new String(raw, StandardCharsets.UTF_8);
        String[] p = rest.split("/");
        String zuid = user.get("zuid").getAsString();
        switch (method + " " + rest) {
            case "GET channels":
                return page(modifiedAfter(list("channels"), "createdTime", q.get("modifiedAfter")), q);
            case "GET bots": {
                List<String> ids = csv(q.get("botIds"));
                List<JsonObject> bots = modifiedAfter(list("bots"), "createdTime", q.get("modifiedAfter"));
                bots.removeIf(bot -> ids != null && !ids.contains(bot.get("id").getAsString()));
                return page(bots, q);
            }
            case "GET organizations":
                return obj("data", data.get("organizations"));
            case "GET alnoTor":
                return obj("data", data.get("alnoTor"));
            case "POST integrations/WHATSAPP/templateLanguages":
                return obj("data", data.get("templateLanguages"));
            case "GET attachments/format":
                return data.get("attachFormats");
            case "GET sessions":
                return page(sessions(q, zuid), q);
            case "GET sessionsWithLastMessages": {
                JsonObject page = page(sessions(q, zuid), q);
                JsonArray last = new JsonArray();
                for (JsonElement session : page.getAsJsonArray("data")) {
                    List<JsonObject> list = messages.get(session.getAsJsonObject().get("id").getAsString());
                    if (!list.isEmpty()) {
                        last.add(list.get(list.size() - 1));
                    }
                }
                return obj("data", array(obj("sessions", page.get("data"), "lastMessages", last)), "hasMore", page.get("hasMore"));
            }
            case "GET sessions/metrics":
                return metrics(q, zuid);
            case "POST sessions/lastMessages": {
                JsonArray last = new JsonArray();
                for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
                    List<JsonObject> list = messages.getOrDefault(id.getAsString(), List.of());
                    if (!list.isEmpty()) {
                        last.add(list.get(list.size() - 1));
                    }
                }
                return obj("data", last);
            }
            case "POST pns/register": {
                JsonObject device = JsonParser.parseString(body).getAsJsonObject();
                devices.put(device.get("installationId").getAsString(), device);
                return new JsonObject();
            }
            case "DELETE pns/register": {
                JsonObject device = JsonParser.parseString(body).getAsJsonObject();
                if (devices.remove(device.get("installationId").getAsString()) == null) {
                    throw new Refusal(404, "RESOURCE_NOT_FOUND", "no such device");
                }
                return new JsonObject();
            }
            case "GET pns/installationId":
                return obj("data", obj("installationId", installations.computeIfAbsent(zuid, key -> UUID.randomUUID().toString())));
            default:
                break;
        }
        String shape = method + " " + rest.replaceAll("(?<=^|/)\\d+(?=/|$)", "ID");
        switch (shape) {
            case "GET channels/ID":
                return find(list("channels"), p[1], "channel");
            case "POST channels/ID/initiateSession":
                return initiateSession(find(list("channels"), p[1], "channel"), JsonParser.parseString(body).getAsJsonObject(), user);
            case "GET alnoTor/ID":
                return find(list("alnoTor"), p[1], "canned message");
            case "GET attachments/ID":
                return file(p[1]);
            default:
                break;
        }
        if (p.length < 2 || !p[0].equals("sessions")) {
            throw new Refusal(404, "URL_NOT_FOUND", "no such path: " + rest);
        }
        JsonObject session = sessions.get(p[1]);
        if (session == null) {
            throw new Refusal(404, "RESOURCE_NOT_FOUND", "no such session: " + p[1]);
        }
        List<JsonObject> list = messages.get(p[1]);
        switch (shape) {
            case "GET sessions/ID":
                return session;
            case "PATCH sessions/ID":
                return patch(session, JsonParser.parseString(body).getAsJsonObject());
            case "PATCH sessions/ID/markAsRead":
                return markAsRead(session, list, JsonParser.parseString(body).getAsJsonObject().get("lastSeenMessageId").getAsString());
            case "GET sessions/ID/messages": {
                List<JsonObject> found = modifiedAfter(list, "statusUpdatedTime", q.get("modifiedAfter"));
                int from = q.get("from") == null ? 1 : Integer.parseInt(q.get("from"));
                int limit = q.get("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(q.get("limit"));
                // A range is of message indexes (1 is a session's first message), as the SDK's own store reads it.
                long last = (long) from + limit - 1;
                boolean hasMore = found.stream().anyMatch(m -> m.get("index").getAsLong() > last);
                found.removeIf(m -> m.get("index").getAsLong() < from || m.get("index").getAsLong() > last);
                return obj("data", array(found), "hasMore", hasMore);
            }
            case "POST sessions/ID/messages": {
                JsonObject post = JsonParser.parseString(body).getAsJsonObject();
                String text = string(post, "message");
                if (text == null || text.isBlank()) {
                    throw new Refusal(422, "INVALID_DATA", "message is required");
                }
                return reply(session, user, "TEXT", text, string(post, "replyToMessageId"), null);
            }
            case "GET sessions/ID/messages/ID":
                return find(list, p[3], "message");
            case "GET sessions/ID/messages/ID/fullContent":
                return find(list, p[3], "message").get("displayMessage").getAsString();
            case "DELETE sessions/ID/messages/ID":
                return status(find(list, p[3], "message"), "DELETED");
            case "POST sessions/ID/messages/ID/resend":
                return status(find(list, p[3], "message"), "SENT");
            case "GET sessions/ID/attachments": {
                JsonArray attachments = new JsonArray();
                list.stream().filter(m -> !m.get("attachment").isJsonNull()).forEach(m -> attachments.add(m.get("attachment")));
                return obj("data", attachments, "hasMore", false);
            }
            case "POST sessions/ID/attachments":
                return upload(session, user, exchange.getRequestHeaders().getFirst("Content-Type"), raw);
            case "GET sessions/ID/attachments/ID":
                return file(p[3]);
            default:
                throw new Refusal(404, "URL_NOT_FOUND", "no such path: " + method + " " + rest);
        }
    }

    /** The sessions the list's filters select, newest activity first. */
    private List<JsonObject> sessions(Map<String, String> q, String zuid) {
        List<String> statuses = csv(q.get("status"));
        List<String> channels = csv(q.containsKey("channelIds") ? q.get("channelIds") : q.get("channelId"));
        List<String> bots = csv(q.get("botIds"));
        List<String> extIds = csv(q.get("contactExtId") == null ? null : q.get("contactExtId").replace("+", ""));
        List<String> ids = csv(q.get("sessionIds"));
        String assignee = q.getOrDefault("assigneeFilter", "NONE");
        Predicate<JsonObject> keep = s -> (statuses == null || statuses.contains(s.get("status").getAsString()))
                && (channels == null || channels.contains(s.get("channelId").getAsString()))
                && (bots == null || bots.contains(string(s, "botId")))
                && (extIds == null || extIds.contains(String.valueOf(string(s.getAsJsonObject("actor"), "extId")).replace("+", "")))
                && (ids == null || ids.contains(s.get("id").getAsString()))
                && assigned(s, assignee, zuid);
        List<JsonObject> list = sessions();
        list.removeIf(keep.negate());
        return list;
    }

    private static boolean assigned(JsonObject session, String filter, String zuid) {
        switch (filter) {
            case "MINE":
                return zuid.equals(string(session, "agentId"));
            case "UNASSIGNED":
                return string(session, "agentId") == null && string(session, "botId") == null;
            case "BOT":
                return string(session, "botId") != null;
            default:
                return true;
        }
    }

    /** Counts of sessions by status for each assignee filter. */
    private JsonObject metrics(Map<String, String> q, String zuid) {
        List<String> channels = csv(q.get("channelIds"));
        String service = q.get("integrationServiceId");
        JsonObject assignee = new JsonObject();
        for (String filter : List.of("NONE", "MINE", "UNASSIGNED")) {
            JsonObject counts = new JsonObject();
            for (JsonObject s : sessions.values()) {
                if ((channels == null || channels.contains(s.get("channelId").getAsString()))
                        && (service == null || service.equals(s.get("integrationServiceId").getAsString()))
                        && assigned(s, filter, zuid)) {
                    String status = s.get("status").getAsString();
                    counts.addProperty(status, counts.has(status) ? counts.get(status).getAsInt() + 1 : 1);
                }
            }
            assignee.add(filter, counts);
        }
        return obj("assignee", assignee);
    }

    /** Assigns the session (agentId or botId, each key as sent) and sets its status. */
    private JsonObject patch(JsonObject session, JsonObject change) {
        for (String key : List.of("agentId", "botId", "status")) {
            if (change.has(key) && !(key.equals("status") && change.get(key).isJsonNull())) {
                session.add(key, change.get(key));
            }
        }
        String status = session.get("status").getAsString();
        session.addProperty("replyStatus", status.equals("ENDED") ? "SESSION_ENDED" : status.equals("BLOCKED") ? "SESSION_BLOCKED"
                : string(session, "agentId") == null && string(session, "botId") == null ? "UNASSIGNED" : "ACCEPTED");
        session.addProperty("lastActiveTime", now());
        String bot = string(session, "botId");
        String agent = string(session, "agentId");
        push(SESSION_UPDATE, obj("session", obj("id", session.get("id").getAsString(), "replyStatus", session.get("replyStatus").getAsString(),
                "status", status, "assigneeType", agent != null ? "AGENT" : bot != null ? "BOT" : "UNKNOWN",
                "assigneeId", agent != null ? agent : bot != null ? bot : "")));
        return session;
    }

    /** Marks the customer's messages up to the given one read; pushed as the session-read event. */
    private JsonObject markAsRead(JsonObject session, List<JsonObject> list, String lastSeenId) {
        long seen = find(list, lastSeenId, "message").get("index").getAsLong();
        int unread = 0;
        for (JsonObject message : list) {
            if (message.get("index").getAsLong() <= seen) {
                message.addProperty("isRead", true);
            } else if (!message.get("isRead").getAsBoolean()) {
                unread++;
            }
        }
        session.addProperty("unreadMessagesCount", unread);
        session.addProperty("agentLastActiveTime", now());
        push(SESSION_READ, obj("session", obj("id", session.get("id").getAsString(), "unreadMessagesCount", unread)));
        return session;
    }

    /** The canned message's text in the asked language, its {{n}} filled from the body parameters. */
    private JsonObject initiateSession(JsonObject channel, JsonObject request, JsonObject user) {
        JsonObject canned = find(list("alnoTor"), request.get("zensaRioId").getAsString(), "canned message");
        String receiver = string(request, "receiverId");
        if (receiver == null || receiver.isBlank()) {
            throw new Refusal(422, "INVALID_DATA", "receiverId is required");
        }
        String text = string(canned, "message");
        JsonElement translations = canned.get("translations");
        if (translations != null && translations.isJsonArray()) {
            for (JsonElement translation : translations.getAsJsonArray()) {
                if (translation.getAsJsonObject().get("language").getAsString().equals(string(request, "language"))) {
                    text = translation.getAsJsonObject().get("message").getAsString();
                }
            }
        }
        JsonObject parameters = request.has("parameters") && request.get("parameters").isJsonObject() ? request.getAsJsonObject("parameters") : new JsonObject();
        JsonArray values = parameters.has("bodyParams") && parameters.get("bodyParams").isJsonArray() ? parameters.getAsJsonArray("bodyParams") : new JsonArray();
        Matcher placeholder = Pattern.compile("\\{\\{(\\d+)\\}\\}").matcher(text == null ? "" : text);
        StringBuilder filled = new StringBuilder();
        while (placeholder.find()) {
            int n = Integer.parseInt(placeholder.group(1));
            String value = n >= 1 && n <= values.size() ? string(values.get(n - 1).getAsJsonObject(), "text") : null;
            placeholder.appendReplacement(filled, Matcher.quoteReplacement(value == null ? placeholder.group() : value.trim()));
        }
        placeholder.appendTail(filled);
        JsonObject session = openSession(channel.get("id").getAsString(), receiver, null);
        session.addProperty("agentId", user.get("zuid").getAsString());
        session.addProperty("status", "OPEN");
        session.addProperty("replyStatus", "ACCEPTED");
        session.addProperty("isTemplateSent", true);
        return reply(session, user, "TEMPLATE", filled.toString(), null, null);
    }

    /** A file sent by the agent: multipart fields message and replyToMessageId, part file. */
    private JsonObject upload(JsonObject session, JsonObject user, String contentType, byte[] raw) {
        String type = contentType == null ? "" : contentType;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !boundary.find()) {
            throw new Refusal(415, "INVALID_DATA", "multipart/form-data expected");
        }
        Map<String, Upload> parts = multipart(raw, boundary.group(1));
        Upload file = parts.get("file");
        if (file == null) {
            throw new Refusal(422, "INVALID_DATA", "the part file is required");
        }
        Upload message = parts.get("message");
        Upload replyTo = parts.get("replyToMessageId");
        return reply(session, user, "ATTACHMENT", message == null ? "" : new String(message.bytes(), StandardCharsets.UTF_8),
                replyTo == null ? null : new String(replyTo.bytes(), StandardCharsets.UTF_8), keep(session, file));
    }

    /** Keeps a session's file under a new id and returns its attachment record. */
    private JsonObject keep(JsonObject session, Upload file) {
        String id = String.valueOf(nextId.getAndIncrement());
        JsonObject attachment = obj("id", id, "name", file.name(), "size", String.valueOf(file.bytes().length), "type", file.type(),
                "createdTime", now(), "url", baseUrl + PREFIX + "sessions/" + session.get("id").getAsString() + "/attachments/" + id,
                "kind", "single.attachment");
        files.put(id, new StoredFile(attachment, file));
        return attachment;
    }

    /** The parts of a multipart body by name: each part's file name, type and bytes. */
    private static Map<String, Upload> multipart(byte[] raw, String boundary) {
        Map<String, Upload> parts = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String name = null;
            String fileName = null;
            String type = null;
            for (String header : part.substring(0, split).trim().split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = Pattern.compile("(?<![\\w*])name=\"?([^\";]+)\"?").matcher(header);
                    Matcher f = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(header);
                    name = n.find() ? n.group(1) : name;
                    fileName = f.find() ? f.group(1) : fileName;
                } else if (lower.startsWith("content-type:")) {
                    type = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            String content = part.substring(split + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            if (name != null) {
                if (type == null && fileName != null) {
                    type = URLConnection.guessContentTypeFromName(fileName);
                }
                parts.put(name, new Upload(fileName, type == null ? "application/octet-stream" : type,
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    private StoredFile file(String id) {
        StoredFile file = files.get(id);
        if (file == null) {
            throw new Refusal(404, "RESOURCE_NOT_FOUND", "no such attachment: " + id);
        }
        return file;
    }

    /** An agent's message in the session. */
    private JsonObject reply(JsonObject session, JsonObject user, String type, String text, String replyToId, JsonObject attachment) {
        if (!session.get("replyStatus").getAsString().equals("ACCEPTED") && !session.get("replyStatus").getAsString().equals("UNASSIGNED")) {
            throw new Refusal(422, session.get("replyStatus").getAsString(), "the session takes no replies");
        }
        JsonObject replyTo = replyToId == null || replyToId.isBlank() ? null : find(messages.get(session.get("id").getAsString()), replyToId, "message");
        JsonObject actor = obj("id", user.get("zuid").getAsString(), "name", user.get("full_name").getAsString(),
                "email", user.get("email").getAsString(), "type", "AGENT");
        return store(session, actor, "out", type, text, replyTo, attachment);
    }

    private JsonObject store(JsonObject session, JsonObject actor, String direction, String type, String text, JsonObject replyTo, JsonObject attachment) {
        List<JsonObject> list = messages.get(session.get("id").getAsString());
        String now = now();
        JsonObject quoted = replyTo == null ? null : replyTo.deepCopy();
        if (quoted != null) {
            quoted.add("replyToMessage", JsonNull.INSTANCE);
        }
        boolean out = direction.equals("out");
        JsonObject message = obj("id", String.valueOf(nextId.getAndIncrement()), "sessionId", session.get("id").getAsString(),
                "displayMessage", text, "createdTime", now, "statusUpdatedTime", now, "actor", actor, "direction", direction,
                "index", list.size() + 1, "replyToMessage", quoted, "attachment", attachment, "fullContentURL", null,
                "contentType", attachment == null ? "text/plain" : attachment.get("type").getAsString(),
                "status", out ? "SENT" : "DELIVERED", "info", null, "externalInfo", null, "location", null, "layout", null,
                "template", null, "meta", null, "isRead", out, "type", type, "action", null, "kind", "single.message");
        list.add(message);
        session.addProperty("messagesCount", list.size());
        session.addProperty("lastActiveTime", now);
        if (text != null && !text.isBlank()) {
            // The session's subject is its latest message, which the inbox shows as the row's preview
            session.addProperty("subject", text);
        }
        session.addProperty(out ? "agentLastActiveTime" : "contactLastActiveTime", now);
        if (!out) {
            session.addProperty("unreadMessagesCount", session.get("unreadMessagesCount").getAsInt() + 1);
        }
        pushMessage(session, message);
        return message;
    }

    /** The channel's news that an agent's message was not delivered: it turns FAILED, pushed as its message event. */
    public synchronized void undelivered(String sessionId, String messageId) {
        pushMessage(sessions.get(sessionId), status(find(messages.get(sessionId), messageId, "message"), "FAILED"));
    }

    private void pushMessage(JsonObject session, JsonObject message) {
        JsonObject assignee = obj("id", session.get("agentId").isJsonNull() ? "" : session.get("agentId").getAsString(),
                "type", session.get("agentId").isJsonNull() ? "" : "AGENT");
        push(MESSAGE_ADDED, obj("session", obj("id", session.get("id").getAsString(), "replyStatus", session.get("replyStatus").getAsString(),
                "status", session.get("status").getAsString(), "participantIds", new JsonArray()),
                "assignee", assignee, "message", message.toString()));
    }

    private static JsonObject status(JsonObject message, String status) {
        message.addProperty("status", status);
        message.addProperty("statusUpdatedTime", now());
        return message;
    }

    /** The phone number's session on the channel that is neither ended nor blocked, else a new unassigned one. */
    private JsonObject openSession(String channelId, String phone, String name) {
        JsonObject channel = find(list("channels"), channelId, "channel");
        String contactId = null;
        for (JsonObject session : sessions.values()) {
            if (phone.equals(string(session.getAsJsonObject("actor"), "phone"))) {
                contactId = session.get("contactId").getAsString();
                if (session.get("channelId").getAsString().equals(channelId)
                        && !List.of("ENDED", "BLOCKED").contains(session.get("status").getAsString())) {
                    return session;
                }
            }
        }
        contactId = contactId == null ? String.valueOf(nextId.getAndIncrement()) : contactId;
        String service = channel.getAsJsonObject("integrationService").get("id").getAsString();
        String now = now();
        JsonObject actor = obj("id", contactId, "extId", phone, "name", name == null ? phone : name, "phone", phone,
                "type", "END_USER", "extIdType", "PHONE_NUMBER", "contactId", contactId, "channelType", service);
        JsonObject session = obj("id", String.valueOf(nextId.getAndIncrement()), "channelId", channelId, "status", "CREATED",
                "createdTime", now, "lastActiveTime", now, "agentId", null, "botId", null, "actor", actor, "subject", null,
                "messagesCount", 0, "unreadMessagesCount", 0, "replyStatus", "UNASSIGNED", "integrationServiceId", service,
                "contactId", contactId, "agentLastActiveTime", now, "contactLastActiveTime", now, "meta", null,
                "kind", "single.session", "serviceInfo", null, "isTemplateSent", false);
        sessions.put(session.get("id").getAsString(), session);
        messages.put(session.get("id").getAsString(), new ArrayList<>());
        return session;
    }

    private static JsonObject contactActor(JsonObject session) {
        return session.getAsJsonObject("actor").deepCopy();
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(name).forEach(item -> list.add(item.getAsJsonObject()));
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String id, String what) {
        for (JsonObject item : list) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new Refusal(404, "RESOURCE_NOT_FOUND", "no such " + what + ": " + id);
    }

    /** Items whose time field is after the given time (epoch milliseconds or ISO); all when none is given. */
    private static List<JsonObject> modifiedAfter(List<JsonObject> list, String field, String after) {
        List<JsonObject> found = new ArrayList<>(list);
        if (after != null && !after.isBlank()) {
            Instant since = after.matches("\\d+") ? Instant.ofEpochMilli(Long.parseLong(after)) : Instant.parse(after);
            found.removeIf(item -> !Instant.parse(item.get(field).getAsString()).isAfter(since));
        }
        return found;
    }

    /** A page of the list: from is 1-based, limit the page size; {data, hasMore}. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> q) {
        int from = Math.max(1, q.get("from") == null ? 1 : Integer.parseInt(q.get("from")));
        int limit = q.get("limit") == null ? list.size() : Integer.parseInt(q.get("limit"));
        int start = Math.min(from - 1, list.size());
        int end = (int) Math.min((long) start + limit, list.size());
        return obj("data", array(list.subList(start, end)), "hasMore", end < list.size());
    }

    private static List<String> csv(String value) {
        return value == null || value.isBlank() ? null : Arrays.asList(value.split(","));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    /** An object of key, value pairs; values are JSON elements, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement element ? element
                    : value instanceof Number number ? new JsonPrimitive(number)
                    : value instanceof Boolean bool ? new JsonPrimitive(bool) : new JsonPrimitive(value.toString()));
        }
        return object;
    }

    public static void main(String[] args) throws IOException {
        AccountsStub accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"));
        ChatStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, accounts,
                Path.of(args.length > 1 ? args[1] : "stubs/data/chat.json"));
        System.out.println("accounts " + accounts.baseUrl + "\nchat " + stub.baseUrl);
    }
}
