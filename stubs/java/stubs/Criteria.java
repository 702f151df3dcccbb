/*
 * Turns criteria text into a Predicate over JSON records by tokenizing it with one regex and then
 * parsing by recursive descent: or() calls and(), which calls term(), so "and" binds tighter than
 * "or", and parentheses start over at or(). The constructor refuses any text the tokens cannot
 * cover, and parse refuses tokens left over after the top-level or(). Each term passes the field's
 * value from Filters.path, a comparator name and the unquoted value or values to Filters.test,
 * inverting the result for "not". Every error is a 400 INVALID_QUERY refusal.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The criteria text of the REST stand-in's /search and COQL where clause (ApiStub), for testing
 * and running the app under the host, as the app writes it: (A = 'x' and (B in ('1','2') or C is
 * null)), with =, !=, &lt;&gt;, &lt;, &gt;, &lt;=, &gt;=, [not] like, [not] in, [not] between x and y,
 * is [not] null,
 * and, or and parentheses; a quote inside a value is doubled.
 */
final class Criteria {

    private static final Pattern TOKEN = Pattern.compile("\\s*(?:'(?:[^']|'')*'|<=|>=|!=|<>|[=<>(),]|[^\\s'()=<>!,]+)");

    private final List<String> tokens = new ArrayList<>();
    private int at;

    private Criteria(String text) {
        Matcher m = TOKEN.matcher(text);
        while (m.lookingAt()) {
            tokens.add(m.group().trim());
            m.region(m.end(), text.length());
        }
        if (!text.substring(m.regionStart()).isBlank()) {
            throw refusal("cannot read the criteria at: " + text.substring(m.regionStart()));
        }
    }

    static Predicate<JsonObject> parse(String text) {
        Criteria criteria = new Criteria(text);
        Predicate<JsonObject> predicate = criteria.or();
        if (criteria.at != criteria.tokens.size()) {
            throw refusal("unexpected " + criteria.tokens.get(criteria.at));
        }
        return predicate;
    }

    private static ApiStub.Refusal refusal(String message) {
        return new ApiStub.Refusal(400, "INVALID_QUERY", message);
    }

    private String next() {
        if (at >= tokens.size()) {
            throw refusal("the criteria end too early");
        }
        return tokens.get(at++);
    }

    private boolean accept(String word) {
        boolean found = at < tokens.size() && tokens.get(at).equalsIgnoreCase(word);
        at += found ? 1 : 0;
        return found;
    }

    private void expect(String word) {
        if (!accept(word)) {
            throw refusal("expected " + word + (at < tokens.size() ? " at " + tokens.get(at) : " at the end"));
        }
    }

    private Predicate<JsonObject> or() {
        Predicate<JsonObject> left = and();
        while (accept("or")) {
            left = left.or(and());
        }
        return left;
    }

    private Predicate<JsonObject> and() {
        Predicate<JsonObject> left = term();
        while (accept("and")) {
            left = left.and(term());
        }
        return left;
    }

    private Predicate<JsonObject> term() {
        if (accept("(")) {
            Predicate<JsonObject> inner = or();
            expect(")");
            return inner;
        }
        String field = next();
        if (accept("is")) {
            boolean not = accept("not");
            expect("null");
            return record -> Filters.isEmpty(Filters.path(record, field)) != not;
        }
        boolean not = accept("not");
        if (accept("in")) {
            JsonArray values = new JsonArray();
            expect("(");
            do {
                values.add(value(next()));
            } while (accept(","));
            expect(")");
            return record -> Filters.test(Filters.path(record, field), "equal", values) != not;
        }
        if (accept("between")) {
            JsonArray range = new JsonArray();
            range.add(value(next()));
            expect("and");
            range.add(value(next()));
            return record -> Filters.test(Filters.path(record, field), "between", range) != not;
        }
        String operator = accept("like") ? "like" : not ? "" : next();
        String comparator = switch (operator) {
            case "like" -> "like";
            case "=" -> "equal";
            case "!=", "<>" -> "not_equal";
            case "<" -> "less_than";
            case ">" -> "greater_than";
            case "<=" -> "less_equal";
            case ">=" -> "greater_equal";
            default -> throw refusal("unknown operator after " + field);
        };
        JsonPrimitive value = value(next());
        return record -> Filters.test(Filters.path(record, field), comparator, value) != not;
    }

    private static JsonPrimitive value(String token) {
        return new JsonPrimitive(token.startsWith("'") ? token.substring(1, token.length() - 1).replace("''", "'") : token);
    }
}
