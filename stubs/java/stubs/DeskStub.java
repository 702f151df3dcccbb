package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * A small working stand-in for the help-desk portal's REST server that the portal SDK
 * (com.zoho.desk.asap) calls, for tests and the start command. It is not the vendor's server.
 * The portal's app configuration (mobile/asapApp/{appId}, only for the app id of the data file),
 * help-centre preferences, departments, layouts with their ticket forms, ticket fields, knowledge-base categories and
 * articles and community categories are read from stubs/data/desk.json; tickets with their replies
 * (threads) and comments, community topics with their comments and replies, article votes and
 * feedback are stored in memory. The configuration names this server as the portal's desk domain,
 * so the SDK's calls under portal/api/ come here; the system property desk.url points the SDK at it.
 * An empty list is answered 204, as the SDK reads it.
 */
public final class DeskStub {

    private static final String API = "/portal/api/";
    /** The lists that the SDK reads as a bare JSON array rather than as {"data": [...]}. */
    private static final Pattern BARE_LISTS = Pattern.compile("/communityTopics/[^/]+/comments$|/ticketTemplates$");

    private final HttpServer server;
    private final JsonObject data;
    private final AtomicLong ids = new AtomicLong(40000);
    /** The tickets created, in order. */
    public final List<JsonObject> tickets = new ArrayList<>();
    /** Threads and comments of every ticket, each with its ticketId and type. */
    private final List<JsonObject> conversations = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** Comments and replies of every topic, each with its topicId (a reply also with its commentId). */
    private final List<JsonObject> topicComments = new ArrayList<>();
    /** Feedback sent on disliked articles, with the article's id. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final String baseUrl;

    private DeskStub(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        for (JsonElement topic : data.getAsJsonArray("communityTopics")) {
            topics.add(topic.getAsJsonObject().deepCopy());
        }
        for (JsonElement comment : data.getAsJsonArray("communityTopicComments")) {
            topicComments.add(comment.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static DeskStub start(int port, Path dataFile) {
        try {
            return new DeskStub(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = Http.body(exchange);
            Map<String, String> query = Http.parseForm(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            JsonElement answer;
            if (path.startsWith("/mobile/asapApp/")) {
                answer = configuration(path.substring("/mobile/asapApp/".length()), query);
            } else if (path.startsWith(API)) {
                answer = api(method, path.substring(API.length()).split("/"), query, body);
            } else {
                answer = null;
            }
            if (answer == null) {
                Http.json(exchange, 404, error("URL_NOT_FOUND"));
            } else if (answer.isJsonArray() && answer.getAsJsonArray().isEmpty()) {
                Http.empty(exchange, 204);
            } else if (answer.isJsonArray() && BARE_LISTS.matcher(path).find()) {
                Http.json(exchange, 200, page(answer.getAsJsonArray(), query));
            } else if (answer.isJsonArray()) {
                JsonObject list = new JsonObject();
                list.add("data", page(answer.getAsJsonArray(), query));
                if (list.getAsJsonArray("data").isEmpty()) {
                    Http.empty(exchange, 204);
                } else {
                    Http.json(exchange, 200, list);
                }
            } else {
                Http.json(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            Http.json(exchange, 422, error(String.valueOf(e.getMessage())));
        }
    }

    /** The portal app's configuration, for the data file's app and org. */
    private JsonElement configuration(String appId, Map<String, String> query) {
        JsonObject app = data.getAsJsonObject("app");
        if (!appId.equals(app.get("id").getAsString()) || !data.get("orgId").getAsString().equals(query.get("orgId"))) {
            return null;
        }
        JsonObject config = new JsonObject();
        config.add("asapApp", app);
        config.addProperty("deskDomain", baseUrl);
        config.addProperty("helpCenterURL", baseUrl + "/portal/");
        for (String key : new String[]{"helpCenterId", "kbRootCategoryIds", "communityRootCategoryIds", "locales", "primaryLocale"}) {
            config.add(key, data.get(key));
        }
        config.addProperty("portalId", data.get("orgId").getAsString());
        return config;
    }

    private synchronized JsonElement api(String method, String[] p, Map<String, String> q, String body) {
        String first = p[0];
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (first) {
            case "helpCenters": {
                JsonObject prefs = new JsonObject();
                prefs.add("preferences", data.get("preferences"));
                return prefs;
            }
            case "me":
                return data.get("me");
            case "departments":
                return data.get("departments");
            case "myLayouts":
                return byValue(data.getAsJsonArray("layouts"), "departmentId", q.get("departmentId"));
            case "ticketsFields":
                return data.get("ticketFields");
            case "ticketForm": {
                JsonObject layout = find(data.getAsJsonArray("layouts"), "id", q.get("layoutId"));
                if (layout == null) {
                    return null;
                }
                JsonObject form = new JsonObject();
                form.add("sections", layout.get("sections"));
                return form;
            }
            case "kbRootCategories":
                if (p.length == 1) {
                    JsonArray roots = inLocale(byValue(data.getAsJsonArray("kbCategories"), "parentCategoryId", null), q.get("locale"));
                    roots.forEach(root -> withCounts(root.getAsJsonObject()));
                    return roots;
                }
                return categoryTree(find(data.getAsJsonArray("kbCategories"), "id", p[1]), q.get("locale"));
            case "kbCategories":
                return categoryTree(find(data.getAsJsonArray("kbCategories"), "permalink", q.get("permalink")), q.get("locale"));
            case "kbArticles": {
                JsonElement answer = articles(method, p, q, body);
                return answer != null && p.length > 2 ? inLocale(answer, p[3]) : inLocale(answer, q.get("locale"));
            }
            case "tickets":
                return tickets(method, p, q, body);
            case "addTickets":
            case "composetickets":
                return post ? createTicket(body) : null;
            case "communityPreferences":
                return data.get("communityPreferences");
            case "communityCategory":
                if (p.length == 1) {
                    JsonArray roots = new JsonArray();
                    byValue(data.getAsJsonArray("communityCategories"), "parentCategoryId", null)
                            .forEach(root -> roots.add(communityTree(root.getAsJsonObject())));
                    return roots;
                }
                return get ? find(data.getAsJsonArray("communityCategories"), "id", p[1]) : null;
            case "communityCategoryByPermalink":
                return find(data.getAsJsonArray("communityCategories"), "permalink", q.get("permalink"));
            case "communityTopicByPermalink":
                return find(topicsArray(), "permalink", q.get("permalink"));
            case "communityTopics":
                return topics(method, p, q, body);
            default:
                return null;
        }
    }

    /* ---------------- knowledge base ---------------- */

    private JsonElement categoryTree(JsonObject category, String locale) {
        if (category == null) {
            return null;
        }
        JsonObject tree = withCounts(inLocale(category, locale));
        JsonArray children = new JsonArray();
        for (JsonElement child : byValue(data.getAsJsonArray("kbCategories"), "parentCategoryId", category.get("id").getAsString())) {
            children.add(categoryTree(child.getAsJsonObject(), locale));
        }
        tree.add("child", children);
        return tree;
    }

    /** The counts the SDK includes: its sections, its own articles, and those of all its sections. */
    private JsonObject withCounts(JsonObject category) {
        String id = category.get("id").getAsString();
        JsonArray sections = byValue(data.getAsJsonArray("kbCategories"), "parentCategoryId", id);
        int all = byValue(data.getAsJsonArray("kbArticles"), "categoryId", id).size();
        category.addProperty("articlesCount", String.valueOf(all));
        for (JsonElement section : sections) {
            all += Integer.parseInt(withCounts(section.getAsJsonObject().deepCopy()).get("allArticleCount").getAsString());
        }
        category.addProperty("sectionsCount", String.valueOf(sections.size()));
        category.addProperty("allArticleCount", String.valueOf(all));
        return category;
    }

    private JsonElement articles(String method, String[] p, Map<String, String> q, String body) {
        JsonArray all = data.getAsJsonArray("kbArticles");
        if (p.length == 1) {
            JsonArray list = q.containsKey("categoryId") ? byValue(all, "categoryId", q.get("categoryId")) : all.deepCopy();
            return sorted(withoutAnswer(list), q);
        }
        if (p[1].equals("search") || p[1].equals("searchByTag")) {
            String word = (p[1].equals("search") ? q.getOrDefault("searchStr", "") : q.getOrDefault("tag", "")).toLowerCase();
            return withoutAnswer(filter(all, a -> a.toString().toLowerCase().contains(word)));
        }
        if (p[1].equals("articleByPermalink")) {
            return find(all, "permalink", q.get("permalink"));
        }
        JsonObject article = find(all, "id", p[1]);
        if (article == null || p.length < 4) {
            return article;
        }
        if (p.length == 4) {
            return article;
        }
        switch (p[4]) {
            case "like":
            case "dislike": {
                String count = p[4] + "Count";
                article.addProperty(count, String.valueOf(Long.parseLong(article.get(count).getAsString()) + 1));
                article.addProperty("myVote", p[4]);
                return new JsonObject();
            }
            case "feedbacks": {
                JsonObject feedback = JsonParser.parseString(body).getAsJsonObject();
                feedback.addProperty("articleId", p[1]);
                feedbacks.add(feedback);
                return feedback;
            }
            case "relatedArticles":
                return withoutAnswer(filter(all, a -> !a.get("id").getAsString().equals(p[1])
                        && a.get("categoryId").equals(article.get("categoryId"))));
            default:
                return new JsonArray();
        }
    }

    /* ---------------- tickets ---------------- */

    private JsonElement tickets(String method, String[] p, Map<String, String> q, String body) {
        if (p.length == 1) {
            if (method.equals("POST")) {
                return createTicket(body);
            }
            JsonArray list = new JsonArray();
            tickets.forEach(list::add);
            return sorted(list, q);
        }
        if (p[1].equals("search")) {
            String word = q.getOrDefault("subject", q.getOrDefault("searchStr", "")).replace("*", "").toLowerCase();
            return filter(toArray(tickets), t -> t.get("subject").getAsString().toLowerCase().contains(word));
        }
        JsonObject ticket = find(toArray(tickets), "id", p[1]);
        if (ticket == null) {
            return null;
        }
        if (p.length == 2) {
            if (method.equals("PUT")) {
                merge(ticket, body);
            }
            return ticket;
        }
        switch (p[2]) {
            case "threads":
            case "comments": {
                String type = p[2].equals("threads") ? "thread" : "comment";
                if (p.length == 3 && method.equals("POST")) {
                    JsonObject entry = JsonParser.parseString(body).getAsJsonObject();
                    entry.addProperty("id", next());
                    entry.addProperty("ticketId", p[1]);
                    entry.addProperty("type", type);
                    entry.addProperty("createdTime", now());
                    entry.addProperty("direction", "in");
                    entry.add("author", data.get("me"));
                    if (type.equals("thread")) {
                        entry.addProperty("summary", entry.has("content") ? entry.get("content").getAsString().replaceAll("<[^>]*>", "") : "");
                        entry.addProperty("channel", entry.has("channel") ? entry.get("channel").getAsString() : "EMAIL");
                    }
                    conversations.add(entry);
                    String count = type + "Count";
                    ticket.addProperty(count, String.valueOf(conversationOf(p[1], type).size()));
                    return entry;
                }
                if (p.length == 3) {
                    return conversationOf(p[1], type);
                }
                JsonObject entry = find(conversationOf(p[1], type), "id", p[3]);
                if (entry != null && method.equals("PUT")) {
                    merge(entry, body);
                } else if (entry != null && method.equals("DELETE")) {
                    conversations.remove(entry);
                }
                return entry;
            }
            case "conversations":
                return sorted(filter(toArray(conversations), c -> c.get("ticketId").getAsString().equals(p[1])), q);
            default:
                return new JsonArray();
        }
    }

    private JsonObject createTicket(String body) {
        JsonObject ticket = JsonParser.parseString(body).getAsJsonObject();
        if (!ticket.has("subject") || ticket.get("subject").getAsString().isBlank()) {
            throw new IllegalArgumentException("subject is mandatory");
        }
        String id = next();
        ticket.addProperty("id", id);
        ticket.addProperty("ticketNumber", String.valueOf(tickets.size() + 101));
        ticket.addProperty("status", "Open");
        ticket.addProperty("createdTime", now());
        ticket.addProperty("modifiedTime", now());
        ticket.addProperty("threadCount", "0");
        ticket.addProperty("commentCount", "0");
        if (!ticket.has("departmentId")) {
            ticket.addProperty("departmentId", data.getAsJsonObject("app").get("departmentId").getAsString());
        }
        tickets.add(ticket);
        return ticket;
    }

    private JsonArray conversationOf(String ticketId, String type) {
        return filter(toArray(conversations), c -> c.get("ticketId").getAsString().equals(ticketId)
                && c.get("type").getAsString().equals(type));
    }

    /* ---------------- community ---------------- */

    /** A community category with its sub-categories under "child", as the SDK reads the category list. */
    private JsonObject communityTree(JsonObject category) {
        JsonObject tree = category.deepCopy();
        JsonArray children = new JsonArray();
        for (JsonElement child : byValue(data.getAsJsonArray("communityCategories"), "parentCategoryId", category.get("id").getAsString())) {
            children.add(communityTree(child.getAsJsonObject()));
        }
        tree.add("child", children);
        return tree;
    }

    private JsonArray topicsArray() {
        return toArray(topics);
    }

    private JsonElement topics(String method, String[] p, Map<String, String> q, String body) {
        if (p.length == 1) {
            if (method.equals("POST")) {
                JsonObject topic = JsonParser.parseString(body).getAsJsonObject();
                if (!topic.has("subject") || topic.get("subject").getAsString().isBlank()) {
                    throw new IllegalArgumentException("subject is mandatory");
                }
                topic.addProperty("id", next());
                topic.addProperty("createdTime", now());
                topic.addProperty("status", topic.has("isDraft") && topic.get("isDraft").getAsBoolean() ? "DRAFT" : "PUBLISHED");
                topic.addProperty("commentCount", "0");
                topic.addProperty("likeCount", "0");
                topic.add("creator", data.get("me"));
                topics.add(topic);
                return topic;
            }
            String category = q.get("categoryId");
            // A type or isSticky asks for those topics alone (a category's announcements, its sticky posts)
            return sorted(filter(topicsArray(), t -> (category == null || category.equals("-1")
                    || t.get("categoryId").getAsString().equals(category))
                    && (!q.containsKey("type") || t.has("type") && t.get("type").getAsString().equals(q.get("type")))
                    && (!"true".equals(q.get("isSticky")) || t.has("isSticky") && t.get("isSticky").getAsBoolean())), q);
        }
        if (p[1].equals("search")) {
            String word = q.getOrDefault("searchStr", "").toLowerCase();
            return filter(topicsArray(), t -> t.get("subject").getAsString().toLowerCase().contains(word));
        }
        JsonObject topic = find(topicsArray(), "id", p[1]);
        if (topic == null) {
            return null;
        }
        if (p.length == 2) {
            if (method.equals("PUT")) {
                merge(topic, body);
            } else if (method.equals("DELETE")) {
                topics.remove(topic);
                return new JsonObject();
            }
            return topic;
        }
        switch (p[2]) {
            case "like":
                topic.addProperty("likeCount", String.valueOf(Long.parseLong(topic.get("likeCount").getAsString()) + 1));
                topic.addProperty("isVoted", true);
                return new JsonObject();
            case "comments":
                return topicComments(method, p, q, body, topic);
            default:
                return new JsonArray();
        }
    }

    private JsonElement topicComments(String method, String[] p, Map<String, String> q, String body, JsonObject topic) {
        String topicId = p[1];
        String commentId = p.length > 3 ? p[3] : null;
        boolean reply = p.length > 4;
        if (method.equals("POST") && (p.length == 3 || p.length == 5)) {
            JsonObject comment = JsonParser.parseString(body).getAsJsonObject();
            comment.addProperty("id", next());
            comment.addProperty("topicId", topicId);
            if (reply) {
                comment.addProperty("commentId", commentId);
            }
            comment.addProperty("createdTime", now());
            comment.addProperty("status", "PUBLISHED");
            comment.add("creator", data.get("me"));
            topicComments.add(comment);
            topic.addProperty("commentCount", String.valueOf(filter(toArray(topicComments),
                    c -> c.get("topicId").getAsString().equals(topicId) && !c.has("commentId")).size()));
            topic.addProperty("latestCommentTime", now());
            return comment;
        }
        if (p.length == 3) {
            JsonArray comments = filter(toArray(topicComments), c -> c.get("topicId").getAsString().equals(topicId) && !c.has("commentId"));
            return sorted(comments, q);
        }
        JsonObject comment = find(toArray(topicComments), "id", reply ? p[5] : commentId);
        if (comment != null && method.equals("PUT")) {
            merge(comment, body);
        } else if (comment != null && method.equals("DELETE")) {
            topicComments.remove(comment);
            return new JsonObject();
        }
        return comment;
    }

    /* ---------------- helpers ---------------- */

    /** The knowledge base's content as the server gives it in the locale asked for (the data has one language). */
    private static <T extends JsonElement> T inLocale(T content, String locale) {
        if (content == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T copy = (T) content.deepCopy();
        JsonArray items = new JsonArray();
        if (copy.isJsonArray()) {
            items = copy.getAsJsonArray();
        } else {
            items.add(copy);
        }
        for (JsonElement item : items) {
            if (locale != null && item.isJsonObject() && item.getAsJsonObject().has("locale")) {
                item.getAsJsonObject().addProperty("locale", locale);
            }
        }
        return copy;
    }

    private String next() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String now() {
        return Instant.now().toString();
    }

    private static JsonObject error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("message", code);
        return error;
    }

    private static void merge(JsonObject target, String body) {
        JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
        target.addProperty("modifiedTime", now());
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonObject> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array) {
            if (keep.test(e.getAsJsonObject())) {
                result.add(e);
            }
        }
        return result;
    }

    private static JsonArray byValue(JsonArray array, String key, String value) {
        return filter(array, o -> {
            JsonElement v = o.get(key);
            return value == null ? v == null || v instanceof JsonNull : v != null && !v.isJsonNull() && v.getAsString().equals(value);
        });
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        JsonArray found = byValue(array, key, value);
        return value == null || found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private static JsonArray withoutAnswer(JsonArray articles) {
        JsonArray result = new JsonArray();
        for (JsonElement e : articles) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.remove("answer");
            result.add(copy);
        }
        return result;
    }

    /** Sorted by the sortBy or field parameter (createdTime by default; a leading "-" or isDescending=true, newest first). */
    private static JsonArray sorted(JsonArray array, Map<String, String> q) {
        String field = q.getOrDefault("sortBy", q.getOrDefault("field", "createdTime"));
        boolean descending = field.startsWith("-") || "true".equals(q.get("isDescending"));
        String key = field.replace("-", "");
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        Comparator<JsonElement> order = Comparator.comparing(e -> {
            JsonElement v = e.getAsJsonObject().get(key);
            return v == null || v.isJsonNull() ? "" : v.getAsString();
        });
        list.sort(descending ? order.reversed() : order);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** The page from (1-based, as the SDK sends it) with limit entries. */
    private static JsonArray page(JsonArray array, Map<String, String> q) {
        int from = Math.max(1, Integer.parseInt(q.getOrDefault("from", "1")));
        int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
        JsonArray result = new JsonArray();
        for (int i = from - 1; i < array.size() && result.size() < limit; i++) {
            result.add(array.get(i));
        }
        return result;
    }
}
