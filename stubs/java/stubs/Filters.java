package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Record filters of the REST stand-in (ApiStub), for testing and running the app under the host:
 * the JSON filter tree the app builds ({"group_operator","group":[...]} or one condition with
 * field.api_name or api_name, comparator and value) and the comparisons that Criteria shares.
 */
final class Filters {

    private Filters() {
    }

    static Predicate<JsonObject> of(JsonObject node) {
        if (node.size() == 0) {
            return record -> true;
        }
        if (node.has("group")) {
            boolean or = node.has("group_operator") && node.get("group_operator").getAsString().equalsIgnoreCase("or");
            Predicate<JsonObject> all = record -> !or;
            for (JsonElement child : node.getAsJsonArray("group")) {
                all = or ? all.or(of(child.getAsJsonObject())) : all.and(of(child.getAsJsonObject()));
            }
            return all;
        }
        String field = node.has("field") ? node.getAsJsonObject("field").get("api_name").getAsString() : node.get("api_name").getAsString();
        String comparator = node.get("comparator").getAsString();
        JsonElement given = node.get("value");
        // A custom view's "now" (overdue appointments) is the time of the request
        JsonElement value = given != null && given.isJsonPrimitive() && given.getAsString().equals("${NOW}")
                ? new JsonPrimitive(OffsetDateTime.now().toString()) : given;
        if (field.equals("Appointment_Time_Range")) {
            // The appointment overlaps the [start, end] of the value.
            JsonArray range = value.getAsJsonArray();
            return record -> compare(path(record, "Scheduled_Start_Date_Time"), range.get(1)) <= 0
                    && compare(path(record, "Scheduled_End_Date_Time"), range.get(0)) >= 0;
        }
        return record -> test(path(record, field), comparator, value);
    }

    /** ${EMPTY} and ${NOTEMPTY} test for a value; text comparators ignore case. */
    static boolean test(JsonElement actual, String comparator, JsonElement value) {
        String text = value != null && value.isJsonPrimitive() ? value.getAsString() : null;
        if ("${EMPTY}".equals(text) || "${NOTEMPTY}".equals(text)) {
            return isEmpty(actual) == text.equals("${EMPTY}");
        }
        String needle = text == null ? "" : text.replace("\\,", ",").toLowerCase();
        String haystack = text(actual).toLowerCase();
        switch (comparator) {
            case "equal": return anyOf(actual, value);
            case "not_equal": return !anyOf(actual, value);
            case "contains": return haystack.contains(needle);
            case "not_contains": return !haystack.contains(needle);
            case "starts_with": return haystack.startsWith(needle);
            case "ends_with": return haystack.endsWith(needle);
            case "like": return like(needle).matcher(haystack).matches();
            case "greater_than": return !isEmpty(actual) && compare(actual, value) > 0;
            case "greater_equal": return !isEmpty(actual) && compare(actual, value) >= 0;
            case "less_than": return !isEmpty(actual) && compare(actual, value) < 0;
            case "less_equal": return !isEmpty(actual) && compare(actual, value) <= 0;
            case "between":
            case "not_between":
                boolean in = !isEmpty(actual) && compare(actual, value.getAsJsonArray().get(0)) >= 0
                        && compare(actual, value.getAsJsonArray().get(1)) <= 0;
                return in == comparator.equals("between");
            default: throw new ApiStub.Refusal(400, "INVALID_QUERY", "unknown comparator " + comparator);
        }
    }

    /** SQL like: % any text, _ one character, the rest literal. */
    private static Pattern like(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    /** Equal to the value or one of its elements; a list matches by any element, a lookup by id or name. */
    private static boolean anyOf(JsonElement actual, JsonElement value) {
        if (value != null && value.isJsonArray()) {
            return value.getAsJsonArray().asList().stream().anyMatch(one -> anyOf(actual, one));
        }
        if (actual != null && actual.isJsonArray()) {
            return actual.getAsJsonArray().asList().stream().anyMatch(one -> anyOf(one, value));
        }
        if (actual != null && actual.isJsonObject()) {
            return anyOf(actual.getAsJsonObject().get("id"), value) || anyOf(actual.getAsJsonObject().get("name"), value);
        }
        return !isEmpty(actual) && value != null && !value.isJsonNull() && compare(actual, value) == 0;
    }

    static boolean isEmpty(JsonElement element) {
        return element == null || element.isJsonNull() || (element.isJsonPrimitive() && element.getAsString().isEmpty())
                || (element.isJsonArray() && element.getAsJsonArray().isEmpty());
    }

    private static String text(JsonElement element) {
        if (element != null && element.isJsonObject() && element.getAsJsonObject().has("name")) {
            return text(element.getAsJsonObject().get("name"));
        }
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A field by dotted path, such as Owner.name. */
    static JsonElement path(JsonObject record, String field) {
        JsonElement current = record;
        for (String key : field.split("\\.")) {
            current = current != null && current.isJsonObject() ? current.getAsJsonObject().get(key) : null;
        }
        return current;
    }

    /** Numbers by value, date-times by instant, dates by day, anything else as text ignoring case. */
    static int compare(JsonElement a, JsonElement b) {
        String x = text(a);
        String y = text(b);
        try {
            return new BigDecimal(x).compareTo(new BigDecimal(y));
        } catch (NumberFormatException notNumbers) {
            // read them as date-times next
        }
        try {
            return OffsetDateTime.parse(x).toInstant().compareTo(OffsetDateTime.parse(y).toInstant());
        } catch (RuntimeException notDateTimes) {
            // read them as dates next
        }
        try {
            return LocalDate.parse(x).compareTo(LocalDate.parse(y));
        } catch (RuntimeException notDates) {
            return x.compareToIgnoreCase(y);
        }
    }
}
