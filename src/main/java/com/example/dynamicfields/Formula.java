/*
 * Evaluates a text formula to a Double. First it strips whitespace and checks that brackets
 * balance. Next it substitutes ${key} field values and method@{key} aggregates, then evaluates
 * named functions innermost-first and splices each result back into the text. Whatever arithmetic
 * is left goes to Rhino. All working state sits in static fields (formula, inputType, parser,
 * value, decimalPlaces), so each execute call overwrites what the previous one left. Values come
 * either from an ObjectParser or from a JsonObject, chosen by inputType.
 */
package com.example.dynamicfields;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class Formula {
    /**
     * IS_NUM accepts a single numeric token such as 42 or -1.5. IS_EXP accepts such a number or a
     * chain of numbers joined by + - * / %, and decides whether a token is sent to Rhino.
     */
    private final static String
            IS_NUM = "-?[0-9]*"+"."+"?[0-9]+",
            IS_EXP = "-?[0-9]+|-?[0-9]*"+"."+"?[0-9]+" +
                    "|(-?[0-9]+[-+*/%]-?[0-9])+" +
                    "|(-?[0-9]*"+"."+"?[0-9]+[-+*/%]-?[0-9]*"+"."+"?[0-9]+)+" +
                    "|(-?[0-9]+[-+*/%]-?[0-9]*"+"."+"?[0-9]+)+" +
                    "|(-?[0-9]*"+"."+"?[0-9]+[-+*/%]-?[0-9]+)+";
    /**
     * formula is the working text, rewritten in place as placeholders and function calls are
     * replaced by their results.
     */
    private static String formula, inputType;
    private static ObjectParser parser;
    private static JsonObject value;
    /**
     * A name counts as a call only when "(" follows it directly.
     */
    private static final String[] AVAILABLE_FUNCTIONS = {"min", "max", "abs", "ceil", "floor", "sqrt", "round", "log10", "sum", "avg", "if"};
    // Two-character operators come first so that ">=" and "<=" are not taken for ">" and "<"
    private static final String[] LOGICAL_OPERATORS = {">=", "<=", "==", "!=", ">", "<"};
    /**
     * Only round() reads this; every execute resets it, clamping negatives to 0.
     */
    private static int decimalPlaces = 2;

    public Formula() {}

    /**
     * Defaults to two decimal places for round().
     */
    public static Double execute(String formula, ObjectParser parser){
        return execute(formula, parser, 2);
    }

    /**
     * Aggregates numbers already fetched by the parser; names other than sum, avg, max and min
     * give NaN. An empty array gives NaN for avg, -Double.MAX_VALUE for max and Double.MAX_VALUE
     * for min.
     */
    private static Double getValue(String jsonKey, Double[] values){
        if (jsonKey.contentEquals("sum") || jsonKey.contentEquals("avg")) {
            double res = 0;
            for (double value : values) res += value;
            return jsonKey.contentEquals("sum") ? res : res / values.length;
        }else if (jsonKey.contentEquals("max") || jsonKey.contentEquals("min")){
            double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
            for (double value : values) {
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
            return jsonKey.contentEquals("max") ? max : min;
        }
        return Double.NaN;
    }

    /**
     * Sets the parser as value source and clamps decPlaces (-3 becomes 0). Then common() expands
     * placeholders and runFunctions() evaluates.
     */
    public static Double execute(String formula, ObjectParser parser, int decPlaces){
        inputType = "parser"; Formula.parser = parser;
        decimalPlaces = Math.max(0, decPlaces);
        common(formula);
        return runFunctions();
    }

    public static Double execute(String formula, JsonObject value){
        return execute(formula, value, 2);
    }

    /**
     * Same flow as the parser overload, but values are read from the JsonObject through the
     * three-argument getValue.
     */
    public static Double execute(String formula, JsonObject value, int decPlaces){
        inputType = "object";
        Formula.value = value;
        decimalPlaces = Math.max(0, decPlaces);
        common(formula);
        return runFunctions();
    }

    /**
     * jsonKey must have the form array___field: "items___price" reads field price of array items.
     * Without the "___" separator keys[1] is out of range.
     */
    private static Double getValue(String jsonKey, String jsonType, String method){
        Double sum = 0.0d, res = 0.0d;
        String[] keys = jsonKey.split("___");
        jsonKey = keys[0];
        String fieldKey = keys[1];

        // A missing JsonObject yields 0.0 rather than an error.
        if (value == null) return res;
        // With type "array" the method folds over every element; any other type reads only the
        // first element.
        if (jsonType.contentEquals("array")) {
            if (method.contentEquals("sum") || method.contentEquals("avg")) {
                if (value.has(jsonKey)) {
                    JsonArray jsonArr = (JsonArray) value.get(jsonKey);
                    // Elements are cast to JsonObject. Elements lacking the field add nothing, yet
                    // avg still divides by the full array size: prices 4 and 6 plus one element
                    // without price give 10/3.
                    for (JsonObject tempObj : (Iterable<JsonObject>) (Iterable) jsonArr)
                        if (tempObj.has(fieldKey))
                            sum += tempObj.get(fieldKey).getAsDouble();
                    return method.contentEquals("sum") ? sum : sum/jsonArr.size();
                }
            }else if ((method.contentEquals("max") || method.contentEquals("min")) && value.has(jsonKey)){
                // Extremes start at the opposite ends, so an array where no element has the field
                // returns these bounds.
                double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
                JsonArray jsonArr = (JsonArray) value.get(jsonKey);
                for (JsonObject tempObj : (Iterable<JsonObject>) (Iterable) jsonArr){
                    if (!tempObj.has(fieldKey)) continue;
                    double temp = tempObj.get(fieldKey).getAsDouble();
                    max = Math.max(max, temp);
                    min = Math.min(min, temp);
                }
                return method.contentEquals("max") ? max : min;
            }
        }else if (value.has(jsonKey)) {
            JsonArray jsonArr = (JsonArray) value.get(jsonKey);
            JsonObject tempObj = (JsonObject) jsonArr.get(0);
            if (tempObj.has(fieldKey))
                return tempObj.get(fieldKey).getAsDouble();
        }
        // Reached when the key is absent, the field is missing, or the method is unknown.
        return res;
    }

    /**
     * Nested calls are resolved first; their results are written into f.params. The params are
     * then split on commas, arithmetic tokens are evaluated (not for if), and the function is
     * applied. The result is written back through replaceFunction into the formula and every
     * ancestor's params.
     */
    private static Double call(Function f){
        if (f.name == null) return null;
        // ret starts as NaN, so floor/ceil/sqrt/round/log10 with a non-numeric first argument
        // return NaN. nan holds 0.0, used when parsing failed.
        Double ret = Double.NaN, sum = 0.0d, nan = 0.0d;
        resolveNestedFunctions(f);
        // For max(1+2,4) the tokens "1+2" and "4" become "3.0" and "4.0".
        String[] token = f.params.split(",");
        for (int i = 0; i < token.length; i++)
            if (isExpression(token[i]) && !f.name.contentEquals("if"))
                token[i] = String.valueOf(evalString(token[i]));
        // Tokens that are not numbers become null entries; the whole array is null only if a
        // numeric-looking token fails to parse.
        Double[] values = parseFloat(token);
        switch (f.name){
            case "sum":
                // Null entries are skipped: sum(2,x,3) gives 5.0.
                if (values != null) for (Double value : values) {
                    if (value != null) {
                        sum += value;
                    }
                }
                replaceFunction(f, String.valueOf(sum)); return sum;
            case "avg":
                sum = nan;
                if (values != null && values.length > 0) {
                    sum = 0.0d;
                    for (Double value : values) {
                        if (value != null) {
                            sum += value;
                        }
                    }
                    // The divisor counts null entries too: avg(2,x,4) gives 6/3 = 2.0.
                    sum = values.length > 0 ? (sum / values.length) : 0.0d;
                }
                replaceFunction(f, String.valueOf(sum)); return sum;
            case "min":
                // A non-numeric first argument leaves the result at 0.0 even if later arguments
                // are numbers.
                if (values != null && values.length > 0 && values[0] != null) {
                    sum = Arrays.stream(values).filter(v -> v != null).mapToDouble(Double::doubleValue).min().getAsDouble();
                }
                replaceFunction(f, String.valueOf(sum)); return sum;
            case "max":
                if (values != null && values.length > 0 && values[0] != null) {
                    sum = Arrays.stream(values).filter(v -> v != null).mapToDouble(Double::doubleValue).max().getAsDouble();
                }
                replaceFunction(f, String.valueOf(sum)); return sum;
            case "floor":
                if (values != null && values.length > 0) {
                    if (values[0] != null) ret = Math.floor(values[0]);
                } else {
                    ret = nan;
                }
                replaceFunction(f, String.valueOf(ret)); return ret;
            case "ceil":
                if (values != null && values.length > 0) {
                    if (values[0] != null) ret = Math.ceil(values[0]);
                } else {
                    ret = nan;
                }
                replaceFunction(f, String.valueOf(ret)); return ret;
            case "abs":
                if (values != null && values.length > 0 && values[0] != null) {
                    sum = Math.abs(values[0]);
                }
                replaceFunction(f, String.valueOf(sum)); return sum;
            case "sqrt":
                if (values != null && values.length > 0) {
                    if (values[0] != null) ret = Math.sqrt(values[0]);
                } else {
                    ret = nan;
                }
                replaceFunction(f, String.valueOf(ret)); return ret;
            case "round":
                if (values != null && values.length > 0) {
                    // Rounds HALF_UP to decimalPlaces: 2.345 with two places becomes 2.35, because
                    // BigDecimal.valueOf works from the decimal string form.
                    if (values[0] != null) ret = BigDecimal.valueOf(values[0]).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
                } else {
                    ret = nan;
                }
                replaceFunction(f, String.valueOf(ret)); return ret;
            case "log10":
                if (values != null && values.length > 0) {
                    if (values[0] != null) ret = Math.log10(values[0]);
                } else {
                    ret = nan;
                }
                replaceFunction(f, String.valueOf(ret)); return ret;
            // Form if(condition,then,else). With fewer than three arguments the switch is left and
            // NaN is returned without touching the formula.
            case "if":
                // Re-split because the earlier token pass skipped arithmetic evaluation for if.
                String[] tokens = f.params.split(",");
                if (tokens.length < 3) break;
                String condition = tokens[0];
                for (int i = 1; i < tokens.length; ++i) {
                    if (isExpression(tokens[i])) {
                        tokens[i] = String.valueOf(evalString(tokens[i]));
                    }
                }
                double operand1 = 0.0d, operand2 = 0.0d;
                String operator = "", str_operand1 = "", str_operand2 ="";
                // The first operator found wins, and two-character ones are tried first: "5>=3"
                // splits on ">=" into "5" and "3".
                for (String op : LOGICAL_OPERATORS) {
                    if (condition.indexOf(op) >= 0) {
                        operator = op;
                        str_operand1 = condition.split(op)[0];
                        str_operand2 = condition.split(op)[1];
                        // A numeric side is evaluated and its string cleared. Only when both sides
                        // stay text is the comparison lexicographic ("b>a" is true). If one side
                        // is text, it compares as 0 against the number.
                        if (isExpression(str_operand1) || str_operand1.matches(IS_NUM)) {
                            operand1 = evalString(str_operand1);
                            str_operand1 = "";
                        }
                        if (isExpression(str_operand2) || str_operand2.matches(IS_NUM)) {
                            operand2 = evalString(str_operand2);
                            str_operand2 = "";
                        }
                        break;
                    }
                }
                boolean relation = false;
                switch (operator) {
                    case ">": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? str_operand1.compareTo(str_operand2) > 0 : operand1 > operand2; break;
                    case "<": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? str_operand1.compareTo(str_operand2) < 0 : operand1 < operand2; break;
                    case ">=": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? str_operand1.compareTo(str_operand2) >= 0 : operand1 >= operand2; break;
                    case "<=": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? str_operand1.compareTo(str_operand2) <= 0 : operand1 <= operand2; break;
                    case "==": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? str_operand1.equals(str_operand2) : operand1 == operand2; break;
                    case "!=": relation = str_operand1.length() > 0 && str_operand2.length() > 0 ? !str_operand1.equals(str_operand2) : operand1 != operand2; break;
                    // Reached only when no operator was found; operand1 is then still 0.0, so the
                    // else argument is chosen: if(1,5,7) gives 7.0.
                    default: relation = operand1 > 0.0d; break;
                }
                // A chosen branch that is neither a number nor arithmetic gives 0.0.
                ret = parseNumericArg(relation ? tokens[1] : tokens[2]);
                replaceFunction(f, String.valueOf(ret)); return ret;
        }
        // Names without a case fall through with NaN and are not substituted here.
        return ret;
    }

    /**
     * Unbalanced brackets turn the formula into "0". Each ${...} replacement handles one
     * placeholder, so the loop runs once per occurrence: "${a}+${b}" splits into three parts,
     * giving two rounds. Aggregates are expanded after plain values.
     */
    private static void common(String formula){
        formula = formula.trim().replaceAll("\\s+", "");
        Formula.formula = formula;
        if (!validate(formula)) { Formula.formula = "0"; return; }
        int cnt = formula.split("\\$\\{").length - 1;
        for (int i = 0; i < cnt; ++i){
            Formula.formula = replaceValue(Formula.formula);
        }
        // Counts are taken from the original text, so a substituted value that itself contains
        // "@{" or "${" is not expanded.
        cnt = formula.split("\\@\\{").length - 1;
        for (int i = 0; i < cnt; ++i){
            Formula.formula = replaceAggregateFucntion(Formula.formula);
        }
    }

    /**
     * Blank input gives 0.0, and text still holding a known function call is refused with 0.0.
     * Otherwise Rhino evaluates the text, and a non-numeric result such as true becomes 0.0.
     */
    public static Double evalString(String expression) {
        Double nan = 0.0d;
        if (expression == null || expression.trim().isEmpty()) {
            return nan;
        }
        
        String trimmed = expression.trim();
        
        // Check if it contains any function names (to avoid evaluating functions)
        // Only block actual function calls, not things like -1.34 or +3
        boolean containsFunction = false;
        for (String funcName : AVAILABLE_FUNCTIONS) {
            if (trimmed.contains(funcName + "(")) {
                containsFunction = true;
                break;
            }
        }
        if (containsFunction) {
            return nan;
        }
        
        // Try to evaluate as expression using Rhino
        Context rhino = null;
        try {
            rhino = Context.enter();
            // Level -1 makes Rhino interpret the script instead of compiling it to bytecode.
            rhino.setOptimizationLevel(-1);
            try {
                // The scope holds the standard JavaScript objects without the Java package
                // bridges.
                Scriptable scope = rhino.initSafeStandardObjects();
                String expr = trimmed;
                Object result = rhino.evaluateString(
                        scope, expr, "Javascript", 1, null
                );

                if (result == null) {
                    return nan;
                }

                String resultStr = result.toString();

                try {
                    return Double.valueOf(resultStr);
                } catch (NumberFormatException e) {
                    // If it's not a number, return 0
                    return nan;
                }

            }finally {
                // Pairs with Context.enter on this thread, including when evaluation throws.
                Context.exit();
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
            return nan;
        }
    }

    /**
     * Like evalString but without the function-name check and without printing errors; any
     * failure, including a non-numeric result, gives 0.0.
     */
    private static Double evalStringQuiet(String expression) {
        Double nan = 0.0d;
        Context rhino = null;
        try {
            rhino = Context.enter();
            rhino.setOptimizationLevel(-1);
            try {
                Scriptable scope = rhino.initSafeStandardObjects();
                Object result = rhino.evaluateString(
                        scope, expression, "Javascript", 1, null
                );
                if (result == null) {
                    return nan;
                }
                return Double.valueOf(result.toString());
            } finally {
                Context.exit();
            }
        } catch (Exception e) {
            return nan;
        }
    }

    /**
     * pos is the index of the opening bracket. Depth is counted on round or on curly brackets
     * only. For "max(1,min(2,3))" with pos 3 the match is at 14; -1 means no match.
     */
    private static int findClosingBracket(final String str, int pos, boolean roundBracketsOnly){
        int c = 1;
        for (int i = pos + 1; i < str.length(); ++i){
            char temp = str.charAt(i);
            if (temp == '(' && roundBracketsOnly) ++c;
            else if (temp == ')'){
                if (roundBracketsOnly && --c == 0) return i;
            }
            else if (temp == '{' && !roundBracketsOnly) ++c;
            else if (temp == '}' && !roundBracketsOnly){
                if (--c == 0) return i;
            }
        }
        return -1;
    }

    /**
     * Picks the listed function whose name first appears earliest in str, provided the text also
     * contains name followed by "(". Returns a Function with a null name when none is found. For
     * "2*abs(x)+max(1,3)" abs at index 2 is chosen, with params "x".
     */
    private static Function getFunction(String str){
        Function function = new Function();
        int jPos = 100 + str.length();
        String tempName = "";
        for (String name : AVAILABLE_FUNCTIONS)
            if (str.indexOf(name+"(") >= 0)
                if (str.indexOf(name) < jPos){
                    tempName = name;
                    jPos = str.indexOf(name);
                }

        if (!tempName.equals("")){
            int nameEnd = str.indexOf(tempName) + tempName.length();
            // No listed name starts with '$', so round brackets are matched here.
            int i = findClosingBracket(str, nameEnd, tempName.charAt(0)=='$' ? false : true);
            String param = str.substring(nameEnd + 1, i);
            function.name = tempName;
            function.params = param;
        }
        return function;
    }

    /**
     * Brackets are removed before matching, so "(12+3)" is tested as "12+3" and counts as an
     * expression.
     */
    private static boolean isExpression(String str){
        String temp = str.replaceAll("\\(", "");
        temp = temp.replaceAll("\\{", "");
        temp = temp.replaceAll("\\}", "");
        temp = temp.replaceAll("\\)", "");
        return temp.matches(IS_EXP);
    }

    /**
     * A token that passes IS_NUM yet fails Double.parseDouble makes the whole result null.
     */
    private static Double[] parseFloat(String[] str){
        Double[] result = new Double[str.length];
        for (int i = 0; i < str.length; ++i){
            if (str[i].matches(IS_NUM)){
                try {
                    result[i] = Double.parseDouble(str[i]);
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Selects an if branch: null or blank gives 0.0; plain numbers parse directly; arithmetic goes
     * through the quiet Rhino path; anything else gives 0.0.
     */
    private static double parseNumericArg(String raw){
        if (raw == null) return 0.0d;
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) return 0.0d;
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            if (isExpression(trimmed)) {
                Double evaluated = evalStringQuiet(trimmed);
                return evaluated == null || evaluated.isNaN() ? 0.0d : evaluated;
            }
            return 0.0d;
        }
    }

    /**
     * The method name is taken as the three characters before the first "@{", so that marker needs
     * at least three characters before it. The brace-depth scan finds the closing "}", and
     * "sum@{items___price}" is replaced by the aggregate.
     */
    private static String replaceAggregateFucntion(String formula){
        String a_method = formula.substring(formula.indexOf("@{")-3, formula.indexOf("@{")),
                tempString, jsonKey;
        int keyStart = formula.indexOf("@{")+2, j = 1;
        for (int i = keyStart; i < formula.length(); ++i){
            char temp = formula.charAt(i);
            if (temp == '{') ++j;
            else if (temp == '}'){
                --j;
                if (j == 0){
                    jsonKey = formula.substring(keyStart, i);
                    tempString = a_method + "@{" + jsonKey + "}";
                    if (inputType.contentEquals("parser"))
                        formula = formula.replace(tempString, getValue(a_method, parser.getArray(jsonKey)) + "");
                    else
                        formula = formula.replace(tempString, getValue(jsonKey, "array", a_method) + "");
                }
            }
        }
        return formula;
    }

    /**
     * Replaces the call text name(params) with its result in the formula and in the params of each
     * ancestor. Outer calls therefore see a number where the nested call stood.
     */
    private static void replaceFunction(Function f, String res){
        Function tempFunction;
        if (f.parent != null){
            tempFunction = f.parent;
            tempFunction.params = tempFunction.params.replace(f.name + "(" + f.params + ")", res);
            formula = formula.replace(f.name + "(" + f.params + ")", res);
            while (tempFunction.parent != null){
                tempFunction = tempFunction.parent;
                tempFunction.params = tempFunction.params.replace(f.name + "(" + f.params + ")", res);
                formula = formula.replace(f.name + "(" + f.params + ")", res);
            }
        }
        else formula = formula.replace(f.name + "(" + f.params + ")", res);
    }

    /**
     * Only the first "${" is handled per call. String.replace swaps every identical placeholder,
     * so "${a}*${a}" is fully substituted in one pass.
     */
    private static String replaceValue(String formula){
        String var, tempString, jsonKey;
        int i = formula.indexOf("${")+2, j = 1;
        for (; i < formula.length(); ++i){
            char temp = formula.charAt(i);
            boolean done = false;
            if (temp == '{') ++j;
            else if (temp == '}'){
                --j;
                if (j == 0) {
                    var = formula.substring(formula.indexOf("${")+2, i);
                    if (inputType.contentEquals("parser")){
                        jsonKey = var;
                        tempString = "${"+jsonKey+"}";
                        formula = formula.replace(tempString, parser.getValueFromString(jsonKey) + "");
                    } else {
                        jsonKey = var;
                        tempString = "${"+jsonKey+"}";
                        // With JSON input the key is read through the scalar branch, so it must
                        // have the form array___field and the first element is used.
                        formula = formula.replace(tempString, getValue(jsonKey, "", "")+"");
                    }
                    done = true;
                }
            }
            if (done) return formula;
        }
        return formula;
    }

    /**
     * Repeatedly evaluates the leftmost call inside parent.params. Each call() rewrites those
     * params, so the loop ends once no call remains, or after 100 rounds.
     */
    private static void resolveNestedFunctions(Function parent){
        if (parent == null || parent.params == null) return;
        int maxDepth = 100;
        for (int d = 0; d < maxDepth; ++d) {
            Function nestedFun = getFunction(parent.params);
            if (nestedFun.name == null) return;
            nestedFun.parent = parent;
            // Stops when the first occurrence of the name is not directly followed by "(", since
            // call() would then target the wrong text.
            int idx = parent.params.indexOf(nestedFun.name);
            if (idx < 0) return;
            int funcEnd = idx + nestedFun.name.length();
            boolean isFunctionCall = funcEnd < parent.params.length()
                    && parent.params.charAt(funcEnd) == '(';
            if (!isFunctionCall) return;
            call(nestedFun);
        }
    }

    /**
     * Evaluates the leftmost top-level function and substitutes its result, repeating until no
     * call is left, then evaluates the remaining text with Rhino.
     */
    private static Double runFunctions(){
        Function function = getFunction(formula);
        String funcName = function.name;
        // A "NaN" already in the text, from a substituted value or an earlier result, ends
        // evaluation with NaN.
        if (formula.indexOf("NaN") >= 0) return Double.NaN;

        Double res = call(function);
        if (formula.indexOf("NaN") >= 0) return Double.NaN;

        formula = formula.replace(function.name + "(" + function.params + ")", res + "");
        // Recurses while any call remains, then lets Rhino finish. For max(1,abs(-4))*2 abs gives
        // 4.0, max(1,4.0) gives 4.0, and "4.0*2" evaluates to 8.0.
        return getFunction(formula).name != null ? runFunctions() : evalString(formula);
    }

    /**
     * Stack-based bracket check over (), {} and []; other characters are ignored. "(a{b)}" fails
     * because ")" pops "{". Null or empty text passes.
     */
    public static boolean validate(String expression){
        if (expression == null || expression.equals("")) return true;
        Map<Character, Character> map = new HashMap<>();
        map.put('{', '}'); map.put('[', ']'); map.put('(',')');
        Stack<Character> s = new Stack<>();
        for (int i = 0; i < expression.length(); ++i){
            if ("(){}[]".indexOf(expression.charAt(i)) > -1) {
                if (map.containsKey(expression.charAt(i))) s.push(expression.charAt(i));
                else if (map.containsValue(expression.charAt(i))) {
                    if (s.isEmpty()) return false;
                    Character c = s.pop();
                    if (expression.charAt(i) != map.get(c)) return false;
                }
            }
        }
        return s.size() == 0;
    }
}
