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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working stand-in for the app's REST API (/fsm/v1 and /_internal/fsm/v1), for testing and
 * running the app under the host (Robolectric). It is not the vendor's server. Records of any
 * module are kept in memory, seeded from "records" of stubs/data/api.json; the other answers come
 * from the same file. Every request needs an access token that AccountsStub issued ("Bearer T" or
 * "Zoho-oauthtoken T"), else 401 {"code":"INVALID_TOKEN"}. Served under /fsm/v1:
 * <pre>
 *   GET    MODULE?page&amp;per_page&amp;sort_by&amp;sort_order&amp;ids&amp;cvid   {"data":[..],"info":{..}}, 204 when empty
 *   POST   MODULE/bulk?same, multipart "filters" tree   GET MODULE/search?criteria=..
 *   GET    MODULE/actions/search?startDateTime&amp;endDateTime&amp;paging, sort: scheduled in the window
 *   GET|PUT users/preference?feature=F   a list's saved preferences
 *   POST   coql {"select_query":..}                     GET|POST MODULE/actions/count?cvid
 *   POST   MODULE {"data":[..]} (201; one with a stored id changes it)   GET|PUT|DELETE MODULE/ID   PUT MODULE {"data":[{id,..}]}
 *   GET    MODULE/ID?require=html (html_string: its module's template merged)   POST MODULE/ID/Notes (Parent_Id: it)
 *   POST|DELETE MODULE/ID/pinNotes?notes=NOTE   pins or unpins the note ($is_pinned)
 *   GET    org, organizations, users?type=.., users/ID (PUT changes it), settings/profiles/ID, settings/modules,
 *          settings/related_lists?module, settings/custom_views[?module | /ID],
 *          _core/settings/layouts?module&amp;layout
 *   GET    settings/variables?variable=A,B, settings/featureaccess?featurename=A,B (org settings),
 *          settings/fields?module (the fields of its layouts), settings/web_tabs, settings/holidays,
 *          currencies, books/org (the finance org's settings), books/get_invoices?invoiceIds=A,B (its invoices),
 *          books/getInvoices?name (the invoices whose number holds it, all without),
 *          books/invoice/ID (one of them), books/email_template?invoiceId (its email from the org's template),
 *          books/invoice_html?invoiceId (its document: number, lines and total, as HTML),
 *          books/get_payment?paymentId&amp;accept=pdf (a payment's receipt PDF)
 *          books/invoice_edit_fields (the org's invoice settings, which a new work order takes as its Config)
 *   POST   books/email_invoice (multipart JSONString)   the invoice emailed: the mail kept on the invoice
 *   GET    settings/convertion/mapping?from&amp;to (the fields a record made from another takes)
 *   GET    templates?module&amp;type (its print templates; with no type its mail templates)   templates/mergeTemplateWithRecord?templateId&amp;entId&amp;module
 *          (the mail template merged with the record: {"body"})   MODULE/ID/actions/preview|print|download?templateId[&amp;type=pdf]  the template merged with the record, as HTML or PDF   POST notifications/register?user_id&amp;token..
 *   GET    serviceResource/availability?territory|sr_ids&amp;start_date&amp;end_date&amp;name&amp;exempt_appointment..   the territory's (or those) resources, free or busy then
 *   GET    settings/appointment_limit (this month's appointments and invoices vs the edition's, and credits past it)   GET MODULE/ID/RELATED (records whose lookup points at ID;
 *          RELATED may be a related list of the module's settings that names its records' module as related_module)   GET MODULE/ID/download?accept=pdf  its PDF
 *   POST   invoice|retainer_invoice/ID/payments_received {"data":[..]}   a payment: a Payments_Received record, off the invoice's balance
 *   GET    Service_Appointments/ID/Overlapping_Appointments   its owner's other appointments whose times overlap it (GET Service_Appointments/ID counts them)
 *   GET    Service_Appointments/ID/Time_Sheets (no page)   its time sheets' summary: users, count, billable, other and all hours, labour cost
 *   PUT    Service_Appointments/ID/actions/reschedule {"data":[..]}   refused DUPLICATE_SERVICE_RESOURCE_SELECTION when a resource sent is
 *          also a member of a crew sent, SERVICE_RESOURCE_NOT_AVAILABLE while a resource sent is booked then
 *   GET    Job_Sheets/jobsheetsYetToBeCreatedServices?appointment=ID   the job sheets the appointment's services still need
 *   GET    settings/job_sheets?status&amp;services   the job sheet forms   PUT settings/job_sheets/services?gartelor=ID {"Services":[..]}   a form (un)linked to services
 *   GET    Work_Orders/ID (its Appointments_X_Services: a row for each appointment whose Work_Order it is)
 *   GET    notifications?view&amp;status&amp;query_string&amp;per_page&amp;page_no   PUT notifications/ID|VIEW/markAsRead
 *   GET|POST user/actions/checkin[?force_checkin]   POST user/actions/checkout   the user's attendance
 *   POST   Trips/start {"data":[..]}   PUT Trips/end {"data":[{id,..}]}   a trip's start (a new record, Start_Time now) and end (End_Time now)
 *   GET    MODULE/ID/actions/blueprint/transitions[?fieldname]   the transitions open from the record's state in its
 *          module's blueprint (data file "blueprints"), 204 when none   PUT MODULE/ID[/actions/blueprint] {"blueprint":[..]}
 *          the transition made: its field takes the next state, the data sent is stored (Notes as a note, Emails sent as mails)
 *   POST   MODULE/ID/actions/send_mail {"data":[mail]}   each mail sent: an Emails record of the record with its HTML and recipients
 *   PUT    ServiceReports/ID/actions/resend {"data":mail}   the report mailed: an Emails record of the report
 *   GET    Estimates/ID (its LineItemOptions: the options whose Estimate is it)   PUT LineItemOptions/ID/actions/markdefault
 *          (the estimate's default option: its others no longer are)   PUT LineItemOptions/ID/actions/rename {"Option_Name"}
 *   GET    /_internal/fsm/v1/picklistValuesMap   each pick list value of the layouts' fields, shown value to stored value
 *   POST   stratus/uploadObject (multipart file, file_id)   GET|POST stratus/downloadObject?file_id  the object store (or a service report's PDF,
 *          or its page as HTML: the file its Service_Report_Html names, which a report gets as it is created)
 *   settings/messages/.., settings/sessions/.., im/org   handed on to the chat stand-in (ChatStub) when one is set
 *   POST   settings/downgraded_permissions/approve   the permissions the edition took away, approved: the organisations keep none
 *   GET    subscription_details   the edition (licence) check: always an expired, ended trial
 *   PUT    /_internal/fsm/v1/settings/subscription   an edition change: always refused (403)
 * </pre>
 */
public final class ApiStub {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** A request the server refuses, answered in the app's error form {"code","message"}. */
    static final class Refusal extends RuntimeException {
        final int status;
        final String code;
        /** What the refusal is about, for the app to show (null: nothing more). */
        final JsonObject details;

        Refusal(int status, String code, String message) {
            this(status, code, message, null);
        }

        Refusal(int status, String code, String message, JsonObject details) {
            super(message);
            this.status = status;
            this.code = code;
            this.details = details;
        }
    }

    private final HttpServer server;
    public final String baseUrl;
    /** The chat stand-in that answers the messaging paths, once the start command or a test sets it. */
    public volatile ChatStub chat;
    /** While set, every request is answered 503 {"code":"UNDER_MAINTENANCE"}, as the server in maintenance. */
    public volatile boolean inMaintenance;
    /** The headers of the last request that reached the server. */
    public volatile com.sun.net.httpserver.Headers lastHeaders;
    /** The path and query of each request that reached the server, in order. */
    public final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AccountsStub accounts;
    private final JsonObject data;
    private final Map<String, Map<String, JsonObject>> records = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();
    /** The object store's files by file id. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The notifications of the data file, with their read state. */
    private final JsonArray notifications;
    /** The open check-in (its log's id) per user id. */
    private final Map<String, String> checkIns = new ConcurrentHashMap<>();
    /** Push registrations by instance id. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(4_000_000_000_001L);
    /** The signed-in user of the request being answered, whom the records it creates name as their creator. */
    private final ThreadLocal<JsonObject> caller = new ThreadLocal<>();

    private ApiStub(HttpServer server, AccountsStub accounts, JsonObject data) {
        this.server = server;
        this.accounts = accounts;
        this.data = data;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        this.notifications = data.getAsJsonArray("notifications").deepCopy();
        for (Map.Entry<String, JsonElement> module : data.getAsJsonObject("records").entrySet()) {
            for (JsonElement record : module.getValue().getAsJsonArray()) {
                String id = record.getAsJsonObject().get("id").getAsString();
                table(module.getKey()).put(id, durations(module.getKey(), priced(module.getKey(), record.getAsJsonObject().deepCopy())));
                nextId.accumulateAndGet(Long.parseLong(id) + 1, Math::max);
            }
        }
    }

    /** Binds 127.0.0.1 on the given port (0 picks a free one); tokens are checked with accounts. */
    public static ApiStub start(int port, AccountsStub accounts, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiStub stub = new ApiStub(server, accounts, data);
        server.createContext("/", stub::handle);
        server.start();
        accounts.apiDomain = stub.baseUrl;
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, JsonObject> table(String module) {
        return records.computeIfAbsent(module, key -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            lastHeaders = exchange.getRequestHeaders();
            asked.add(exchange.getRequestURI().toString());
            if (inMaintenance) {
                throw new Refusal(503, "UNDER_MAINTENANCE", "the service is down for maintenance");
            }
            JsonObject user = accounts.userForAccessToken(AccountsStub.bearer(exchange.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                throw new Refusal(401, "INVALID_TOKEN", "invalid oauth token");
            }
            caller.set(user);
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = Http.params(exchange, body);
            if (path.equals("fsm/v1/stratus/downloadObject")) {
                // The object store's file, as the bytes that were uploaded
                byte[] file = objects.get(q.getOrDefault("file_id", ""));
                if (file == null) {
                    // A service report's PDF (the file its Service_Report_PDF names), made from the report's printed form
                    file = reportNaming("Service_Report_PDF", q.get("file_id"))
                            .map(report -> pdf(report.get("html_string").getAsString()).getBytes(StandardCharsets.US_ASCII)).orElse(null);
                }
                JsonObject report = file != null ? null : reportNaming("Service_Report_Html", q.get("file_id")).orElse(null);
                if (report != null) {
                    // A service report's page (the file its Service_Report_Html names), rendered from the report's values
                    Http.send(exchange, 200, "text/html", reportHtml(report));
                    return;
                }
                if (file == null) {
                    throw new Refusal(404, "INVALID_DATA", "no object " + q.get("file_id"));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (path.matches("fsm/v1/\\w+/\\d+/actions/(preview|print|download)")) {
                // A print template merged with the record: each ${Field} gives way to the field's value
                String[] p = path.split("/");
                JsonArray template = select("templates", "template_id", q.getOrDefault("templateId", ""));
                JsonObject record = table(p[2]).get(p[3]);
                if (template.isEmpty() || record == null) {
                    throw new Refusal(404, "INVALID_DATA", "no template " + q.get("templateId") + " or record " + p[3]);
                }
                String merged = merged(template.get(0).getAsJsonObject(), record);
                if (p[5].equals("download") && "pdf".equals(q.get("type"))) {
                    // The download of the record in the template as a PDF file
                    Http.send(exchange, 200, "application/pdf", pdf(merged));
                    return;
                }
                Http.send(exchange, 200, "text/html", merged);
                return;
            }
            JsonElement answer = path.equals("fsm/v1/stratus/uploadObject")
                    ? upload(exchange.getRequestHeaders().getFirst("Content-Type"), raw)
                    : route(exchange, path, q, body, user);
            if (answer == null) {
                Http.empty(exchange, 204);
            } else {
                boolean created = exchange.getRequestMethod().equals("POST") && path.matches("fsm/v1/\\w+") && !path.equals("fsm/v1/coql");
                Http.json(exchange, created ? 201 : 200, answer);
            }
        } catch (Refusal e) {
            JsonObject error = obj("code", e.code, "message", e.getMessage(), "status", "error");
            if (e.details != null) {
                error.add("details", e.details);
            }
            Http.json(exchange, e.status, error);
        } catch (RuntimeException e) {
            Http.json(exchange, 400, obj("code", "INVALID_DATA", "message", String.valueOf(e.getMessage()), "status", "error"));
        }
    }

    private JsonElement route(HttpExchange exchange, String path, Map<String, String> q, String body, JsonObject user) {
        String method = exchange.getRequestMethod();
        if (path.equals("_internal/fsm/v1/settings/subscription")) {
            throw new Refusal(403, "LICENSE_EXPIRED", "the trial has expired; the edition cannot be changed");
        }
        if (path.equals("_internal/fsm/v1/picklistValuesMap")) {
            return obj("data", picklistValues());
        }
        String rest = path.startsWith("fsm/v1/") ? path.substring("fsm/v1/".length()) : "";
        String[] p = rest.split("/");
        String last = p[p.length - 1];
        switch (rest) {
            case "subscription_details":
                // The record the sync page's licence check reads: always an expired, ended trial, its expiry date past, with this
                // month's appointments and invoices against the edition's limits (data file "appointment_limit", "invoice_limit")
                return obj("data", obj("current_edition", "Professional", "original_edition", "Free", "is_trial", true,
                        "is_paid_trial", false, "trial_expired", true, "license_paused", false, "max_trials_given", true, "expiry_date", "2025-05-31",
                        "appointments_count_vs_limit", obj("count", createdThisMonth("Service_Appointments"), "limit", data.getAsJsonObject("appointment_limit").get("per_month")),
                        "invoices_count_vs_limit", obj("count", createdThisMonth("Invoices"), "limit", data.getAsJsonObject("invoice_limit").get("per_month"))));
            case "organizations":
                return obj("organizations", data.get("organizations"));
            case "settings/downgraded_permissions/approve":
                for (JsonElement org : data.getAsJsonArray("organizations")) {
                    org.getAsJsonObject().remove("$downgraded_permissions");
                }
                return obj("code", "SUCCESS");
            case "org":
                return obj("data", array(org(exchange.getRequestHeaders().getFirst("x-fsm-org"))));
            case "users":
                return users(q, user);
            case "settings/modules":
                return obj("data", data.get("modules"));
            case "settings/custom_views":
                return obj("custom_views", select("custom_views", "module", q.get("module")));
            case "settings/related_lists":
                return obj("related_lists", select("related_lists", "module", q.get("module")));
            case "_core/settings/layouts":
                if (q.containsKey("layoutid")) {
                    // One layout by its id, as by its name
                    JsonArray byId = select("layouts", "id", q.get("layoutid"));
                    return byId.isEmpty() ? null : obj("data", obj("layout", byId.get(0)));
                }
                // With extra_layouts (the service report's feedback forms) every layout of the module
                return layouts(q.get("module"), "true".equals(q.get("extra_layouts")) ? "" : q.getOrDefault("layout", ""));
            case "settings/job_sheets": {
                // The org's job sheet forms (data file "job_sheets") of the status asked (ALL: each), and of the service asked
                JsonArray forms = new JsonArray();
                String status = q.getOrDefault("status", "ALL");
                for (JsonElement form : data.getAsJsonArray("job_sheets")) {
                    if ((status.equals("ALL") || status.equals(form.getAsJsonObject().get("status").getAsString()))
                            && (q.get("services") == null || pointsAt(form.getAsJsonObject().get("services"), q.get("services")))) {
                        forms.add(form);
                    }
                }
                return obj("job_sheets", forms);
            }
            case "settings/job_sheets/services": {
                // The form linked to each service sent ({"Services":[{"id"}]}), or unlinked from one sent with "$delete": true
                JsonArray found = select("job_sheets", "id", q.getOrDefault("gartelor", ""));
                if (found.isEmpty()) {
                    throw new Refusal(404, "INVALID_DATA", "no job sheet " + q.get("gartelor"));
                }
                JsonArray services = found.get(0).getAsJsonObject().getAsJsonArray("services");
                synchronized (services) {
                    for (JsonElement sent : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Services")) {
                        String id = sent.getAsJsonObject().get("id").getAsString();
                        services.asList().removeIf(service -> pointsAt(service, id));
                        if (!(sent.getAsJsonObject().has("$delete") && sent.getAsJsonObject().get("$delete").getAsBoolean())) {
                            JsonObject product = table("Products").get(id);
                            services.add(obj("id", id, "name", product == null ? null : nameOf(product)));
                        }
                    }
                }
                return obj("data", obj("message", "success"));
            }
            case "Job_Sheets/jobsheetsYetToBeCreatedServices":
                return jobSheetsToCreate(q.getOrDefault("appointment", ""));
            case "coql":
                return coql(body);
            case "settings/variables":
                return variables(q.getOrDefault("variable", ""));
            case "settings/featureaccess":
                return featureAccess(q.getOrDefault("featurename", ""));
            case "settings/fields":
                return obj("fields", fields(q.get("module")));
            case "settings/web_tabs":
                return obj("modules", data.get("web_tabs"));
            case "settings/holidays":
                return obj("holidays", data.get("holidays"));
            case "currencies":
                return obj("data", obj("currencies", data.get("currencies")));
            case "books/org":
                // The finance (books) org's settings, in the form of a finance function's answer
                return obj("status_code", "200", "response", array(data.get("books_org")));
            case "books/get_invoices": {
                // The finance invoices of the ids asked, in a finance function's answer: its JSON as text
                JsonArray invoices = new JsonArray();
                for (String id : q.getOrDefault("invoiceIds", "").split(",")) {
                    select("books_invoices", "invoice_id", id).forEach(invoice -> invoices.add(listed(invoice)));
                }
                return obj("response", obj("message", "success", "invoices", invoices).toString());
            }
            case "books/getInvoices": {
                // The org's finance invoices whose number holds the name asked (all without one), in a finance function's answer
                JsonArray invoices = new JsonArray();
                for (JsonElement invoice : data.getAsJsonArray("books_invoices")) {
                    if (invoice.getAsJsonObject().get("invoice_number").getAsString().toLowerCase().contains(q.getOrDefault("name", "").toLowerCase())) {
                        invoices.add(listed(invoice));
                    }
                }
                return obj("response", obj("message", "success", "invoices", invoices).toString());
            }
            case "books/email_template": {
                // A finance invoice's email as the org's template (data file "invoice_email") gives it, in a finance function's answer
                JsonArray found = select("books_invoices", "invoice_id", q.getOrDefault("invoiceId", ""));
                return obj("response", (found.isEmpty() ? obj("message", "no invoice " + q.get("invoiceId"))
                        : obj("message", "success", "data", invoiceEmail(found.get(0).getAsJsonObject()))).toString());
            }
            case "books/invoice_html": {
                // A finance invoice's document, made from the invoice as it stands: {"code","response":HTML}
                JsonArray found = select("books_invoices", "invoice_id", q.getOrDefault("invoiceId", ""));
                return found.isEmpty() ? obj("code", "failure", "message", "no invoice " + q.get("invoiceId"))
                        : obj("code", "success", "response", invoiceHtml(found.get(0).getAsJsonObject()));
            }
            case "books/invoice_edit_fields":
                // The finance org's invoice settings (data file "invoice_settings"), in a finance function's answer
                return obj("response", obj("message", "success", "invoice_settings", data.get("invoice_settings")).toString());
            case "books/email_invoice":
                return emailInvoice(multipartField(exchange.getRequestHeaders().getFirst("Content-Type"), body, "JSONString"));
            case "books/get_payment":
                // A payment's receipt by its finance-side id, as a finance function answers a PDF
                return "pdf".equals(q.get("accept")) ? download("Payments_Received", q.get("paymentId")) : null;
            case "templates":
                return obj("templates", select(q.get("type") == null ? "email_templates" : "templates", "module", q.get("module")));
            case "templates/mergeTemplateWithRecord": {
                JsonArray template = select("email_templates", "templateId", q.getOrDefault("templateId", ""));
                JsonObject record = table(q.getOrDefault("module", "")).get(q.getOrDefault("entId", ""));
                if (template.isEmpty() || record == null) {
                    throw new Refusal(404, "INVALID_DATA", "no template " + q.get("templateId") + " or record " + q.get("entId"));
                }
                return obj("body", merged(template.get(0).getAsJsonObject(), record));
            }
            case "settings/convertion/mapping":
                // Which fields of a record of one module go to the record of another made from it
                for (JsonElement mapping : data.getAsJsonArray("conversion_mappings")) {
                    JsonObject m = mapping.getAsJsonObject();
                    if (m.get("from").getAsString().equals(q.get("from")) && m.get("to").getAsString().equals(q.get("to"))) {
                        return obj("code", "success", "details", m.get("details"));
                    }
                }
                throw new Refusal(404, "INVALID_DATA", "no mapping from " + q.get("from") + " to " + q.get("to"));
            case "notifications/register":
                return register(q);
            default:
                break;
        }
        if (p.length == 3 && rest.startsWith("books/invoice/")) {
            // One finance invoice, in a finance function's answer: {"invoice": I} as text
            JsonArray found = select("books_invoices", "invoice_id", last);
            return found.isEmpty() ? null : obj("response", obj("invoice", found.get(0)).toString());
        }
        ChatStub messaging = chat;
        if (messaging != null) {
            // The messaging paths (the WhatsApp inbox, channels, FSM templates) are the chat store's
            JsonElement answer = messaging.inbox(method, rest, q, body, user, (module, id) -> table(module).get(id));
            if (answer != null) {
                return answer;
            }
        }
        if (rest.equals("users/preference")) {
            return preference(method, q.get("feature"), body);
        }
        if (rest.equals("user/actions/checkin") || rest.equals("user/actions/checkout")) {
            return attendance(method, last, Boolean.parseBoolean(q.get("force_checkin")), body, user);
        }
        if (rest.equals("notifications")) {
            return notifications(q);
        }
        if (p.length == 3 && p[0].equals("notifications") && p[2].equals("markAsRead") && method.equals("PUT")) {
            return markAsRead(p[1]);
        }
        if (rest.equals("serviceResource/availability")) {
            return availability(q);
        }
        if (rest.equals("settings/appointment_limit")) {
            // The edition's appointments a month (data file "appointment_limit"): those created this month
            // count, and the ones past the limit take its appointment credits; and its invoices a month ("invoice_limit")
            JsonObject limit = data.getAsJsonObject("appointment_limit");
            long count = createdThisMonth("Service_Appointments");
            return obj("data", obj("appointments_count_vs_limit", obj("count", count, "limit", limit.get("per_month"),
                    "credit_count", Math.max(0, count - limit.get("per_month").getAsInt()), "credit_limit", limit.get("credits")),
                    "invoices_count_vs_limit", obj("count", createdThisMonth("Invoices"), "limit", data.getAsJsonObject("invoice_limit").get("per_month"))));
        }
        if (p.length == 5 && rest.endsWith("/actions/blueprint/transitions")) {
            return transitions(p[0], p[1], q.get("fieldname"));
        }
        if (p.length == 4 && rest.endsWith("/actions/blueprint") && method.equals("PUT")) {
            return transition(p[0], p[1], q.get("fieldname"), body);
        }
        if (p.length == 4 && rest.endsWith("/actions/send_mail") && method.equals("POST")) {
            return sendMail(p[0], p[1], records(body));
        }
        if (p.length == 4 && p[0].equals("ServiceReports") && last.equals("resend") && method.equals("PUT")) {
            return resend(p[1], body);
        }
        if (p.length == 4 && p[0].equals("LineItemOptions") && p[2].equals("actions") && method.equals("PUT")) {
            return lineItemOption(p[1], last, body);
        }
        if (p.length == 4 && p[0].equals("Service_Appointments") && rest.endsWith("/actions/reschedule") && method.equals("PUT")) {
            return reschedule(p[1], body);
        }
        if (p.length == 3 && last.equals("download") && "pdf".equals(q.get("accept"))) {
            return download(p[0], p[1]);
        }
        if (p.length == 3 && p[0].equals("Service_Appointments") && last.equals("Overlapping_Appointments") && method.equals("GET")) {
            JsonObject appointment = table(p[0]).get(p[1]);
            JsonArray overlaps = new JsonArray();
            if (appointment != null) {
                overlapping(appointment).forEach(overlaps::add);
            }
            return appointment == null ? null : obj("data", overlaps);
        }
        if (p.length == 3 && p[0].equals("Service_Appointments") && last.equals("Time_Sheets") && method.equals("GET") && !q.containsKey("page")) {
            return timeSheetSummary(p[1]);
        }
        if (p.length == 3 && p[1].matches("\\d+") && method.equals("GET")) {
            return related(p[0], p[1], p[2], q);
        }
        if (p.length == 3 && p[1].matches("\\d+") && last.equals("Attachments")) {
            return attachments(method, p[0], p[1], body);
        }
        if (p.length == 3 && p[0].matches("invoice|retainer_invoice") && last.equals("payments_received") && method.equals("POST")) {
            return payment(p[1], body);
        }
        if (p.length == 3 && p[0].equals("Work_Orders") && last.equals("createInvoice") && method.equals("POST")) {
            return createInvoice(p[1], q, user);
        }
        if (p.length == 3 && p[1].matches("\\d+") && method.equals("POST") && last.equals("Notes")) {
            return note(p[0], p[1], body);
        }
        if (p.length == 3 && p[1].matches("\\d+") && last.equals("pinNotes")) {
            JsonObject note = table("Notes").get(q.get("notes"));
            if (note == null) {
                throw new Refusal(400, "INVALID_DATA", "no note " + q.get("notes"));
            }
            note.addProperty("$is_pinned", method.equals("POST"));
            return obj("data", array(detail("record updated", note)));
        }
        switch (rest.replaceFirst("/[^/]+$", "/ID")) {
            case "users/ID":
            case "settings/profiles/ID":
            case "settings/custom_views/ID":
                JsonArray found = select(p[p.length - 2], "id", last);
                if (method.equals("PUT") && rest.startsWith("users/") && !found.isEmpty()) {
                    // A user's own details change ({"users":[..]} as the profile form sends them): the fields sent replace the stored ones
                    JsonObject stored = found.get(0).getAsJsonObject();
                    JsonObject sent = records(body).get(0).getAsJsonObject();
                    JsonObject changes = sent.has("users") ? sent.getAsJsonArray("users").get(0).getAsJsonObject() : sent;
                    synchronized (stored) {
                        changes.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
                        stored.addProperty("id", last);
                    }
                    return success("user updated", array(obj("code", "SUCCESS", "status", "success", "details", obj("id", last))));
                }
                return found.isEmpty() ? null : obj(p[p.length - 2], found);
            default:
                break;
        }
        if (!p[0].matches("[A-Za-z]\\w*") || p.length > 3) {
            throw new Refusal(404, "INVALID_URL_PATTERN", "no such path: " + path);
        }
        String module = p[0];
        if (module.equals("Trips") && p.length == 2 && (method + " " + last).matches("POST start|PUT end")) {
            // A trip started: a new Trips record from now on; ended: the record the body names takes its fields and ends now
            return last.equals("start") ? create(module, stamped(body, "Start_Time"), null) : update(module, null, stamped(body, "End_Time"));
        }
        String call = method + " " + (p.length == 1 ? "" : p.length == 2 && !last.equals("search") && !last.equals("bulk") ? "ID" : rest.substring(module.length() + 1));
        switch (call) {
            case "GET ":
                return list(module, q, null);
            case "POST ":
                JsonArray sent = records(body);
                if (!sent.isEmpty() && sent.get(0).getAsJsonObject().has("id") && table(module).containsKey(sent.get(0).getAsJsonObject().get("id").getAsString())) {
                    // A record that names a stored one by its id changes it (an upsert)
                    return update(module, null, body);
                }
                return create(module, body, q.get("form_id"));
            case "PUT ":
                return update(module, null, body);
            case "GET search":
                return list(module, q, q.get("criteria") == null ? null : Criteria.parse(q.get("criteria")));
            case "GET actions/search":
                return list(module, q, scheduledWithin(q.get("startDateTime"), q.get("endDateTime")));
            case "POST bulk":
                String filters = multipartField(exchange.getRequestHeaders().getFirst("Content-Type"), body, "filters");
                return list(module, q, filters == null ? null : Filters.of(JsonParser.parseString(filters).getAsJsonObject()));
            case "GET actions/count":
            case "POST actions/count":
                return obj("count", rows(module, q.get("ids"), q.get("cvid"), null).size());
            case "GET ID":
                JsonObject record = table(module).get(last);
                JsonArray template = select("templates", "module", module);
                if (record != null && "html".equals(q.get("require")) && !template.isEmpty()) {
                    // The record with its module's print template merged, as html_string
                    record = record.deepCopy();
                    record.addProperty("html_string", merged(template.get(0).getAsJsonObject(), record));
                }
                if (record != null && module.equals("Products")) {
                    // A service with its tasks, as the server gives them: the Service_Tasks whose Service is the product
                    record = record.deepCopy();
                    JsonArray tasks = new JsonArray();
                    rows("Service_Tasks", null, null, task -> task.has("Service") && pointsAt(task.get("Service"), last)).forEach(tasks::add);
                    record.add("Service_Tasks", tasks);
                }
                if (record != null && module.equals("Estimates")) {
                    // An estimate with its line item options: the LineItemOptions whose Estimate is it
                    record = record.deepCopy();
                    JsonArray options = new JsonArray();
                    rows("LineItemOptions", null, null, option -> option.has("Estimate") && pointsAt(option.get("Estimate"), last)).forEach(options::add);
                    record.add("LineItemOptions", options);
                }
                if (record != null && module.equals("Work_Orders")) {
                    // A work order with its appointments' links, as the server gives them: besides its own, a row for each appointment whose Work_Order it is
                    record = record.deepCopy();
                    JsonArray links = record.has("Appointments_X_Services") ? record.getAsJsonArray("Appointments_X_Services") : new JsonArray();
                    rows("Service_Appointments", null, null, appointment -> appointment.has("Work_Order") && pointsAt(appointment.get("Work_Order"), last))
                            .forEach(appointment -> links.add(obj("id", appointment.get("id"), "Service_Appointment", obj("id", appointment.get("id"), "name", appointment.get("Name")))));
                    record.add("Appointments_X_Services", links);
                }
                if (record != null && module.equals("Service_Appointments")) {
                    record = record.deepCopy();
                    record.addProperty("Overlapping_Appointments", String.valueOf(overlapping(record).size()));
                }
                return record == null ? null : obj("data", array(record));
            case "PUT ID":
                return body.startsWith("{\"blueprint\"") ? transition(module, last, null, body) : update(module, last, body);
            case "DELETE ID":
                return delete(module, last);
            default:
                throw new Refusal(404, "INVALID_URL_PATTERN", "no such path: " + method + " " + path);
        }
    }

    /**
     * An invoice made from a work order (form fields "invoice", the invoice's fields as JSON, and "line_items",
     * the ids of the work order's line items it bills): a new Invoices record linked to the work order, created by the user,
     * and its finance-side invoice (books_invoices) of the billed lines, whose id the record holds as ZBilling_InvoiceId.
     */
    private JsonElement createInvoice(String workOrderId, Map<String, String> q, JsonObject user) {
        JsonObject workOrder = table("Work_Orders").get(workOrderId);
        if (workOrder == null) {
            throw new Refusal(400, "INVALID_DATA", "no Work_Orders record " + workOrderId);
        }
        JsonObject invoice = JsonParser.parseString(q.getOrDefault("invoice", "{}")).getAsJsonObject();
        invoice.add("Work_Order", obj("id", workOrderId, "name", workOrder.get("Name")));
        invoice.add("Line_Items", JsonParser.parseString(q.getOrDefault("line_items", "[]")));
        invoice.add("Created_By", obj("id", user.get("id"), "name", user.get("full_name")));
        if (!invoice.has("Name")) {
            invoice.addProperty("Name", nextName("Invoices"));
        }
        // Its customer is the work order's contact's company, and a payment can be recorded against it
        JsonObject contact = workOrder.has("Contact") && workOrder.get("Contact").isJsonObject() ? table("Contacts").get(workOrder.getAsJsonObject("Contact").get("id").getAsString()) : null;
        if (contact != null && contact.has("Company")) {
            invoice.add("Company_Id", contact.get("Company"));
        }
        invoice.add("record_actions", array(new JsonPrimitive("Record Payment")));
        invoice.add("ZBilling_InvoiceId", booksInvoice(workOrder, contact, invoice.getAsJsonArray("Line_Items"), invoice.get("Name").getAsString()).get("invoice_id"));
        return create("Invoices", obj("data", array(invoice)).toString(), null);
    }

    /**
     * A draft finance invoice in the org's base currency, numbered as given, dated today and due in 15 days, of the work order's lines whose ids are billed,
     * to the contact (when there is one) as its contact person.
     */
    private JsonObject booksInvoice(JsonObject workOrder, JsonObject contact, JsonArray billed, String number) {
        JsonArray lines = new JsonArray();
        double total = 0;
        for (String list : LINE_ITEMS) {
            for (JsonElement element : workOrder.has(list) ? workOrder.getAsJsonArray(list) : new JsonArray()) {
                JsonObject line = element.getAsJsonObject();
                if (!billed.contains(line.get("id"))) {
                    continue;
                }
                JsonObject item = line.has("Service") ? line.getAsJsonObject("Service") : line.getAsJsonObject("Part");
                double quantity = line.has("Quantity") ? line.get("Quantity").getAsDouble() : 1;
                double rate = line.has("List_Price") ? line.get("List_Price").getAsDouble() : 0;
                double amount = line.has("Line_Item_Amount") ? line.get("Line_Item_Amount").getAsDouble() : quantity * rate;
                total += amount;
                lines.add(obj("line_item_id", String.valueOf(nextId.getAndIncrement()), "name", item == null ? line.get("Name") : item.get("name"),
                        "quantity", quantity, "rate", String.format("%.2f", rate), "item_total", String.format("%.2f", amount)));
            }
        }
        java.time.LocalDate today = java.time.LocalDate.now(ZoneOffset.UTC);
        JsonObject currency = baseCurrency().orElseThrow();
        JsonObject invoice = obj("invoice_id", String.valueOf(nextId.getAndIncrement()), "invoice_number", number, "status", "draft",
                "currency_code", currency.get("iso_code"), "currency_symbol", currency.get("symbol"), "total", String.format("%.2f", total), "balance", String.format("%.2f", total),
                "date", today.toString(), "created_date", today.toString(), "due_date", today.plusDays(15).toString(), "contact", obj("unused_customer_credits", "0.00"),
                "unused_retainer_payments", "0.00", "line_items", lines, "contact_persons", contact == null ? new JsonArray()
                        : array(obj("contact_person_id", String.valueOf(nextId.getAndIncrement()), "first_name", contact.get("First_Name"), "last_name", contact.get("Last_Name"), "email", contact.get("Email"))));
        JsonArray invoices = data.getAsJsonArray("books_invoices");
        synchronized (invoices) {
            invoices.add(invoice);
        }
        return invoice;
    }

    /** The other appointments of the appointment's owner whose scheduled times overlap its own. */
    private List<JsonObject> overlapping(JsonObject appointment) {
        JsonElement start = appointment.get("Scheduled_Start_Date_Time");
        JsonElement end = appointment.get("Scheduled_End_Date_Time");
        JsonElement owner = appointment.get("Owner");
        List<JsonObject> found = new ArrayList<>();
        if (start == null || start.isJsonNull() || end == null || end.isJsonNull() || owner == null || !owner.isJsonObject()) {
            return found;
        }
        OffsetDateTime from = OffsetDateTime.parse(start.getAsString());
        OffsetDateTime to = OffsetDateTime.parse(end.getAsString());
        for (JsonObject other : table("Service_Appointments").values()) {
            JsonElement s = other.get("Scheduled_Start_Date_Time");
            JsonElement e = other.get("Scheduled_End_Date_Time");
            if (other.get("id").equals(appointment.get("id")) || s == null || s.isJsonNull() || e == null || e.isJsonNull()
                    || other.get("Owner") == null || !pointsAt(other.get("Owner"), owner.getAsJsonObject().get("id").getAsString())) {
                continue;
            }
            if (OffsetDateTime.parse(s.getAsString()).isBefore(to) && OffsetDateTime.parse(e.getAsString()).isAfter(from)) {
                found.add(other);
            }
        }
        return found;
    }

    /**
     * The service resources of the territory asked (by Service_Resource_X_Territory), or those of sr_ids, else all,
     * of the types asked (Type, an Agent when none) whose name holds the text asked, each free or busy from start_date
     * to end_date: with consider_appointments, an appointment (other than exempt_appointment) of the resource's user
     * (its Owner) in that window, or one that books the resource, makes it busy; busy ones only with
     * include_unavailable. Paged.
     */
    private JsonObject availability(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        List<String> ids = q.getOrDefault("sr_ids", "").isEmpty() ? null : List.of(q.get("sr_ids").split(","));
        List<JsonObject> candidates = new ArrayList<>();
        if (!q.getOrDefault("territory", "").isEmpty() && ids == null) {
            for (JsonObject link : List.copyOf(table("Service_Resource_X_Territory").values())) {
                JsonObject resource = table("Service_Resources").get(link.getAsJsonObject("Service_Resource").get("id").getAsString());
                if (pointsAt(link.get("Territory"), q.get("territory")) && resource != null) {
                    candidates.add(resource);
                }
            }
        } else {
            candidates.addAll(table("Service_Resources").values());
        }
        for (JsonObject resource : candidates) {
            String type = !resource.has("Type") ? "Agent" : resource.get("Type").getAsString();
            if (ids != null && !ids.contains(resource.get("id").getAsString())
                    || !resource.get("Name").getAsString().toLowerCase().contains(q.getOrDefault("name", "").toLowerCase())
                    || !q.getOrDefault("types", "").isEmpty() && !List.of(q.get("types").split(",")).contains(type)) {
                continue;
            }
            JsonObject window = obj("id", q.getOrDefault("exempt_appointment", ""), "Owner", resource.get("User"),
                    "Scheduled_Start_Date_Time", q.get("start_date"), "Scheduled_End_Date_Time", q.get("end_date"));
            boolean busy = Boolean.parseBoolean(q.get("consider_appointments")) && (!overlapping(window).isEmpty()
                    || !bookings(resource.get("id").getAsString(), q.get("exempt_appointment"),
                            OffsetDateTime.parse(q.get("start_date")), OffsetDateTime.parse(q.get("end_date"))).isEmpty());
            if (!busy || Boolean.parseBoolean(q.get("include_unavailable"))) {
                JsonObject row = obj("id", resource.get("id"), "name", resource.get("Name"), "type", type, "available", !busy);
                if (busy) {
                    row.addProperty("unavailable_reason", "Appointment");
                }
                found.add(row);
            }
        }
        return page(found, q, "data");
    }

    /**
     * An appointment rescheduled ({"data":[{..}]}: its times and its resources' ids as "$Service_Resources"): refused
     * DUPLICATE_SERVICE_RESOURCE_SELECTION, with details.conflicts, when a resource is also picked in its crew; refused
     * SERVICE_RESOURCE_NOT_AVAILABLE, with each resource's availability_check, when a resource is booked on another
     * appointment in the new time and the request doesn't allow overlapping ("$allow_overlapping"); else it takes the fields sent.
     */
    private JsonElement reschedule(String id, String body) {
        JsonObject appointment = table("Service_Appointments").get(id);
        if (appointment == null) {
            throw new Refusal(400, "INVALID_DATA", "no Service_Appointments record " + id);
        }
        JsonObject sent = records(body).get(0).getAsJsonObject();
        JsonObject wanted = appointment.deepCopy();
        sent.entrySet().forEach(e -> wanted.add(e.getKey(), e.getValue()));
        OffsetDateTime from = OffsetDateTime.parse(wanted.get("Scheduled_Start_Date_Time").getAsString());
        OffsetDateTime to = OffsetDateTime.parse(wanted.get("Scheduled_End_Date_Time").getAsString());
        List<String> ids = new ArrayList<>();
        for (JsonElement resourceId : wanted.has("$Service_Resources") ? wanted.getAsJsonArray("$Service_Resources") : new JsonArray()) {
            ids.add(resourceId.isJsonObject() ? resourceId.getAsJsonObject().get("id").getAsString() : resourceId.getAsString());
        }
        JsonArray duplicates = duplicates(ids, from, to);
        if (!duplicates.isEmpty()) {
            throw new Refusal(400, "DUPLICATE_SERVICE_RESOURCE_SELECTION", "a service resource is picked both alone and in its crew", obj("conflicts", duplicates));
        }
        JsonArray checks = new JsonArray();
        boolean available = true;
        for (String resource : ids) {
            JsonArray booked = new JsonArray();
            bookings(resource, id, from, to).forEach(booked::add);
            available &= booked.isEmpty();
            JsonObject known = table("Service_Resources").get(resource);
            checks.add(obj("Service_Resources", known != null ? known : obj("id", resource), "is_available", booked.isEmpty(), "Service_Appointments", booked));
        }
        if (!available && !(wanted.has("$allow_overlapping") && wanted.get("$allow_overlapping").getAsBoolean())) {
            throw new Refusal(400, "SERVICE_RESOURCE_NOT_AVAILABLE", "a service resource is booked in this time", obj("availability_check", checks));
        }
        return update("Service_Appointments", id, obj("data", array(sent)).toString());
    }

    /**
     * The resources picked both on their own and as a member (a Crew_X_Service_Resources row of the crew, its membership
     * covering the time) of a crew resource picked with them (Type Crew, its parent_id the crew): one conflict each.
     */
    private JsonArray duplicates(List<String> ids, OffsetDateTime from, OffsetDateTime to) {
        JsonArray conflicts = new JsonArray();
        for (String id : ids) {
            JsonObject crew = table("Service_Resources").get(id);
            if (crew == null || !crew.has("Type") || !crew.get("Type").getAsString().equals("Crew") || !crew.has("parent_id")) {
                continue;
            }
            for (JsonObject member : List.copyOf(table("Crew_X_Service_Resources").values())) {
                String resource = member.getAsJsonObject("Service_Resource").get("id").getAsString();
                JsonElement start = member.get("Start_Date_Time");
                JsonElement end = member.get("End_Date_Time");
                if (pointsAt(member.get("Crew"), crew.get("parent_id").getAsString()) && ids.contains(resource) && !resource.equals(id)
                        && (start == null || start.isJsonNull() || !OffsetDateTime.parse(start.getAsString()).isAfter(from))
                        && (end == null || end.isJsonNull() || !OffsetDateTime.parse(end.getAsString()).isBefore(to))) {
                    JsonObject known = table("Service_Resources").get(resource);
                    conflicts.add(obj("resource_id", resource, "resource_name", known != null ? known.get("Name") : member.getAsJsonObject("Service_Resource").get("name"),
                            "crew_id", crew.get("parent_id"), "crew_name", crew.get("Name")));
                }
            }
        }
        return conflicts;
    }

    /** The appointments other than the exempt one that book the service resource (a Service_Appointment_X_Service_Resources row) in the time */
    private List<JsonObject> bookings(String resource, String exempt, OffsetDateTime from, OffsetDateTime to) {
        return rows("Service_Appointments", null, null, other -> !other.get("id").getAsString().equals(exempt) && other.has("Service_Appointment_X_Service_Resources")
                && other.getAsJsonArray("Service_Appointment_X_Service_Resources").asList().stream()
                        .anyMatch(row -> pointsAt(row.getAsJsonObject().get("Service_Resource"), resource))
                && OffsetDateTime.parse(other.get("Scheduled_Start_Date_Time").getAsString()).isBefore(to)
                && OffsetDateTime.parse(other.get("Scheduled_End_Date_Time").getAsString()).isAfter(from));
    }

    /** Records whose scheduled time overlaps the window from start to end (ISO date-times). */
    private static Predicate<JsonObject> scheduledWithin(String start, String end) {
        OffsetDateTime from = OffsetDateTime.parse(start);
        OffsetDateTime to = OffsetDateTime.parse(end);
        return record -> {
            JsonElement s = record.get("Scheduled_Start_Date_Time");
            JsonElement e = record.get("Scheduled_End_Date_Time");
            if (s == null || s.isJsonNull()) {
                return false;
            }
            OffsetDateTime recordStart = OffsetDateTime.parse(s.getAsString());
            OffsetDateTime recordEnd = e == null || e.isJsonNull() ? recordStart : OffsetDateTime.parse(e.getAsString());
            return !recordStart.isAfter(to) && !recordEnd.isBefore(from);
        };
    }

    /**
     * The user's list preferences per feature (a module's list): PUT merges the body's object
     * (under the feature's name or "preference") into the stored one; GET gives {feature: stored},
     * or every feature when none is named.
     */
    private JsonElement preference(String method, String feature, String body) {
        if (method.equals("PUT")) {
            JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
            JsonObject update = sent.has(feature) ? sent.getAsJsonObject(feature)
                    : sent.has("preference") ? sent.getAsJsonObject("preference") : sent;
            JsonObject stored = preferences.computeIfAbsent(feature, key -> new JsonObject());
            synchronized (stored) {
                update.entrySet().forEach(entry -> stored.add(entry.getKey(), entry.getValue()));
            }
            return success("preference saved", obj(feature, stored));
        }
        JsonObject answer = new JsonObject();
        preferences.forEach((name, stored) -> {
            if (feature == null || feature.equals(name)) {
                answer.add(name, stored);
            }
        });
        return answer;
    }

    /**
     * Org variables by API name (comma-separated), each {"api_name","value"} in the order asked,
     * or {"api_name","error"} for one the data file doesn't hold.
     */
    private JsonElement variables(String names) {
        JsonArray answer = new JsonArray();
        JsonObject known = data.getAsJsonObject("variables");
        for (String name : names.split(",")) {
            if (!name.isBlank()) {
                answer.add(known.has(name.trim()) ? obj("api_name", name.trim(), "value", known.get(name.trim()))
                        : obj("api_name", name.trim(), "error", "variable not found"));
            }
        }
        return obj("data", answer);
    }

    /**
     * Org settings by name (comma-separated), each {"Name","isEnabled",..}; an unknown one is off.
     * One name is answered under "details", several under "data".
     */
    private JsonElement featureAccess(String names) {
        JsonArray settings = new JsonArray();
        JsonObject known = data.getAsJsonObject("feature_access");
        for (String name : names.split(",")) {
            if (!name.isBlank()) {
                JsonObject setting = known.has(name.trim()) ? known.getAsJsonObject(name.trim()).deepCopy() : obj("isEnabled", false);
                setting.addProperty("Name", name.trim());
                settings.add(setting);
            }
        }
        return settings.size() == 1 ? obj("code", "success", "details", settings.get(0)) : obj("code", "success", "data", settings);
    }

    /** A device's push registration (user_id, token, bundleId, platform): kept, answered with its instance id. */
    private JsonElement register(Map<String, String> q) {
        if (q.get("user_id") == null || q.get("token") == null) {
            throw new Refusal(400, "MANDATORY_NOT_FOUND", "user_id and token are required");
        }
        String instanceId = q.get("instance_id") != null && !q.get("instance_id").isEmpty()
                ? q.get("instance_id") : String.valueOf(nextId.getAndIncrement());
        devices.put(instanceId, obj("user_id", q.get("user_id"), "token", q.get("token"),
                "bundleId", q.get("bundleId"), "platform", q.get("platform"), "type", q.get("type")));
        return obj("status", "success", "data", obj("instance_id", instanceId));
    }

    /**
     * The records of a related module that point at the parent record through a lookup field
     * ({"id":..}, a list of them, or the bare id that a lookup outside the layouts is stored as), a page at a time; the parent must exist. A related list of the
     * module's settings that names its records' module (related_module) lists that module's records.
     */
    private JsonElement related(String module, String id, String relatedModule, Map<String, String> q) {
        if (!table(module).containsKey(id)) {
            throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
        }
        for (JsonElement list : select("related_lists", "module", module)) {
            JsonObject l = list.getAsJsonObject();
            if (l.get("api_name").getAsString().equals(relatedModule) && l.has("related_module")) {
                relatedModule = l.get("related_module").getAsString();
            }
        }
        List<JsonObject> rows = rows(relatedModule, null, null, record -> record.entrySet().stream()
                .anyMatch(field -> pointsAt(field.getValue(), id)));
        sort(rows, q.get("sort_by"), q.get("sort_order"));
        return page(rows, q, "data");
    }

    /**
     * An appointment's time sheets summed up: their users (service resources), their count, their billable hours (the sheets
     * linked to a service line item), the other hours, all hours, and the labour cost (each sheet's hours at its resource's
     * Cost_Per_Unit_Time, in the base currency); data is empty when it has none.
     */
    private JsonElement timeSheetSummary(String id) {
        if (!table("Service_Appointments").containsKey(id)) {
            throw new Refusal(400, "INVALID_DATA", "no Service_Appointments record " + id);
        }
        List<JsonObject> sheets = rows("Time_Sheets", null, null, sheet -> sheet.has("Service_Appointment") && pointsAt(sheet.get("Service_Appointment"), id));
        Set<String> users = new HashSet<>();
        long billable = 0;
        long other = 0;
        double cost = 0;
        for (JsonObject sheet : sheets) {
            long seconds = Optional.ofNullable(seconds(sheet, "Start_Date_Time", "End_Date_Time")).orElse(0L);
            JsonElement lines = sheet.get("Service_Line_Items");
            if (lines != null && lines.isJsonArray() && !lines.getAsJsonArray().isEmpty()) {
                billable += seconds;
            } else {
                other += seconds;
            }
            JsonElement resource = sheet.get("Service_Resource");
            if (resource != null && resource.isJsonObject()) {
                String user = resource.getAsJsonObject().get("id").getAsString();
                users.add(user);
                cost += table("Service_Resources").containsKey(user) ? number(table("Service_Resources").get(user), "Cost_Per_Unit_Time") * seconds / 3600 : 0;
            }
        }
        String symbol = baseCurrency().map(base -> base.get("symbol").getAsString()).orElse("");
        return obj("data", sheets.isEmpty() ? new JsonObject() : obj("user_count", users.size(), "total_time_sheets_count", sheets.size(),
                "total_billable_hours_formatted", hours(billable), "total_non_billable_hours_formatted", hours(other),
                "total_hours_formatted", hours(billable + other), "total_labour_cost_formatted", symbol + String.format("%.2f", cost)));
    }

    /** An appointment's Scheduled_Duration and Actual_Duration, derived from the start and end of each, as {"hours":"HH:mm:ss","unit":seconds}. */
    private static JsonObject durations(String module, JsonObject record) {
        for (String kind : module.equals("Service_Appointments") ? List.of("Scheduled", "Actual") : List.<String>of()) {
            Long seconds = seconds(record, kind + "_Start_Date_Time", kind + "_End_Date_Time");
            if (seconds != null) {
                record.add(kind + "_Duration", obj("hours", hours(seconds), "unit", seconds));
            }
        }
        return record;
    }

    /** The seconds from a record's start to its end time, null while either is empty */
    private static Long seconds(JsonObject record, String start, String end) {
        JsonElement from = record.get(start);
        JsonElement to = record.get(end);
        return from == null || to == null || from.isJsonNull() || to.isJsonNull() || from.getAsString().isEmpty() || to.getAsString().isEmpty() ? null
                : ChronoUnit.SECONDS.between(OffsetDateTime.parse(from.getAsString()), OffsetDateTime.parse(to.getAsString()));
    }

    /** The org's base currency */
    private Optional<JsonObject> baseCurrency() {
        return data.getAsJsonArray("currencies").asList().stream().map(JsonElement::getAsJsonObject).filter(currency -> currency.get("is_base").getAsBoolean()).findFirst();
    }

    /** Seconds as HH:mm:ss */
    private static String hours(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A record's attachments: POST attaches files of the object store (data[i]: File_Id and
     * File_Name), each an Attachments record whose Parent_Id points at the record; DELETE removes
     * those of the record that the body's ids name. One result per file or id.
     */
    private JsonElement attachments(String method, String module, String id, String body) {
        JsonObject parent = table(module).get(id);
        if (parent == null) {
            throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
        }
        JsonArray results = new JsonArray();
        if (method.equals("DELETE")) {
            for (JsonElement one : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("ids")) {
                JsonObject attachment = table("Attachments").get(one.getAsString());
                if (attachment == null || !attachment.has("Parent_Id") || !pointsAt(attachment.get("Parent_Id"), id)) {
                    throw new Refusal(400, "INVALID_DATA", "no attachment " + one + " of " + module + " record " + id);
                }
                results.add(detail("attachment deleted", table("Attachments").remove(one.getAsString())));
            }
            return obj("data", results);
        }
        for (JsonElement element : records(body)) {
            JsonObject file = element.getAsJsonObject();
            byte[] bytes = objects.get(file.get("File_Id").getAsString());
            if (bytes == null) {
                throw new Refusal(400, "INVALID_DATA", "no object " + file.get("File_Id"));
            }
            String attachmentId = String.valueOf(nextId.getAndIncrement());
            JsonObject attachment = obj("id", attachmentId, "File_Name", file.get("File_Name"), "$file_id", file.get("File_Id"),
                    "Size", String.valueOf(bytes.length), "$se_module", module, "Parent_Id", obj("id", id, "name", parent.get("Name")),
                    "Created_Time", now(), "Modified_Time", now());
            table("Attachments").put(attachmentId, attachment);
            results.add(detail("attachment added", attachment));
        }
        return obj("data", results);
    }

    /** The template's html with each ${Field} given way to the record's value (a lookup's name) */
    private static String merged(JsonObject template, JsonObject record) {
        StringBuilder html = new StringBuilder();
        Matcher field = Pattern.compile("\\$\\{(\\w+)}").matcher(template.get("html").getAsString());
        while (field.find()) {
            JsonElement value = record.get(field.group(1));
            field.appendReplacement(html, Matcher.quoteReplacement(value == null || value.isJsonNull() ? "" : value.isJsonObject()
                    ? value.getAsJsonObject().get("name").getAsString() : value.getAsString()));
        }
        return field.appendTail(html).toString();
    }

    /** Notes added to a record: Notes records whose Parent_Id points at it, one result each */
    private JsonElement note(String module, String id, String body) {
        if (!table(module).containsKey(id)) {
            throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
        }
        JsonArray notes = records(body);
        notes.forEach(note -> note.getAsJsonObject().add("Parent_Id", obj("id", id, "module", module)));
        JsonArray results = new JsonArray();
        create("Notes", obj("data", notes).toString(), null).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("Notes")
                .forEach(note -> results.add(detail("record added", note.getAsJsonObject())));
        return obj("data", results);
    }

    /**
     * A record's PDF as a finance function answers it, {"code":"success","response":base64}: its
     * printed form (html_string). The id is the record's own or one the record holds (a
     * finance-side id).
     */
    private JsonElement download(String module, String id) {
        JsonObject record = table(module).get(id);
        if (record == null) {
            record = rows(module, null, null, row -> row.entrySet().stream().anyMatch(field -> field.getValue().isJsonPrimitive()
                    && field.getValue().getAsString().equals(id))).stream().findFirst()
                    .orElseThrow(() -> new Refusal(404, "INVALID_DATA", "no " + module + " record " + id));
        }
        return obj("code", "success", "response", Base64.getEncoder().encodeToString(pdf(record.get("html_string").getAsString()).getBytes(StandardCharsets.US_ASCII)));
    }

    private static boolean pointsAt(JsonElement value, String id) {
        if (value.isJsonArray()) {
            return value.getAsJsonArray().asList().stream().anyMatch(one -> pointsAt(one, id));
        }
        return value.isJsonObject() && value.getAsJsonObject().has("id") && value.getAsJsonObject().get("id").getAsString().equals(id)
                || value.isJsonPrimitive() && value.getAsString().equals(id);
    }

    /**
     * The user's attendance: GET checkin gives the open check-in ({"data":[log]}, 204 when none);
     * POST checkin opens one (USER_ALREADY_CHECKEDIN with the open one unless force_checkin,
     * which closes it first); POST checkout closes it (USER_ALREADY_CHECKEDOUT when none is open).
     * The logs are records of Location_Logs, or of Attendance_Logs with ATTENDANCE_WEBTAB_ENABLED,
     * as the app reads them.
     */
    private JsonElement attendance(String method, String action, boolean force, String body, JsonObject user) {
        String userId = user.get("id").getAsString();
        JsonObject setting = data.getAsJsonObject("feature_access").getAsJsonObject("ATTENDANCE_WEBTAB_ENABLED");
        String logModule = setting != null && setting.get("isEnabled").getAsBoolean() ? "Attendance_Logs" : "Location_Logs";
        String openId = checkIns.get(userId);
        JsonObject open = openId == null ? null : table(logModule).get(openId);
        JsonObject sent = body.isBlank() ? new JsonObject() : records(body).get(0).getAsJsonObject();
        if (method.equals("GET") && action.equals("checkin")) {
            return open == null ? null : obj("data", array(open));
        }
        if (!method.equals("POST")) {
            throw new Refusal(405, "INVALID_REQUEST_METHOD", "POST or GET only");
        }
        if (action.equals("checkout")) {
            if (open == null) {
                throw new Refusal(400, "USER_ALREADY_CHECKEDOUT", "the user is already checked out");
            }
            close(userId, open, sent);
            return obj("data", array(detail("checked out", open)));
        }
        if (open != null && !force) {
            JsonObject already = obj("code", "USER_ALREADY_CHECKEDIN", "status", "error",
                    "message", "the user is already checked in", "details", open);
            return obj("data", array(already));
        }
        if (open != null) {
            close(userId, open, new JsonObject());
        }
        JsonObject log = sent.deepCopy();
        String id = String.valueOf(nextId.getAndIncrement());
        log.addProperty("id", id);
        log.addProperty("Check_In_Time", now());
        log.add("Check_Out_Time", JsonNull.INSTANCE);
        log.add("User", obj("id", userId, "name", user.get("full_name")));
        log.addProperty("Created_Time", now());
        log.addProperty("Modified_Time", now());
        table(logModule).put(id, log);
        checkIns.put(userId, id);
        return obj("data", array(detail("checked in", log)));
    }

    private void close(String userId, JsonObject open, JsonObject sent) {
        synchronized (open) {
            sent.entrySet().forEach(e -> open.add(e.getKey(), e.getValue()));
            open.addProperty("Check_Out_Time", now());
            open.addProperty("Modified_Time", now());
        }
        checkIns.remove(userId);
    }

    /**
     * The user's notifications of a view ("all" or a Group) with status read or unread (any when
     * none) whose Title or Content holds query_string, newest first, a page (per_page, page_no)
     * at a time: {"data":[..],"info":{per_page,page_no,count,unread_count,more_records}}.
     */
    private JsonElement notifications(Map<String, String> q) {
        String view = q.getOrDefault("view", "all");
        String status = q.get("status");
        String query = q.getOrDefault("query_string", "").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        int unread = 0;
        synchronized (notifications) {
            for (JsonElement element : notifications) {
                JsonObject n = element.getAsJsonObject();
                if (!view.equalsIgnoreCase("all") && !view.equalsIgnoreCase(n.get("Group").getAsString())) {
                    continue;
                }
                unread += n.get("Status").getAsString().equalsIgnoreCase("unread") ? 1 : 0;
                if ((status == null || status.equalsIgnoreCase(n.get("Status").getAsString()))
                        && (n.get("Title").getAsString() + " " + n.get("Content").getAsString()).toLowerCase().contains(query)) {
                    rows.add(n);
                }
            }
        }
        sort(rows, "Created_On", "desc");
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("per_page", "50")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page_no", "1")));
        int from = Math.min(rows.size(), (page - 1) * perPage);
        int to = Math.min(rows.size(), from + perPage);
        JsonArray items = new JsonArray();
        rows.subList(from, to).forEach(items::add);
        return obj("data", items, "info", obj("per_page", perPage, "page_no", page, "count", to - from,
                "unread_count", unread, "more_records", to < rows.size()));
    }

    /** Marks one notification read, or every one of a view ("all" or a Group). */
    private JsonElement markAsRead(String idOrView) {
        int marked = 0;
        synchronized (notifications) {
            for (JsonElement element : notifications) {
                JsonObject n = element.getAsJsonObject();
                if (n.get("id").getAsString().equals(idOrView) || idOrView.equalsIgnoreCase("all")
                        || idOrView.equalsIgnoreCase(n.get("Group").getAsString())) {
                    n.addProperty("Status", "read");
                    marked++;
                }
            }
        }
        if (marked == 0) {
            throw new Refusal(400, "INVALID_DATA", "no notification " + idOrView);
        }
        return obj("code", "success", "message", marked + " marked as read");
    }

    /**
     * The object store's upload: a multipart body with the file and its file_id (a new id when
     * none is sent); the file's bytes are kept under that id for downloadObject.
     */
    private JsonElement upload(String contentType, byte[] raw) {
        // Read byte for byte, so the file part keeps its bytes
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String file = multipartField(contentType, body, "file");
        if (file == null) {
            throw new Refusal(400, "MANDATORY_NOT_FOUND", "no file in the upload");
        }
        String fileId = multipartField(contentType, body, "file_id");
        fileId = fileId == null || fileId.isBlank() ? String.valueOf(nextId.getAndIncrement()) : fileId.trim();
        objects.put(fileId, file.getBytes(StandardCharsets.ISO_8859_1));
        return obj("code", "SUCCESS", "status", "success", "message", "uploaded", "details", obj("file_id", fileId));
    }

    /** The org the x-fsm-org header names (by id or zgid), else the default one. */
    private JsonObject org(String orgHeader) {
        JsonObject chosen = null;
        for (JsonElement element : data.getAsJsonArray("organizations")) {
            JsonObject org = element.getAsJsonObject();
            if (org.get("id").getAsString().equals(orgHeader) || org.get("zgid").getAsString().equals(orgHeader)) {
                return org;
            }
            if (chosen == null || (!chosen.get("default").getAsBoolean() && org.get("default").getAsBoolean())) {
                chosen = org;
            }
        }
        return chosen;
    }

    /** type: CurrentUser (the token's user), ActiveUsers, ActiveConfirmedUsers or AllUsers. */
    private JsonElement users(Map<String, String> q, JsonObject tokenUser) {
        String type = q.getOrDefault("type", "AllUsers");
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject u = element.getAsJsonObject();
            boolean active = u.get("status").getAsString().equals("active");
            if (switch (type) {
                case "CurrentUser" -> u.get("zuid").equals(tokenUser.get("zuid"));
                case "ActiveUsers" -> active;
                case "ActiveConfirmedUsers" -> active && u.get("confirm").getAsBoolean();
                default -> true;
            }) {
                users.add(u);
            }
        }
        return page(users, q, "users");
    }

    /** With a layout name {"data":{"layout":L}}, as the layout parser reads; else all of the module (the invoice's: {"layout":L}). */
    private JsonElement layouts(String module, String name) {
        JsonArray layouts = new JsonArray();
        for (JsonElement layout : select("layouts", "module", module)) {
            JsonObject l = layout.getAsJsonObject();
            if (name.isEmpty() || name.equalsIgnoreCase(l.get("api_name").getAsString()) || name.equalsIgnoreCase(l.get("name").getAsString())) {
                layouts.add(l);
            }
        }
        if (layouts.isEmpty()) {
            return null;
        }
        if (name.isEmpty() && module.startsWith("Invoice")) {
            // The invoice's layouts (Invoice: its form; Invoices: its aggregate totals) come as the one layout
            return obj("layout", layouts.get(0));
        }
        return name.isEmpty() ? obj("layouts", layouts) : obj("data", obj("layout", layouts.get(0)));
    }

    /**
     * The job sheets an appointment still needs: for each of its service line items, each job sheet
     * of the settings ("job_sheets") made for the line item's service, unless the appointment
     * already has that sheet for that line item.
     */
    private JsonElement jobSheetsToCreate(String appointmentId) {
        JsonObject appointment = table("Service_Appointments").get(appointmentId);
        if (appointment == null) {
            throw new Refusal(400, "INVALID_DATA", "no Service_Appointments record " + appointmentId);
        }
        JsonArray due = new JsonArray();
        JsonElement links = appointment.get("Appointments_X_Services");
        for (JsonElement link : links == null || !links.isJsonArray() ? new JsonArray() : links.getAsJsonArray()) {
            JsonObject lineItem = link.getAsJsonObject().getAsJsonObject("Service_Line_Item");
            JsonObject stored = lineItem == null ? null : table("Service_Line_Items").get(lineItem.get("id").getAsString());
            JsonElement service = stored == null ? null : stored.get("Service");
            if (service == null || !service.isJsonObject()) {
                continue;
            }
            String lineItemId = lineItem.get("id").getAsString();
            for (JsonElement element : data.getAsJsonArray("job_sheets")) {
                JsonObject sheet = element.getAsJsonObject();
                String sheetId = sheet.get("id").getAsString();
                boolean made = !rows("Job_Sheets", null, null, r -> r.has("Service_Appointment") && pointsAt(r.get("Service_Appointment"), appointmentId)
                        && r.has("form_id") && r.get("form_id").getAsString().equals(sheetId)
                        && String.valueOf(r.get("Service_Line_Items")).contains("\"" + lineItemId + "\"")).isEmpty();
                if (!made && pointsAt(sheet.get("services"), service.getAsJsonObject().get("id").getAsString())) {
                    JsonArray layout = select("layouts", "id", sheet.get("layout").getAsString());
                    due.add(obj("Status", "Yet_To_Start", "Gartelor", obj("id", sheetId, "name", sheet.get("name")),
                            "Layout", obj("id", sheet.get("layout"), "name", layout.isEmpty() ? sheet.get("name") : layout.get(0).getAsJsonObject().get("name")),
                            "Service_Line_Item", obj("id", lineItemId, "name", lineItem.get("name")), "Service", service));
                }
            }
        }
        return obj("data", due);
    }

    /** The fields of a module: those of its layouts' sections, each once by API name, with its display label as field_label. */
    private JsonArray fields(String module) {
        Map<String, JsonElement> byName = new LinkedHashMap<>();
        for (JsonElement layout : select("layouts", "module", module)) {
            for (JsonElement section : layout.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement field : section.getAsJsonObject().getAsJsonArray("fields")) {
                    JsonObject labelled = field.getAsJsonObject().deepCopy();
                    labelled.add("field_label", labelled.get("display_label"));
                    byName.putIfAbsent(labelled.get("api_name").getAsString(), labelled);
                }
            }
        }
        JsonArray fields = new JsonArray();
        byName.values().forEach(fields::add);
        return fields;
    }

    /** Each pick list value of the layouts' fields: its shown value to the value that records hold. */
    private JsonObject picklistValues() {
        JsonObject values = new JsonObject();
        for (JsonElement layout : data.getAsJsonArray("layouts")) {
            for (JsonElement section : layout.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement field : section.getAsJsonObject().getAsJsonArray("fields")) {
                    JsonElement picklist = field.getAsJsonObject().get("pick_list_values");
                    for (JsonElement value : picklist == null ? new JsonArray() : picklist.getAsJsonArray()) {
                        values.add(value.getAsJsonObject().get("display_value").getAsString(), value.getAsJsonObject().get("actual_value"));
                    }
                }
            }
        }
        return values;
    }

    /** Entries of a data file list whose key holds the value. */
    private JsonArray select(String list, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                selected.add(element);
            }
        }
        return selected;
    }

    /** A finance invoice as a listing gives it: without its contact's credits, which come with the invoice alone. */
    private static JsonObject listed(JsonElement invoice) {
        JsonObject copy = invoice.getAsJsonObject().deepCopy();
        copy.remove("contact");
        return copy;
    }

    /** Records of a module that pass ids, the custom view's criteria (cvid; the module's name views all its records) and the filter. */
    private List<JsonObject> rows(String module, String ids, String cvid, Predicate<JsonObject> filter) {
        Predicate<JsonObject> view = record -> true;
        if (cvid != null && !cvid.isEmpty() && !cvid.equals(module)) {
            JsonArray views = select("custom_views", "id", cvid);
            if (views.isEmpty()) {
                throw new Refusal(400, "INVALID_DATA", "no custom view " + cvid);
            }
            JsonObject criteria = views.get(0).getAsJsonObject().getAsJsonObject("criteria");
            view = criteria == null ? view : Filters.of(criteria);
        }
        List<String> idList = ids == null ? null : List.of(ids.split(","));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (table(module)) {
            for (JsonObject record : table(module).values()) {
                if ((idList == null || idList.contains(record.get("id").getAsString())) && view.test(record)
                        && (filter == null || filter.test(record))) {
                    rows.add(record);
                }
            }
        }
        return rows;
    }

    private JsonElement list(String module, Map<String, String> q, Predicate<JsonObject> filter) {
        List<JsonObject> rows = rows(module, q.get("ids"), q.get("cvid"), filter);
        sort(rows, q.get("sort_by"), q.get("sort_order"));
        return page(rows, q, "data");
    }

    /** Sorts by a field (dotted paths allowed); records without a value go last either way. */
    static void sort(List<JsonObject> rows, String field, String order) {
        if (field == null || field.isEmpty()) {
            return;
        }
        Comparator<JsonObject> byValue = (a, b) -> Filters.compare(Filters.path(a, field), Filters.path(b, field));
        rows.sort(Comparator.comparing((JsonObject r) -> Filters.isEmpty(Filters.path(r, field)))
                .thenComparing("desc".equalsIgnoreCase(order) ? byValue.reversed() : byValue));
    }

    /** One page as {key: [...], "info": {per_page, count, page, more_records}}; null when empty. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> q, String key) {
        // An unset page size (the app sends 0) gives the default page of 200
        int asked = Integer.parseInt(q.getOrDefault("per_page", "200"));
        int perPage = asked <= 0 ? 200 : Math.min(200, asked);
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonObject answer = slice(rows, (page - 1) * perPage, perPage, key);
        if (answer != null) {
            answer.getAsJsonObject("info").addProperty("per_page", perPage);
            answer.getAsJsonObject("info").addProperty("page", page);
        }
        return answer;
    }

    private static JsonObject slice(List<JsonObject> rows, int offset, int limit, String key) {
        int from = Math.min(rows.size(), offset);
        int to = Math.min(rows.size(), from + limit);
        if (from == to) {
            return null;
        }
        JsonArray items = new JsonArray();
        rows.subList(from, to).forEach(items::add);
        return obj(key, items, "info", obj("count", to - from, "more_records", to < rows.size()));
    }

    /**
     * Body {"data":[records]}; answers 201 with the stored records under data.MODULE, each with its
     * name as UID. A lookup field of the module's layouts or its lines, or a line, sent as a bare id is stored as {"id","name"}, and each
     * line item without an id is given one;
     * the form id, when sent, is kept as the record's form_id (a job sheet's form of "job_sheets" also
     * gives the sheet its layout as Layout, and its name as Name when it has none). A record sent without a Name takes the
     * next of its module's numbered names (WO-1, WO-2 ..), one without a Status its blueprint's first
     * state, and one without $permissions the creator's (read, edit, delete), as the seeded records
     * carry them; the signed-in user is its Created_By, and its Owner when none is sent; what the server derives (derive) is added,
     * and a job sheet's line items are linked (linkServices).
     */
    private JsonElement create(String module, String body, String formId) {
        JsonArray created = new JsonArray();
        for (JsonElement element : records(body)) {
            JsonObject record = element.getAsJsonObject().deepCopy();
            linkLookups(module, record);
            numberLines(record);
            if (formId != null && !formId.isEmpty()) {
                record.addProperty("form_id", formId);
            }
            for (JsonElement form : "Job_Sheets".equals(module) ? select("job_sheets", "id", String.valueOf(formId)) : new JsonArray()) {
                JsonElement layout = form.getAsJsonObject().get("layout");
                record.add("Layout", obj("id", layout, "name", select("layouts", "id", layout.getAsString()).get(0).getAsJsonObject().get("name")));
                if (!record.has("Name")) {
                    record.add("Name", form.getAsJsonObject().get("name"));
                }
            }
            withinLimit(module, record);
            configAsText(module, record);
            if (module.equals("Service_Reports") && !record.has("Service_Report_Html")) {
                // The report rendered as it is saved: its page, which downloadObject gives under this file id
                record.add("Service_Report_Html", array(obj("file_Id", String.valueOf(nextId.getAndIncrement()))));
            }
            derive(module, durations(module, priced(module, record)));
            JsonObject blueprint = blueprint(module, "Status");
            if (!record.has("Status") && blueprint != null) {
                record.add("Status", blueprint.getAsJsonArray("transitions").get(0).getAsJsonObject().getAsJsonArray("from").get(0));
            }
            String name = record.has("Name") ? null : nextName(module);
            if (name != null) {
                record.addProperty("Name", name);
            }
            if (!record.has("$permissions")) {
                record.add("$permissions", obj("read", true, "edit", true, "delete", true));
            }
            JsonObject user = caller.get();
            if (user != null) {
                record.add("Created_By", obj("id", user.get("id"), "name", user.get("full_name")));
                if (!record.has("Owner")) {
                    record.add("Owner", record.get("Created_By"));
                }
            }
            String id = String.valueOf(nextId.getAndIncrement());
            record.addProperty("id", id);
            record.addProperty("Created_Time", now());
            record.addProperty("Modified_Time", now());
            bookResources(module, record);
            linkServices(module, record);
            table(module).put(id, record);
            JsonObject answer = record.deepCopy();
            answer.add("UID", record.has("Name") ? record.get("Name") : new JsonPrimitive(id));
            created.add(answer);
        }
        return success("record added", obj(module, created));
    }

    /**
     * Stores each lookup field of the module's layouts sent as a bare id, or as {"id"} alone, as {"id","name"}, and so
     * those of the line items that the record holds under their module's name (Service_Line_Items), and each line sent as its bare id;
     * a Location_Log sent as a file id as [{"file_Id"}].
     */
    private void linkLookups(String module, JsonObject record) {
        for (JsonElement field : fields(module)) {
            JsonObject lookup = field.getAsJsonObject().getAsJsonObject("lookup");
            String name = field.getAsJsonObject().get("api_name").getAsString();
            JsonElement value = record.get(name);
            if (value != null && value.isJsonObject() && value.getAsJsonObject().size() == 1 && value.getAsJsonObject().has("id")) {
                value = value.getAsJsonObject().get("id");
            }
            if (lookup != null && value != null && value.isJsonPrimitive()) {
                JsonObject linked = table(lookup.getAsJsonObject("module").get("api_name").getAsString()).get(value.getAsString());
                record.add(name, obj("id", value.getAsString(), "name", linked == null ? null : nameOf(linked)));
            }
        }
        // The Owner, a user: its name as the users give it
        JsonElement owner = record.get("Owner");
        if (owner != null && owner.isJsonObject() && owner.getAsJsonObject().size() == 1 && owner.getAsJsonObject().has("id")) {
            String ownerId = owner.getAsJsonObject().get("id").getAsString();
            data.getAsJsonArray("users").asList().stream().map(JsonElement::getAsJsonObject).filter(u -> u.get("id").getAsString().equals(ownerId))
                .findFirst().ifPresent(u -> record.add("Owner", obj("id", ownerId, "name", u.get("full_name"))));
        }
        // A trip's Location_Log, sent as its uploaded file's id, holds the file as a file field lists it
        JsonElement log = record.get("Location_Log");
        if (log != null && log.isJsonPrimitive()) {
            record.add("Location_Log", array(obj("file_Id", log)));
        }
        for (String lines : LINE_ITEMS) {
            JsonElement items = record.get(lines);
            JsonArray array = items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).isJsonObject()) {
                    linkLookups(lines, array.get(i).getAsJsonObject());
                } else if (array.get(i).isJsonPrimitive()) {
                    // A line linked by its id alone (a job sheet's) is given with its name, as a lookup is
                    JsonObject linked = table(lines).get(array.get(i).getAsString());
                    array.set(i, obj("id", array.get(i).getAsString(), "name", linked == null ? null : nameOf(linked)));
                }
            }
        }
    }

    /** Gives each line item that the record holds (under a name ending in _Line_Items), and each nested in those, an id when it has none. */
    private void numberLines(JsonObject record) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            for (JsonElement line : field.getKey().endsWith("_Line_Items") && field.getValue().isJsonArray() ? field.getValue().getAsJsonArray() : new JsonArray()) {
                if (line.isJsonObject()) {
                    JsonElement id = line.getAsJsonObject().get("id");
                    if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
                        line.getAsJsonObject().addProperty("id", String.valueOf(nextId.getAndIncrement()));
                    }
                    numberLines(line.getAsJsonObject());
                }
            }
        }
    }

    /** The module's records created this month */
    private long createdThisMonth(String module) {
        String month = now().substring(0, 7);
        return List.copyOf(table(module).values()).stream()
                .filter(record -> record.has("Created_Time") && record.get("Created_Time").getAsString().startsWith(month)).count();
    }

    /** An appointment's resources sent as "$Service_Resources" (ids, or {"id"}) booked as the server books them: a Service_Appointment_X_Service_Resources row each, naming the appointment as its Service_Appointment. */
    private void bookResources(String module, JsonObject record) {
        JsonElement sent = record.get("$Service_Resources");
        if (!module.equals("Service_Appointments") || sent == null || !sent.isJsonArray()) {
            return;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement resource : sent.getAsJsonArray()) {
            String id = resource.isJsonObject() ? resource.getAsJsonObject().get("id").getAsString() : resource.getAsString();
            JsonObject known = table("Service_Resources").get(id);
            rows.add(obj("id", String.valueOf(nextId.getAndIncrement()), "Service_Appointment", obj("id", record.get("id"), "name", record.get("Name")),
                    "Service_Resource", obj("id", id, "name", known == null ? null : known.get("Name"),
                    "Type", known != null && known.has("Type") ? known.get("Type") : "Agent")));
        }
        record.add("Service_Appointment_X_Service_Resources", rows);
    }

    /** A job sheet's line items (Service_Line_Items) linked as the server links them: a Gartelor_X_Services record each, named by the line's service, naming the line item and the sheet. */
    private void linkServices(String module, JsonObject record) {
        JsonElement lines = record.get("Service_Line_Items");
        if (!module.equals("Job_Sheets") || lines == null || !lines.isJsonArray()) {
            return;
        }
        JsonArray links = new JsonArray();
        for (JsonElement line : lines.getAsJsonArray()) {
            JsonObject stored = line.isJsonObject() && line.getAsJsonObject().has("id") ? table("Service_Line_Items").get(line.getAsJsonObject().get("id").getAsString()) : null;
            JsonElement service = stored == null ? null : stored.get("Service");
            links.add(obj("id", String.valueOf(nextId.getAndIncrement()), "Name", service != null && service.isJsonObject() ? service.getAsJsonObject().get("name") : null,
                    "Service_Line_Item", line, "Gartelor", obj("id", record.get("id"), "name", record.get("Name"))));
        }
        record.add("Gartelor_X_Services", links);
    }

    /** The record, with the org's base currency symbol as $currency_symbol when its module has amounts (currency fields). */
    private JsonObject priced(String module, JsonObject record) {
        boolean amounts = fields(module).asList().stream().anyMatch(field -> "currency".equals(field.getAsJsonObject().get("data_type").getAsString()));
        if (amounts && !record.has("$currency_symbol")) {
            baseCurrency().ifPresent(base -> record.add("$currency_symbol", base.get("symbol")));
        }
        return record;
    }

    /** A record's name as a lookup to it gives it: its Name, a contact's Full_Name or an account's Company_Name. */
    private static JsonElement nameOf(JsonObject record) {
        return record.has("Name") ? record.get("Name") : record.has("Full_Name") ? record.get("Full_Name") : record.get("Company_Name");
    }

    /** The lists of line items that a record holds, each under its module's name. */
    private static final List<String> LINE_ITEMS = List.of("Service_Line_Items", "Part_Line_Items");

    /** The fields whose change makes the server derive others. */
    private static final List<String> DERIVED_FROM = List.of("First_Name", "Last_Name", "Service_Line_Items", "Part_Line_Items");

    /**
     * What the server derives on a save: a contact's Full_Name from its first and last names, and
     * each priced line item's Line_Item_Amount (List_Price times Quantity, less Discount) with the
     * record's Sub_Total and Grand_Total, their sum.
     */
    private static void derive(String module, JsonObject record) {
        if (module.equals("Contacts") && record.has("Last_Name")) {
            String first = record.has("First_Name") && !record.get("First_Name").isJsonNull() ? record.get("First_Name").getAsString() : "";
            record.addProperty("Full_Name", (first + " " + record.get("Last_Name").getAsString()).trim());
        }
        double total = 0;
        boolean priced = false;
        for (String key : LINE_ITEMS) {
            JsonElement lines = record.get(key);
            for (JsonElement line : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                // A record that links line items (a job sheet's) sends their ids, which carry no amounts
                if (!line.isJsonObject()) {
                    continue;
                }
                JsonObject item = line.getAsJsonObject();
                if (item.has("List_Price") || item.has("Quantity")) {
                    double amount = number(item, "List_Price") * number(item, "Quantity") - number(item, "Discount");
                    item.addProperty("Line_Item_Amount", amount);
                    total += amount;
                    priced = true;
                }
            }
        }
        if (priced) {
            record.addProperty("Sub_Total", total);
            record.addProperty("Grand_Total", total);
        }
    }

    /** A field's number, sent as a number or as text (0 when absent or blank). */
    private static double number(JsonObject record, String key) {
        JsonElement value = record.get(key);
        String text = value == null || value.isJsonNull() ? "" : value.getAsString().replaceAll("[^0-9.\\-]", "");
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** The next name of the module's numbered records (named as WO-1 or INV-000001), or null when it has none and no first name. */
    private String nextName(String module) {
        String last = null;
        for (JsonObject record : rows(module, null, null, record -> record.has("Name") && record.get("Name").isJsonPrimitive())) {
            String name = record.get("Name").getAsString();
            if (name.matches("[A-Z]+-\\d+") && (last == null || Long.parseLong(name.replaceAll("\\D", "")) > Long.parseLong(last.replaceAll("\\D", "")))) {
                last = name;
            }
        }
        if (last == null) {
            // A module with no numbered record yet starts at its first name (data file "first_names"), if it has one
            JsonElement first = data.getAsJsonObject("first_names").get(module);
            return first == null ? null : first.getAsString();
        }
        String number = last.substring(last.indexOf('-') + 1);
        return last.substring(0, last.indexOf('-') + 1) + String.format("%0" + number.length() + "d", Long.parseLong(number) + 1);
    }

    /** The modules whose lists read Config as JSON text (their list models take it as a string). */
    private static final List<String> CONFIG_AS_TEXT = List.of("Work_Orders", "Service_Reports");

    /** A Config sent as an object to a module whose list reads it as text is kept as its text. */
    private static void configAsText(String module, JsonObject record) {
        if (CONFIG_AS_TEXT.contains(module) && record.has("Config") && record.get("Config").isJsonObject()) {
            record.addProperty("Config", record.get("Config").toString());
        }
    }

    /**
     * The edition's limit on the module's records per parent (data file "limits": the lookup field to the parent, the
     * limit, and the feature and parent as the app names them): a record past it is refused LIMIT_EXCEEDED.
     */
    private void withinLimit(String module, JsonObject record) {
        JsonObject limit = data.getAsJsonObject("limits").getAsJsonObject(module);
        JsonElement parent = limit == null ? null : record.get(limit.get("field").getAsString());
        if (parent == null || !parent.isJsonObject()) {
            return;
        }
        String parentId = parent.getAsJsonObject().get("id").getAsString();
        long count = table(module).values().stream().map(r -> r.get(limit.get("field").getAsString()))
                .filter(value -> value != null && pointsAt(value, parentId)).count();
        if (count >= limit.get("limit").getAsInt()) {
            throw new Refusal(400, "LIMIT_EXCEEDED", "the edition allows " + limit.get("limit") + " per " + limit.get("per").getAsString(),
                    obj("feature", limit.get("feature"), "limit", limit.get("limit").getAsString(), "per", limit.get("per")));
        }
    }

    /** Merges each given record into the stored one (id from the path, else from the record). */
    private JsonElement update(String module, String pathId, String body) {
        JsonArray results = new JsonArray();
        for (JsonElement element : records(body)) {
            JsonObject changes = element.getAsJsonObject();
            String id = pathId != null ? pathId : changes.has("id") ? changes.get("id").getAsString() : "";
            JsonObject record = table(module).get(id);
            if (record == null) {
                throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
            }
            configAsText(module, changes);
            linkLookups(module, changes);
            numberLines(changes);
            synchronized (table(module)) {
                changes.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
                if (changes.keySet().stream().anyMatch(DERIVED_FROM::contains)) {
                    derive(module, record);
                }
                record.addProperty("id", id);
                if (changes.has("Service_Line_Items")) {
                    linkServices(module, record);
                }
                if (changes.has("$Service_Resources")) {
                    bookResources(module, record);
                }
                durations(module, record);
                record.addProperty("Modified_Time", now());
            }
            results.add(detail("record updated", record));
        }
        return success("record updated", results);
    }

    /**
     * A payment received for a finance invoice: stored as a Payments_Received record whose Invoice is the app's invoice
     * record of it, and the amounts applied (Invoice_Details) come off the invoices' balances; answered as a finance function, {"resp":[..]}.
     */
    private JsonElement payment(String invoiceId, String body) {
        if (select("books_invoices", "invoice_id", invoiceId).isEmpty()) {
            return obj("resp", array(obj("status", "failure", "message", "no invoice " + invoiceId)));
        }
        JsonObject payment = records(body).get(0).getAsJsonObject();
        for (JsonElement detail : payment.getAsJsonArray("Invoice_Details")) {
            JsonElement applied = detail.getAsJsonObject().get("amount_applied");
            JsonElement id = detail.getAsJsonObject().get("invoice_id");
            for (JsonElement invoice : select("books_invoices", "invoice_id", id == null ? invoiceId : id.getAsString())) {
                JsonObject stored = invoice.getAsJsonObject();
                synchronized (stored) {
                    double balance = stored.get("balance").getAsDouble() - (applied == null ? 0 : applied.getAsDouble());
                    stored.addProperty("balance", String.format(java.util.Locale.ROOT, "%.2f", balance));
                    stored.addProperty("status", balance <= 0 ? "paid" : "partially_paid");
                }
            }
        }
        for (JsonObject invoice : rows("Invoices", null, null, r -> r.has("ZBilling_InvoiceId") && r.get("ZBilling_InvoiceId").getAsString().equals(invoiceId))) {
            // The app's invoice record of the finance invoice paid, as the payment's Invoice
            payment.add("Invoice", obj("id", invoice.get("id"), "name", invoice.get("Name")));
        }
        JsonObject created = create("Payments_Received", obj("data", array(payment)).toString(), null).getAsJsonObject();
        return obj("resp", array(obj("status", "success", "message", "payment recorded", "data", created.get("data"))));
    }

    /** The service report whose file field (Service_Report_PDF, Service_Report_Html) names this file id. */
    private Optional<JsonObject> reportNaming(String field, String fileId) {
        return rows("Service_Reports", null, null, report -> report.has(field) && report.getAsJsonArray(field).asList().stream()
                .anyMatch(file -> file.getAsJsonObject().get("file_Id").getAsString().equals(fileId))).stream().findFirst();
    }

    /**
     * A service report's page as the server renders it: its printed form (html_string) when it has one, else its name
     * and each of its text and lookup fields, one line each.
     */
    private static String reportHtml(JsonObject report) {
        if (report.has("html_string")) {
            return report.get("html_string").getAsString();
        }
        StringBuilder html = new StringBuilder("<h2>Service report " + report.get("Name").getAsString() + "</h2>");
        for (Map.Entry<String, JsonElement> field : report.entrySet()) {
            JsonElement value = field.getValue();
            String text = value.isJsonPrimitive() ? value.getAsString() : value.isJsonObject() && value.getAsJsonObject().has("name")
                    && !value.getAsJsonObject().get("name").isJsonNull() ? value.getAsJsonObject().get("name").getAsString() : null;
            if (text != null && !field.getKey().startsWith("$") && !field.getKey().equals("id") && !field.getKey().equals("Name")) {
                html.append("<p>").append(field.getKey().replace('_', ' ')).append(": ").append(text).append("</p>");
            }
        }
        return html.toString();
    }

    /** A finance invoice's document as HTML: its number and dates, a row for each line, its total and balance due. */
    private static String invoiceHtml(JsonObject invoice) {
        String symbol = invoice.get("currency_symbol").getAsString();
        StringBuilder html = new StringBuilder("<html><body><h2>Invoice " + invoice.get("invoice_number").getAsString() + "</h2><p>Date: "
                + invoice.get("date").getAsString() + " &middot; Due: " + invoice.get("due_date").getAsString()
                + "</p><table><tr><th>Item</th><th>Qty</th><th>Rate</th><th>Amount</th></tr>");
        for (JsonElement element : invoice.getAsJsonArray("line_items")) {
            JsonObject line = element.getAsJsonObject();
            html.append("<tr><td>").append(line.get("name").getAsString()).append("</td><td>").append(line.get("quantity").getAsString())
                    .append("</td><td>").append(symbol).append(line.get("rate").getAsString())
                    .append("</td><td>").append(symbol).append(line.get("item_total").getAsString()).append("</td></tr>");
        }
        return html.append("</table><p>Total: ").append(symbol).append(invoice.get("total").getAsString())
                .append("</p><p>Balance Due: ").append(symbol).append(invoice.get("balance").getAsString()).append("</p></body></html>").toString();
    }

    /** The email of the invoice: the template's subject and body with the invoice's fields, to its contact persons. */
    private JsonObject invoiceEmail(JsonObject invoice) {
        JsonObject template = data.getAsJsonObject("invoice_email");
        JsonArray to = new JsonArray();
        for (JsonElement person : invoice.getAsJsonArray("contact_persons")) {
            JsonObject contact = person.getAsJsonObject().deepCopy();
            contact.addProperty("selected", true);
            to.add(contact);
        }
        return obj("subject", merged(obj("html", template.get("subject")), invoice), "body", merged(obj("html", template.get("body")), invoice),
                "file_name", invoice.get("invoice_number").getAsString() + ".pdf", "attach_pdf", true,
                "from_emails", template.get("from_emails"), "to_contacts", to);
    }

    /**
     * An invoice emailed (the JSONString part: {"invoiceId","data":{"subject","body","to_mail_ids",..}}): the mail is kept
     * in the invoice's "emails" and a draft becomes sent; answered {"code":"success","response":"{code,message}"}, code 0 when sent.
     */
    private JsonElement emailInvoice(String json) {
        JsonObject sent = JsonParser.parseString(json == null ? "{}" : json).getAsJsonObject();
        JsonArray found = select("books_invoices", "invoice_id", sent.has("invoiceId") ? sent.get("invoiceId").getAsString() : "");
        JsonObject mail = sent.getAsJsonObject("data");
        if (found.isEmpty() || mail == null) {
            return obj("code", "success", "response", obj("code", 1002, "message", "no such invoice").toString());
        }
        for (JsonElement to : mail.getAsJsonArray("to_mail_ids")) {
            if (!to.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return obj("code", "success", "response", obj("code", 1, "message", "Invalid email address: " + to.getAsString()).toString());
            }
        }
        JsonObject invoice = found.get(0).getAsJsonObject();
        synchronized (invoice) {
            if (!invoice.has("emails")) {
                invoice.add("emails", new JsonArray());
            }
            invoice.getAsJsonArray("emails").add(mail);
            if (invoice.get("status").getAsString().equals("draft")) {
                invoice.addProperty("status", "sent");
            }
        }
        return obj("code", "success", "response", obj("code", 0, "message", "Your invoice has been sent.").toString());
    }

    /** The module's blueprint that moves the field (any field when null), or null. */
    private JsonObject blueprint(String module, String field) {
        for (JsonElement element : data.getAsJsonArray("blueprints")) {
            JsonObject blueprint = element.getAsJsonObject();
            if (blueprint.get("module").getAsString().equals(module) && (field == null || blueprint.get("field").getAsString().equals(field))) {
                return blueprint;
            }
        }
        return null;
    }

    /** The transitions open from the state that the record's blueprint field holds (null: none). */
    private JsonElement transitions(String module, String id, String field) {
        JsonObject blueprint = blueprint(module, field);
        JsonObject record = table(module).get(id);
        if (blueprint == null || record == null) {
            return null;
        }
        JsonElement state = record.get(blueprint.get("field").getAsString());
        JsonArray open = new JsonArray();
        for (JsonElement element : blueprint.getAsJsonArray("transitions")) {
            if (element.getAsJsonObject().getAsJsonArray("from").contains(state)) {
                JsonObject transition = element.getAsJsonObject().deepCopy();
                transition.remove("from");
                open.add(transition);
            }
        }
        if (open.isEmpty()) {
            return null;
        }
        JsonObject info = blueprint.getAsJsonObject("process_info").deepCopy();
        info.add("field_value", state);
        return obj("code", "success", "process_info", info, "transitions", open);
    }

    /**
     * A transition made ({"blueprint":[{"transition_id","data"}]}): refused unless open from the record's state; the
     * record's field takes the transition's next state (if it names one) and the fields sent, and Notes sent become the record's note.
     */
    private JsonElement transition(String module, String id, String field, String body) {
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("blueprint").get(0).getAsJsonObject();
        JsonObject blueprint = blueprint(module, field);
        JsonObject record = table(module).get(id);
        if (blueprint == null || record == null) {
            throw new Refusal(400, "INVALID_DATA", "no blueprint for " + module + " record " + id);
        }
        String fieldName = blueprint.get("field").getAsString();
        for (JsonElement element : blueprint.getAsJsonArray("transitions")) {
            JsonObject transition = element.getAsJsonObject();
            if (!transition.get("id").getAsString().equals(sent.get("transition_id").getAsString())) {
                continue;
            }
            if (!transition.getAsJsonArray("from").contains(record.get(fieldName))) {
                throw new Refusal(400, "INVALID_DATA", "the transition is not open from " + record.get(fieldName));
            }
            JsonObject changes = new JsonObject();
            JsonObject given = sent.has("data") ? sent.getAsJsonObject("data") : new JsonObject();
            given.entrySet().stream().filter(e -> !e.getKey().startsWith("$") && !e.getKey().matches("Transition Name|Notes|Emails"))
                    .forEach(e -> changes.add(e.getKey(), e.getValue()));
            if (transition.has("next_field_value")) {
                changes.add(fieldName, transition.get("next_field_value"));
                // An appointment's work is timed as it starts (In Progress) and is completed
                String stamp = Map.of("In Progress", "Actual_Start_Date_Time", "Completed", "Actual_End_Date_Time").get(transition.get("next_field_value").getAsString());
                if (module.equals("Service_Appointments") && stamp != null && !record.has(stamp)) {
                    changes.addProperty(stamp, now());
                }
            }
            if (given.has("Emails")) {
                sendMail(module, id, given.getAsJsonArray("Emails"));
            }
            if (given.has("Notes") && !given.get("Notes").getAsString().isBlank()) {
                note(module, id, obj("data", array(obj("Note_Title", transition.get("name"), "Note_Content", given.get("Notes")))).toString());
            }
            return update(module, id, obj("data", array(changes)).toString());
        }
        throw new Refusal(400, "INVALID_DATA", "no transition " + sent.get("transition_id"));
    }

    /**
     * Mails sent for a record (each {"subject","from":{"email"},"to":[{"email"}],"cc","bcc","content"}, the content HTML):
     * each kept as an Emails record that points at the record (Parent_Id), with its Subject, its recipients as Sent_To and
     * its sender; a mail without content that names a mail template (email_template_id) takes the template merged with the
     * record. Refused when a mail has no recipient. One result each.
     */
    private JsonElement sendMail(String module, String id, JsonArray mails) {
        JsonObject record = table(module).get(id);
        if (record == null) {
            throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : mails) {
            JsonObject mail = element.getAsJsonObject().deepCopy();
            List<String> to = new ArrayList<>();
            for (JsonElement recipient : mail.has("to") ? mail.getAsJsonArray("to") : new JsonArray()) {
                to.add(recipient.getAsJsonObject().get("email").getAsString());
            }
            if (to.isEmpty()) {
                throw new Refusal(400, "MANDATORY_NOT_FOUND", "the mail has no recipient");
            }
            JsonArray template = select("email_templates", "templateId", mail.has("email_template_id") ? mail.get("email_template_id").getAsString() : "");
            if (!mail.has("content") && !template.isEmpty()) {
                // A mail sent in a mail template: the template merged with the record
                mail.addProperty("content", merged(template.get(0).getAsJsonObject(), record));
            }
            mail.add("Subject", mail.get("subject"));
            mail.addProperty("Sent_To", String.join(", ", to));
            mail.add("Sender", mail.has("from") ? mail.getAsJsonObject("from").get("email") : null);
            mail.addProperty("Sent_On", now());
            mail.add("Parent_Id", obj("id", id, "name", record.get("Name"), "module", module));
            JsonObject sent = create("Emails", obj("data", array(mail)).toString(), null).getAsJsonObject();
            results.add(detail("mail sent", sent.getAsJsonObject("data").getAsJsonArray("Emails").get(0).getAsJsonObject()));
        }
        return obj("data", results);
    }

    /**
     * A service report mailed from its send screen ({"data":{"subject","from":[address],"to":[address],..}}):
     * the mail kept as an Emails record of the report, as sendMail keeps one.
     */
    private JsonElement resend(String reportId, String body) {
        JsonObject mail = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").deepCopy();
        JsonArray to = new JsonArray();
        (mail.has("to") ? mail.getAsJsonArray("to") : new JsonArray()).forEach(address -> to.add(obj("email", address)));
        mail.add("to", to);
        JsonArray from = mail.has("from") ? mail.getAsJsonArray("from") : new JsonArray();
        mail.add("from", obj("email", from.isEmpty() ? null : from.get(0)));
        return success("report sent", sendMail("Service_Reports", reportId, array(mail)).getAsJsonObject().get("data"));
    }

    /** An estimate's line item option made its default (the estimate's other options no longer are), or renamed ({"Option_Name"}) */
    private JsonElement lineItemOption(String id, String action, String body) {
        JsonObject option = table("LineItemOptions").get(id);
        if (option == null) {
            throw new Refusal(400, "INVALID_DATA", "no LineItemOptions record " + id);
        }
        if (action.equals("markdefault")) {
            String estimate = option.getAsJsonObject("Estimate").get("id").getAsString();
            rows("LineItemOptions", null, null, other -> other.has("Estimate") && pointsAt(other.get("Estimate"), estimate)).forEach(other -> other.addProperty("Is_Default", false));
            option.addProperty("Is_Default", true);
        } else if (action.equals("rename")) {
            JsonElement name = records(body).get(0).getAsJsonObject().get("Option_Name");
            if (name == null || name.getAsString().isBlank()) {
                throw new Refusal(400, "MANDATORY_NOT_FOUND", "an option needs its Option_Name");
            }
            option.add("Option_Name", name);
        } else {
            throw new Refusal(404, "INVALID_URL_PATTERN", "no such action: " + action);
        }
        return success("record updated", array(detail("record updated", option)));
    }

    private JsonElement delete(String module, String id) {
        JsonObject record = table(module).remove(id);
        if (record == null) {
            throw new Refusal(400, "INVALID_DATA", "no " + module + " record " + id);
        }
        return success("record deleted", array(detail("record deleted", record)));
    }

    private static JsonArray records(String body) {
        JsonElement parsed = JsonParser.parseString(body.isBlank() ? "{}" : body);
        if (parsed.isJsonObject() && parsed.getAsJsonObject().has("data")) {
            return parsed.getAsJsonObject().getAsJsonArray("data");
        }
        if (!parsed.isJsonObject() || parsed.getAsJsonObject().size() == 0) {
            throw new Refusal(400, "INVALID_DATA", "no record in the body");
        }
        return array(parsed);
    }

    /** The body's records, each given the field at the server's time */
    private static String stamped(String body, String field) {
        JsonArray stamped = new JsonArray();
        for (JsonElement record : records(body)) {
            JsonObject copy = record.getAsJsonObject().deepCopy();
            copy.addProperty(field, now());
            stamped.add(copy);
        }
        return obj("data", stamped).toString();
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(TIME);
    }

    /** Read both ways the app does: a top-level code, and data[i].code per record. */
    private static JsonObject success(String message, JsonElement data) {
        return obj("code", "success", "message", message, "data", data);
    }

    private static JsonObject detail(String message, JsonObject record) {
        return obj("code", "SUCCESS", "status", "success", "message", message,
                "details", obj("id", record.get("id"), "Modified_Time", record.get("Modified_Time")));
    }

    /** select FIELDS from MODULE [where CRITERIA] [order by F [asc|desc]] [limit N[, M] | limit N offset O] */
    private JsonElement coql(String body) {
        String query = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject().get("select_query").getAsString() : body;
        Matcher m = Pattern.compile("(?is)^\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+?))?"
                + "(?:\\s+order\\s+by\\s+([\\w.]+)(?:\\s+(asc|desc))?)?(?:\\s+limit\\s+(\\d+)(?:\\s*,\\s*(\\d+)|\\s+offset\\s+(\\d+))?)?\\s*$").matcher(query);
        if (!m.matches()) {
            throw new Refusal(400, "SYNTAX_ERROR", "cannot read the query: " + query);
        }
        List<JsonObject> rows = rows(m.group(2), null, null, m.group(3) == null ? null : Criteria.parse(m.group(3)));
        sort(rows, m.group(4), m.group(5));
        int offset = m.group(7) != null ? Integer.parseInt(m.group(6)) : m.group(8) != null ? Integer.parseInt(m.group(8)) : 0;
        int limit = m.group(7) != null ? Integer.parseInt(m.group(7)) : m.group(6) != null ? Integer.parseInt(m.group(6)) : 200;
        return slice(rows, offset, limit, "data");
    }

    /** The text of one field of a multipart/form-data body, or null. */
    static String multipartField(String contentType, String body, String name) {
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                String value = part.substring(split + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    /** A JSON object from key, value pairs; values are JSON, text, numbers or booleans. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement json ? json : value == null ? JsonNull.INSTANCE
                    : value instanceof Boolean flag ? new JsonPrimitive(flag)
                    : value instanceof Number number ? new JsonPrimitive(number) : new JsonPrimitive(value.toString()));
        }
        return object;
    }

    /**
     * A one-page PDF (A4, Helvetica 11 pt) of the HTML's text, a line per paragraph, heading, row or
     * break; characters outside ASCII print as '?'.
     */
    static String pdf(String html) {
        String text = html.replaceAll("(?i)<(br|/p|/h\\d|/div|/tr)[^>]*>", "\n").replaceAll("<[^>]+>", "");
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL");
        for (String line : text.split("\n")) {
            content.append(" (").append(line.replaceAll("[^ -~]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") '");
        }
        content.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    public static void main(String[] args) throws IOException {
        Path dataFile = Path.of(args.length > 2 ? args[2] : "stubs/data/api.json");
        AccountsStub accounts = AccountsStub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, dataFile);
        ApiStub api = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, accounts, dataFile);
        System.out.println("accounts " + accounts.baseUrl);
        System.out.println("api " + api.baseUrl);
    }
}
