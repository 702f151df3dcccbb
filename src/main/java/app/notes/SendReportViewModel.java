/*
 * Computes invoice-style totals and taxes from JSON line-item arrays, and evaluates small text
 * formulas. The totals path marks which linked line items to skip, sums the rest, writes formatted
 * amounts back into the record, and can snap tax to a configured rounding increment. The formula
 * path keeps its state in static fields. An entry point stores the data source, the scale and the
 * source type, and prepareExpression substitutes ${...} values and @{...} aggregates. evaluate
 * then resolves function calls from the inside out, rewriting the expression text after each one,
 * and hands the remaining arithmetic to a Rhino JavaScript context. Each call overwrites the
 * shared fields, so one evaluation must finish before the next begins.
 */
package app.notes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import app.analytics3.ZennonixTracker;
import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;

/**
 * @noinspection ALL
 */
public class   SendReportViewModel {

    /**
     * JSON data that lookupValue reads placeholders from when sourceType is "object"; a null value
     * makes every lookup yield 0.0.
     */
    public static JsonObject dataSource;
    /**
     * Working formula text, rewritten in place as placeholders and function calls are replaced by
     * their results; evaluate reads it as left by prepareExpression.
     */
    public static String expression;
    /**
     * Supplies ${...} values and @{...} arrays when sourceType is "parser".
     */
    public static ValueProvider parser;
    /**
     * Either "parser" or "object", set by the evaluateWith entry points to choose where
     * placeholder values come from.
     */
    public static String sourceType;
    /**
     * Scale used by round(); each entry point resets it, with a negative scale clamped to 0.
     */
    public static int decimalPlaces = 2;

    /**
     * Names parseFunction looks for; when several occur, the one whose first occurrence is
     * leftmost is handled first.
     */
    public static final String[] functionNames = { "min", "max", "abs", "ceil",
            "floor", "sqrt", "round", "log10", "sum", "avg","if" };
    /**
     * Two-character operators come before ">" and "<" so that a condition like "a>=b" is split on
     * ">=" rather than on ">".
     */
    public static final String[] operators = {">=","<=",">","<","==","!="};
    /**
     * Used with String.matches, so the whole token must fit; decides which arguments parseNumbers
     * converts.
     */
    public static final String numberPattern = "-?[0-9]*.?[0-9]+";
    /**
     * Accepts a single number or a chain of numbers joined by + - * / %, matched against the whole
     * string.
     */
    public static final String expressionPattern = "-?[0-9]+|-?[0-9]*.?[0-9]+|(-?[0-9]+[-+*/%]-?[0-9])+|(-?[0-9]*.?[0-9]+[-+*/%]-?[0-9]*.?[0-9]+)+|(-?[0-9]+[-+*/%]-?[0-9]*.?[0-9]+)+|(-?[0-9]*.?[0-9]+[-+*/%]-?[0-9]+)+";

    /**
     * Tells whether a token is plain arithmetic that evaluateScript can reduce. Round and curly
     * brackets are stripped first, so "(1+2)" is tested as "1+2" and matches, while square
     * brackets are kept and make the match fail.
     */
    public static boolean isNumeric( String str ) {
        str = str.replaceAll("\\(", "");
        str = str.replaceAll("\\{", "");
        str = str.replaceAll("\\}", "");
        str = str.replaceAll("\\)", "");

        return str.matches(expressionPattern);
    }
    /**
     * Stack check that every bracket of the three kinds closes in order; null or empty text counts
     * as balanced. Example: "(]" pushes '(' and then pops it for ']', but the pair of '(' is ')',
     * so the result is false.
     */
    public static boolean isBalanced( String str ) {
        if ( str == null || str.equals("") ) return true;

        HashMap<Character,Character> pairs = new HashMap<>();

        pairs.put('{','}');
        pairs.put('[',']');
        pairs.put('(',')');

        Stack<Character> parStack = new Stack<>();

        for ( int i=0; i<str.length(); i++ ) {
            // Characters other than brackets play no part in the check.
            if (("(){}[]").indexOf(str.charAt(i)) <= -1)
                continue;

            if ( pairs.containsKey( str.charAt(i) ) )
                parStack.push( str.charAt(i) );
            else if ( pairs.containsValue( str.charAt(i) ) ) {
                // A closing bracket with nothing open can never be matched.
                if ( parStack.isEmpty() )
                    return false ;
                else if ( str.charAt(i) != pairs.get( parStack.pop() ))
                    return false ;
            }
        }
        // Anything left on the stack is an opening bracket that was never closed.
        return ( parStack.size() == 0 );
    }
    /**
     * Sums one numeric field across the array's objects, leaving out those whose "skip" is true.
     * Only the action "sum" adds anything, so any other action, like a null array, yields 0.0. If
     * an element is not an object, the exception is logged and the sum built so far is returned.
     */
    public static double aggregateLineItems( final JSONArray lineItems, final String lineItemFieldName, final String action ) {
        var output = 0.0;

        if ( lineItems != null ) {

            try {
                var lineItemCount = lineItems.length();
                JSONObject rec;
                double lineItemFieldValue;

                for (var index = 0; index < lineItemCount; index++) {
                    rec = lineItems.getJSONObject(index);
                    // An item counts when it has no "skip" key or its "skip" is false.
                    if ( ! rec.has("skip") || ! rec.optBoolean("skip", false) ) {
                        // A missing or non-numeric field adds 0.
                        lineItemFieldValue = rec.optDouble(lineItemFieldName, 0);
                        if ( "sum".equals(action) ) {
                            output += lineItemFieldValue;
                        }
                    }
                }
            }
            catch ( Exception e ) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return output;
    }
    /**
     * Stores the summed field, formatted with the currency symbol, under fieldName in data;
     * failures are logged and leave data unchanged.
     */
    public static void putLineItemTotal(final String fieldName, final JSONObject data, final JSONArray lineItems, final String lineItemFieldName, final String currencySymbol) {
        try {
            data.put(fieldName, DataFormatter.formatCurrency(String.valueOf(aggregateLineItems(lineItems, lineItemFieldName, "sum")), currencySymbol, Boolean.TRUE, Boolean.FALSE));
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }
    }
    /**
     * Variant with no third list of line items; passes null in its place.
     */
    public static String computeTotals(final String fieldName, final JSONObject data, final JSONArray sli, final JSONArray pli, final String currencySymbol) {
        return computeTotals(fieldName, data, sli, null, pli, currencySymbol);
    }
    /**
     * Computes the sub total, tax, grand total and cost-price total, writes all of them into data,
     * and returns the one named by fieldName (case-insensitive). An unrecognised name returns ""
     * even though data has been updated, and on an exception data may be only partly written.
     */
    public static String computeTotals(final String fieldName, final JSONObject data, final JSONArray sli, final JSONArray oli, final JSONArray pli, final String currencySymbol) {
        try {
            // Runs first so the skip flags on the linked items are current before any total is
            // computed.
            markSkippedItems(pli, oli);

            var subTotal        = FormulaUtil.computeSubTotalWithCurrency(data, sli, pli, oli, currencySymbol);
            var totalTax        = FormulaUtil.computeTaxAmountWithRounding(data, sli, pli, oli, currencySymbol);
            var grandTotal      = FormulaUtil.computeGrandTotalWithCurrency(data, sli, pli, oli, currencySymbol);
            var totalCostPrice  = FormulaUtil.sumTotalCostPrice( sli, pli, oli, FormulaUtil.resolveCurrency(data, currencySymbol));

            var formattedSubTotal       = DataFormatter.formatCurrency(subTotal.toPlainString(), currencySymbol, Boolean.FALSE, Boolean.FALSE);
            var formattedTotalTax       = DataFormatter.formatCurrency(totalTax.toPlainString(), currencySymbol, Boolean.FALSE, Boolean.FALSE);
            var formattedGrandTotal     = DataFormatter.formatCurrency(grandTotal.toPlainString(), currencySymbol, Boolean.TRUE, Boolean.FALSE);
            var formattedTotalCostPrice = DataFormatter.formatCurrency(totalCostPrice.toPlainString(), currencySymbol, Boolean.FALSE, Boolean.FALSE);

            data.put("Sub_Total", formattedSubTotal);
            data.put("Tax_Amount", formattedTotalTax);
            data.put("Grand_Total", formattedGrandTotal);
            // Grand_Total and Total always carry the same text, as do the two cost-price keys
            // below.
            data.put("Total", formattedGrandTotal);
            data.put("Grand_Total_Cost_Price", formattedTotalCostPrice);
            data.put("Total_Cost_Price", formattedTotalCostPrice);

            if (fieldName.equalsIgnoreCase("Grand_Total") || fieldName.equalsIgnoreCase("Total")) {
                return formattedGrandTotal;
            } else if (fieldName.equalsIgnoreCase("Tax_Amount")) {
                return formattedTotalTax;
            } else if (fieldName.equalsIgnoreCase("Sub_Total")) {
                return formattedSubTotal;
            } else if (fieldName.equalsIgnoreCase("Grand_Total_Cost_Price") || fieldName.equalsIgnoreCase("Total_Cost_Price")) {
                return formattedTotalCostPrice;
            }
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }
    /**
     * Returns the total tax over the service items and the non-skipped items of the other two
     * lists. With an entity-level discount each item bears a share of the discount equal to its
     * share of the sub total, taxed either exclusively or inclusively; otherwise each item is
     * taxed on its own amount. A positive result is then snapped to the configured tax rounding
     * increment.
     */
    public static double calculateTax(JSONObject tax_details, JSONArray sli, JSONArray pli,JSONArray oli) {
        var totalTax            = 0.0;
        JSONObject obj;
        double taxPercent = 0;
        double subTotal = 0;
        try {
            final Double discount      = tax_details.optDouble("Discount", 0.0);
            final boolean discountBeforeTax    =  tax_details.optBoolean("is_discount_before_tax");
            final String salesTaxtype      = tax_details.optString("sales_tax_type");
            final boolean isEntity_level = "entity_level".equals(tax_details.optString("discount_type"));

            double itemLevelTaxTotal1;
            var totalAmount                = 0.0;

            // Every service item is included, while items of the other two lists are included only
            // when not flagged skip.
            var masterData          = new JSONArray();

            if ( sli != null ) {
                for ( var index = 0; index < sli.length(); index++ ) {
                    masterData.put(sli.getJSONObject(index));
                }
            }

            if ( pli != null ) {
                for ( var index = 0; index < pli.length(); index++ ) {
                    obj = pli.getJSONObject(index);
                    if ( ! obj.optBoolean("skip", false) ) {
                        masterData.put(obj);
                    }
                }
            }

            if ( oli != null ) {
                for (var ind = 0; ind < oli.length(); ind++) {
                    obj = oli.getJSONObject(ind);
                    if ( ! obj.optBoolean("skip", false) ) {
                        masterData.put(obj);
                    }
                }
            }

            // Sub total over all three lists, used as the denominator of each item's discount
            // share.
            subTotal            = aggregateLineItems(sli, ServiceTasks.subTotal, "sum") + aggregateLineItems(pli, ServiceTasks.subTotal, "sum") + aggregateLineItems(oli, ServiceTasks.subTotal, "sum");
            var entitySubAmount = subTotal;

            for (var index = 0; index < masterData.length(); index++) {
                obj = masterData.getJSONObject(index);

                // Tax rate read as text with "0.00" as default, then parsed; a non-numeric rate
                // throws and ends the loop, keeping the tax found so far.
                taxPercent = Double.parseDouble(FieldUtil2.helper.getJsonValue(obj,"Tax_Percentage", "0.00"));
                totalAmount = obj.optDouble(ServiceTasks.subTotal, 0);

                if ( isEntity_level ){
                    if ( !"inclusive".equalsIgnoreCase(salesTaxtype) ) {
                        if ( discountBeforeTax ){
                            // Example: sub total 200, item 50 and discount 20 give a share of
                            // 0.25, so the item is taxed on 45, and at 10% adds 4.5.
                            itemLevelTaxTotal1 = (totalAmount /  subTotal);
                            totalAmount = totalAmount - ( itemLevelTaxTotal1 * discount );
                        }
                        totalTax = totalTax + totalAmount * taxPercent / 100;
                    }
                    else {
                        // For inclusive tax at entity level an item adds tax only when the
                        // discount comes before tax.
                        if ( !discountBeforeTax ) continue;

                        // Removes the included tax first, so 110 at 10% becomes 100, before the
                        // discount share is subtracted.
                        totalAmount =  extractTaxBase( totalAmount, taxPercent);
                        entitySubAmount = entitySubAmount - totalAmount;

                        // The share is taken from the item's original amount, not from the
                        // tax-free base just computed.
                        itemLevelTaxTotal1 = (obj.optDouble(ServiceTasks.subTotal, 0) / subTotal);
                        totalAmount = totalAmount - (itemLevelTaxTotal1 * discount);
                        totalTax = totalTax + totalAmount * taxPercent / 100;
                    }

                }
                else {
                    if ( "inclusive".equalsIgnoreCase(salesTaxtype) ) {
                        // Inclusive tax here is derived from the item's totalTax field rather than
                        // its sub total.
                        totalTax =  totalTax + ( extractTaxBase( obj.optDouble(ServiceTasks.totalTax, 0), taxPercent) * ( taxPercent / 100));
                    }
                    else {
                        var disVal =  totalAmount * taxPercent / 100;
                        totalTax =  totalTax + disVal;
                    }
                }
            }

            // a zero sub total turns the shares above into NaN
            if ( Double.isNaN(totalTax) ) {
                totalTax = 0.0;
            }
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }

        // Zero or negative tax is returned unrounded; a rounding failure is logged and keeps the
        // unrounded value.
        if ( totalTax > 0 ) {
            try {
                totalTax        = Double.parseDouble(applyRoundingIncrement(String.valueOf(totalTax), "tax_rounding_increment", null));
            }
            catch ( Exception e ) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return totalTax;
    }

    /**
     * Sets "skip" on each item of the third list according to FormulaUtil.isApplicable, and copies
     * that decision to every item of the second list whose Service_Line_Item id matches. Items of
     * the second list with no matching id keep whatever flag they had. Nothing happens when the
     * third list is null or empty or the second is null.
     */
    public static void markSkippedItems(JSONArray pli, JSONArray oli) {
        try {
            if ( oli == null || oli.length() == 0 ) return;
            if ( pli == null ) return;

            Map<String, Boolean> map = new HashMap<>();
            JSONObject rec;

            int n = oli.length();
            boolean flag;
            for ( int i=0; i<n; i++) {
                try {
                    rec = oli.optJSONObject(i);
                    if ( rec == null ) continue;

                    // Clears any earlier flag before applicability is checked and set again.
                    rec.put("skip", false);
                    flag = FormulaUtil.isApplicable(rec);
                    // Decisions are keyed by id, so when two records share an id the later one
                    // wins.
                    map.put(rec.optString("id"), flag);
                    rec.put("skip", ! flag );
                }
                catch ( Exception e ) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            n = pli.length();
            for ( int i=0; i<n; i++) {
                rec = pli.optJSONObject(i);
                try {
                    if ( rec == null ) continue;
                    JSONObject slitem = rec.optJSONObject("Service_Line_Item");
                    if ( slitem == null ) continue;
                    String id = slitem.optString("id");
                    if ( map.containsKey(id) ) {
                        // Skip becomes true only when the recorded decision is false.
                        rec.put("skip", Boolean.FALSE.equals(map.get(id)) );
                        continue;
                    }
                }
                catch ( Exception e ) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }
    }
    /**
     * Returns {discount amount, total tax, total} over the three lists, treating each item's sub
     * total as tax-inclusive. Service items are all counted, while skipped items of the other
     * lists are left out. On an exception the sums built so far are returned.
     */
    public static double[] computeTaxBreakdown(JSONArray sli, JSONArray pli, JSONArray oli, double disPer, boolean isDiscountBeforeTax) {
        double disAmount = 0.0;
        double totalTax = 0.0;
        double subTotal = 0.0;
        JSONObject obj;
        try {
            if( sli != null ) {
                for (var p=0 ; p < sli.length(); p++ ){
                    obj = sli.getJSONObject(p);
                    var taxPercent = Double.parseDouble(FieldUtil2.helper.getJsonValue(obj,"Tax_Percentage", "0.00"));
                    var lineItemTotal = obj.optDouble(ServiceTasks.subTotal, 0.0);
                    var lineItemSubTotal = extractTaxBase(lineItemTotal, taxPercent);
                    double totalItemTotal;
                    if(! isDiscountBeforeTax) {
                        // Without discount-before-tax, disPer/100 is subtracted from the line
                        // total, while the tax base and the discount amount stay as they were.
                        totalItemTotal = lineItemTotal - (disPer/100);
                    } else {
                        // Example: a line of 110 at 10% tax with disPer 10 has base 100, a
                        // discount of 10 and a reduced base of 90, so it totals 99 with tax 9.
                        var itemDisAmount = (disPer/100 * lineItemSubTotal);
                        disAmount = disAmount + itemDisAmount;
                        lineItemSubTotal = lineItemSubTotal - itemDisAmount;
                        totalItemTotal = lineItemSubTotal + (lineItemSubTotal * taxPercent/100);
                    }
                    subTotal = subTotal + totalItemTotal;
                    totalTax = totalTax + (lineItemSubTotal * (taxPercent/100));
                }
            }
            if(oli != null) {
                for (var p=0 ; p < oli.length(); p++ ){
                    obj = oli.getJSONObject(p);
                    if ( obj.optBoolean("skip", false) ) continue;
                    var taxPercent = Double.parseDouble(FieldUtil2.helper.getJsonValue(obj,"Tax_Percentage", "0.00"));
                    var lineItemTotal = obj.optDouble(ServiceTasks.subTotal, 0.0);
                    var lineItemSubTotal = extractTaxBase(lineItemTotal, taxPercent);
                    double totalItemTotal;
                    if(! isDiscountBeforeTax) {
                        totalItemTotal = lineItemTotal - (disPer/100);
                    } else {
                        var itemDisAmount = (disPer/100 * lineItemSubTotal);
                        disAmount = disAmount + itemDisAmount;
                        lineItemSubTotal = lineItemSubTotal - itemDisAmount;
                        totalItemTotal = lineItemSubTotal + (lineItemSubTotal * taxPercent/100);
                    }
                    subTotal = subTotal + totalItemTotal;
                    totalTax = totalTax + (lineItemSubTotal * (taxPercent/100));
                }
            }
            if(pli != null) {
                for (var p=0 ; p < pli.length(); p++ ){
                    obj = pli.getJSONObject(p);
                    if ( obj.optBoolean("skip", false) ) continue;
                    var taxPercent = Double.parseDouble(FieldUtil2.helper.getJsonValue(obj,"Tax_Percentage", "0.00"));
                    var lineItemTotal = obj.optDouble(ServiceTasks.subTotal, 0.0);
                    var lineItemSubTotal = extractTaxBase(lineItemTotal, taxPercent);
                    double totalItemTotal;
                    if(! isDiscountBeforeTax) {
                        totalItemTotal = lineItemTotal - (disPer/100);
                    } else {
                        var itemDisAmount = (disPer/100 * lineItemSubTotal);
                        disAmount = disAmount + itemDisAmount;
                        lineItemSubTotal = lineItemSubTotal - itemDisAmount;
                        totalItemTotal = lineItemSubTotal + (lineItemSubTotal * taxPercent/100);
                    }
                    subTotal = subTotal + totalItemTotal;
                    totalTax = totalTax + (lineItemSubTotal * (taxPercent/100));
                }
            }
        }
        catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new double[]{disAmount, totalTax, subTotal};
    }
    /**
     * Strips included tax from a total: 110 at 10% gives 110*100/110 = 100. A null argument fails
     * on unboxing.
     */
    public static double extractTaxBase(Double total, Double taxPercent){
        return (total * 100)/(taxPercent +100);
    }
    /**
     * Evaluates the prepared expression. The leftmost function call and everything nested in it
     * are reduced to numbers, and the remaining arithmetic goes to Rhino. Example: "2*max(1,3)"
     * becomes "2*3.0", which evaluates to 6.0.
     */
    public static Double evaluate() {
        var nested = parseFunction(expression);
        var evalAfter = nested.label;

        // A "NaN" in the text, for example an average over an empty array, makes the whole result
        // NaN.
        if (expression.indexOf("NaN") >= 0) {
            return Double.NaN;
        }

        var tmpf1 = evaluateFunction(nested);

        // Checked again because substituted function results can bring "NaN" into the text.
        if (expression.indexOf("NaN") >= 0) {
            return Double.NaN;
        }

        // Substitutes the result in case replaceResult has not already done so; when no function
        // was found, the label is null and the text is passed on unchanged.
        expression = expression.replace(nested.label + "(" + nested.value + ")", tmpf1 + "");
        return evaluateScript(expression);
    }
    /**
     * Returns the index of the bracket closing the one at startPos, counting nesting depth, or -1
     * if the text ends first. The flag picks round brackets when true and curly ones when false.
     * Example: "max(1,(2))" with startPos 3 reaches depth 2 at index 6 and closes at index 9.
     */
    public static int findClosingBracket(String expr, int startPos, boolean openBackets) {
        var pos = startPos + 1;
        var brackets = 1;
        char ch;

        while ( pos < expr.length()) {
            ch = expr.charAt(pos);
            if ( ch == (openBackets ? '(' : '{')) {
                brackets++;
            }
            else if ( ch == (openBackets ? ')' : '}')) {
                if ( --brackets == 0 ) {
                    return pos;
                }
            }
            pos++;
        }
        return -1;
    }
    /**
     * Evaluates one call whose label is a function name. Calls nested in its arguments are
     * evaluated first, so their commas are gone before the argument list is split. The result is
     * written back through replaceResult, and an unknown label returns NaN without replacing
     * anything.
     */
    public static Double evaluateFunction(ChainNode node) {
        if (node.label == null) return null;

        resolveNestedFunctions(node);

        final var tmpa = node.value.split(",");
        for (var i = 0; i < tmpa.length; i++) {
            // Arithmetic arguments are reduced to a number, except for "if", whose branches are
            // handled below.
            if (isNumeric(tmpa[i]) && !node.label.contentEquals("if")) tmpa[i] = String.valueOf(evaluateScript(tmpa[i]));
        }
        // Tokens that are not numbers become null; a token that matches the pattern but fails to
        // parse makes args null.
        final var args = parseNumbers(tmpa);

        Double result = Double.NaN;

        switch ( node.label ){
            case "min":
                // Splitting always yields at least one token, so the 0.0 branch is reached only
                // when args is null.
                if ( args != null && args.length > 0 && args[0] != null ) {
                    result = Collections.min(Arrays.asList(args));
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "max":
                if ( args != null && args.length > 0 && args[0] != null ) {
                    result = Collections.max(Arrays.asList(args));
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "abs":
                if ( args != null && args.length > 0 && args[0] != null ) {
                    result = Math.abs(args[0]);
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "ceil":
                // When the first argument is present but not a number, the result stays NaN rather
                // than 0.0.
                if ( args != null && args.length > 0 ) {
                    if ( args[0] != null ) {
                        result = Math.ceil(args[0]);
                    }
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "floor":
                if ( args != null && args.length > 0 ) {
                    if ( args[0] != null ) {
                        result = Math.floor(args[0]);
                    }
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "sqrt":
                if ( args != null && args.length > 0 ) {
                    if ( args[0] != null ) {
                        result = Math.sqrt(args[0]);
                    }
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "round":
                if ( args != null && args.length > 0 ) {
                    if ( args[0] != null ) {
                        // HALF_UP at the current scale: 2.345 with two places gives 2.35.
                        result = BigDecimal.valueOf(args[0]).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
                    }
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "log10":
                if ( args != null && args.length > 0 ) {
                    if ( args[0] != null ) {
                        result = Math.log10(args[0]);
                    }
                } else {
                    result = 0.0;
                }
                replaceResult(node, result + "");
                break;
            case "sum":
                // Non-numeric arguments are ignored in the sum.
                result = 0.0;
                if ( args != null ) {
                    for (Double arg : args) {
                        if ( arg != null ) {
                            result = result + arg;
                        }
                    }
                }
                replaceResult(node, result + "");
                break;
            case "avg":
                result = 0.0;
                if ( args != null && args.length > 0 ) {
                    for (Double arg : args) {
                        if ( arg != null ) {
                            result = result + arg;
                        }
                    }
                    if ( args.length > 0 ) {
                        // Divides by the number of tokens, nulls included: avg(2,x,4) with x not
                        // numeric gives 6/3 = 2.
                        result = result / args.length ;
                    }
                    else {
                        result = 0.0;
                    }
                }
                replaceResult(node, result + "");
                break;
            case "if":
                // Re-split from the raw value, so the condition keeps its operator text.
                final var params =  node.value.split(",");

                // With fewer than three parts the result stays NaN and the call text is not
                // replaced.
                if (params.length >= 3){
                    String condition1;
                    // the condition itself is left unevaluated
                    for (var i = 1; i < params.length; i++) {
                        if (isNumeric(params[i])) {
                             params[i]= String.valueOf(evaluateScript(params[i]));
                        }
                    }
                    condition1 = params[0];

                    var conditionChk = false;
                    var lhs = 0.0;
                    var rhs = 0.0;
                    var lhsString ="";
                    var rhsString ="";
                    String operator = "";
                    // The first operator found splits the condition; a numeric side is evaluated,
                    // and its text cleared to show it is a number.
                    for(String op : operators) {
                        if (condition1.indexOf(op) >= 0) {
                            operator = op;

                            lhsString = condition1.split(op)[0];
                            rhsString = condition1.split(op)[1];

                            if ( isNumeric(lhsString) || numberPattern.matches(lhsString) ) {
                                lhs = evaluateScript(lhsString);
                                lhsString = "";
                            }

                            if ( isNumeric(rhsString) || numberPattern.matches(rhsString) ) {
                                rhs = evaluateScript(rhsString);
                                rhsString = "";
                            }

                            break;
                        }
                    }
                    // When both sides are non-numeric text they are compared as strings; otherwise
                    // they are compared as numbers, and a text side counts as 0.0. Example: "3>2"
                    // gives 3.0 > 2.0, which is true, so the second part is chosen.
                    switch (operator) {
                        case ">":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? lhsString.compareTo(rhsString) > 0 : lhs > rhs;
                            break;
                        case ">=":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? lhsString.compareTo(rhsString) >= 0 : lhs >= rhs;
                            break;
                        case "<":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? lhsString.compareTo(rhsString) < 0 : lhs < rhs;
                            break;
                        case "<=":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? lhsString.compareTo(rhsString) <= 0 : lhs <= rhs;

                            break;
                        case "==":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? lhsString.equals(rhsString) : lhs == rhs;
                            break;

                        case "!=":
                            conditionChk = lhsString.length() > 0 && rhsString.length() > 0 ? !lhsString.equals(rhsString) : lhs != rhs;
                            break;
                        default:
                            // With no operator, lhs keeps its 0.0 default, so the third part is
                            // always chosen.
                            conditionChk = lhs > 0.0;
                    }
                        // The chosen branch must be numeric text, since Double.valueOf throws
                        // otherwise.
                        result = Double.valueOf(conditionChk ?  params[1] : params[2]);
                        replaceResult(node,String.valueOf(result));

                }
                break;
        }

        return result;
    }
    /**
     * Runs expr in a fresh Rhino context in interpreted mode and parses the result's text as a
     * Double; any failure is logged and yields 0.0. Context.exit in the finally block balances
     * Context.enter.
     */
    public static Double evaluateScript( final String expr ) {
        try {
            final var ctx = Context.enter();
            ctx.setOptimizationLevel(-1);
            try {
                return Double.valueOf(ctx.evaluateString(ctx.initSafeStandardObjects(), expr, "Javascript", 1, null).toString());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                return 0.0;
            } finally {
                Context.exit();
            }
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }
        return 0.0;
    }
    public static Double evaluateWithData(String expr, JsonObject data){
        // Default scale of two decimal places.
        return evaluateWithData(expr, data, 2);
    }
    /**
     * Sets the shared state for a JSON data source, then prepares and evaluates; the fields must
     * be set before prepareExpression, which reads them during substitution.
     */
    public static Double evaluateWithData(String expr, JsonObject data, int scale) {
        sourceType = "object";
        dataSource = data;
        decimalPlaces = Math.max(0, scale);
        prepareExpression(expr);
        return evaluate();
    }
    public static Double evaluateWithParser(String expr, ValueProvider parser) {
        return evaluateWithParser(expr, parser, 2);
    }
    /**
     * Same as the JSON variant, but values come from the given ValueProvider.
     */
    public static Double evaluateWithParser(String expr, ValueProvider parser, int scale) {
        sourceType = "parser";
        SendReportViewModel.parser = parser;
        decimalPlaces = Math.max(0, scale);
        prepareExpression(expr);
        return evaluate();
    }
    /**
     * Removes all whitespace, replaces the expression with "0" when brackets are unbalanced, then
     * substitutes ${...} values followed by @{...} aggregates. Each pass handles one placeholder,
     * and the pass counts are taken from the stripped input before any substitution.
     */
    public static void prepareExpression(String expr) {
        final var stripped = expr.trim().replaceAll("\\s+","");
        expression = stripped;

        if ( ! isBalanced(stripped) ) {
            expression = "0";
            return;
        }

        // Splitting on "${" yields one more piece than there are markers, a leading empty piece
        // included, so "a${x}" gives a count of 1.
        var count = stripped.split("\\$\\{").length - 1;

        for ( var index = 0; index < count; index++ ) {
            expression = expandVariables(expression);
        }
        count = stripped.split("\\@\\{").length - 1;

        for ( var index = 0; index < count; index++ ) {
            expression = expandArrayFunctions(expression);
        }
    }
    /**
     * Replaces the first @{...} aggregate with its value. The three characters before "@{" are
     * taken as the function name, so "sum@{Items___Qty}" yields "sum" and "Items___Qty". Every
     * identical occurrence of that call is replaced at once.
     */
    public static String expandArrayFunctions( final String expr )  {
        var startPos = expr.indexOf("@{");
        var funcName = expr.substring(startPos - 3, startPos);
        var exprBuffer = expr;
        startPos += 2;
        char ch;
        var count = 1;

        // scanning continues over the already substituted text
        for ( var index = startPos; index < exprBuffer.length(); index++ ) {
            ch = exprBuffer.charAt(index);
            if ( ch == '{' ) {
                count++;
            }
            else if ( ch == '}' ) {
                if ( --count == 0 ) {
                    var variableName = exprBuffer.substring(startPos, index);
                    if (sourceType.contentEquals("parser")){
                        exprBuffer = exprBuffer.replace(funcName + "@{" + variableName + "}", "" + aggregateArray(funcName,parser.getArray(variableName)));
                    } else {
                        exprBuffer = exprBuffer.replace(funcName +"@{" + variableName + "}", "" + lookupValue(variableName, "array", funcName));
                    }
                }
            }
        }
        return exprBuffer;
    }
    /**
     * Replaces the first ${...} placeholder, matched by brace depth, with its value, and stops.
     * String.replace substitutes every identical occurrence, so "${A___B}*2" with a value of 12.5
     * becomes "12.5*2".
     */
    public static String expandVariables(final String expr)  {
        var startPos = expr.indexOf("${") + 2;
        var exprBuffer = expr;
        var count = 1;
        char ch;

        for ( var index = startPos; index < expr.length(); index++ ) {
            var isVariableFilled = false;
            ch = expr.charAt(index);
            if ( ch == '{' ) {
                count++;
            }
            else if ( ch == '}' && --count == 0 ) {
                var variableName = expr.substring(startPos, index);
                if (sourceType.contentEquals("parser")) {
                    exprBuffer = exprBuffer.replace( "${" + variableName + "}", "" + parser.getValueFromString(variableName));
                } else {
                    exprBuffer = exprBuffer.replace( "${" + variableName + "}", "" + lookupValue(variableName, "",""));
                }
                isVariableFilled = true;
            }
            if (isVariableFilled){
                break;
            }
        }
        return exprBuffer;
    }
    /**
     * Converts tokens position by position: ["1","x"] gives [1.0, null]. A token that matches the
     * pattern but fails to parse makes the whole result null.
     */
    public static Double[] parseNumbers(final String[] tmpa) {
        final var result = new Double[tmpa.length];

        for (var index = 0; index < tmpa.length; index++) {
            if ( tmpa[index].matches(numberPattern) ) {
                try {
                    result[index] = Double.parseDouble(tmpa[index]);
                } catch ( Exception e ) {
                    ZennonixTracker.logThrowable(e);
                    return null;
                }
            }
        }
        return result;
    }
    /**
     * Finds the function whose name first occurs leftmost and returns a node with that name and
     * the text inside its brackets. If none occurs, the node's label stays null. Example:
     * "sum(max(1,2),3)" picks sum at index 0, with value "max(1,2),3".
     */
    public static ChainNode parseFunction(final String strExpression) {
        // Starts beyond any possible index, so the first name found always takes the lead.
        var best = strExpression.length()+100;
        var bestFunctionName = "";

        for (var hi : functionNames) {
            if (strExpression.indexOf(hi + "(") >= 0 && strExpression.indexOf(hi) < best) {
                best = strExpression.indexOf(hi);
                bestFunctionName = hi;
            }
        }
        int endPos;
        var node = new ChainNode();

        if (!bestFunctionName.equals("")) {
            var initSearch = strExpression.indexOf(bestFunctionName);
            var startPos = initSearch + bestFunctionName.length();
            // No name in functionNames starts with '$', so round brackets are always searched.
            var openBrackets = !(bestFunctionName.charAt(0) == '$');

            endPos = findClosingBracket(strExpression, startPos, openBrackets);
            var value = strExpression.substring(startPos + 1, endPos);

            node.label = bestFunctionName;
            node.value = value;
        }

        return node;
    }
    /**
     * Reads a value for "entity___field" from dataSource, which must hold an array under the
     * entity key. With sub set to "array", it returns the sum or average of the field across the
     * elements, or their max or min; otherwise it returns the field of the first element. A
     * missing entity, an unknown fname or a null data source yields 0.0.
     */
    public static Double lookupValue(String s, String sub, String fname)  {
        String[] parts = s.split("___");
        var entity = parts[0];
        var fieldName = parts[1];
        Double sum = 0.0;
        if (dataSource== null)
            return sum;

        if (sub.contentEquals("array")){
            if (fname.contentEquals("sum") || fname.contentEquals("avg")) {
                if (dataSource.has(entity)) {
                    JsonArray tmp = (JsonArray) dataSource.get(entity);
                    for (JsonElement element : tmp) {
                        JsonObject obj = (JsonObject) element;
                        if (obj.has(fieldName)) {
                            sum += Double.parseDouble(String.valueOf(obj.get(fieldName)));
                        }
                    }
                    // The average divides by all elements, including those without the field; an
                    // empty array gives 0/0, which is NaN.
                    return fname.contentEquals("sum") ? sum : sum/tmp.size();
                }
            } else if (fname.contentEquals("max") || fname.contentEquals("min")){
                // These starting values are returned unchanged when the array is empty.
                double max = -Double.MAX_VALUE;
                double min = Double.MAX_VALUE;
                if (dataSource.has(entity)) {
                    JsonArray tmp = (JsonArray) dataSource.get(entity);
                    for (JsonElement element : tmp) {
                        JsonObject obj = (JsonObject) element;
                        var val = Double.parseDouble(String.valueOf(obj.get(fieldName)));
                        max = Math.max(max,val);
                        min = Math.min(min,val);
                    }
                    return fname.contentEquals("max") ? max : min;
                }
            }

        } else {
            if (dataSource.has(entity)) {
                JsonArray tmp = (JsonArray) dataSource.get(entity);
                var obj = (JsonObject) tmp.get(0);
                if (obj.has(fieldName)) {
                    return Double.valueOf(String.valueOf(obj.get(fieldName)));
                }
            }
        }

        return sum;
    }
    /**
     * Aggregates values supplied by the parser. Names other than sum, avg, max and min yield NaN.
     * An empty array gives NaN for avg and gives the extreme starting values for max and min.
     */
    public static Double aggregateArray(String fname, Double[] data) {
        if (fname.contentEquals("sum") || fname.contentEquals("avg")) {
            var sum = 0.0;
            for (var val : data) {
                sum += val;
            }
            return fname.contentEquals("sum") ? sum : sum/data.length;
        }
        if (fname.contentEquals("max") || fname.contentEquals("min")) {
            var max = -Double.MAX_VALUE;
            var min = Double.MAX_VALUE;
            for (var val: data) {
                max = Math.max(max,val);
                min = Math.min(min,val);
            }

            return fname.contentEquals("max") ? max : min;
        }

        return Double.NaN;
    }
    /**
     * Repeatedly evaluates the leftmost call inside node.value until none remains, with at most
     * 100 rounds. Each child is linked to node so that replaceResult rewrites node.value, and each
     * of its ancestors, before the next round. Example: a value of "max(1,2),3" becomes "2.0,3".
     */
    public static void resolveNestedFunctions(final ChainNode node ) {
        if ( node == null || node.value == null ) return;
        var tol = 0;
        while(true) {
            if( tol++ >= 100) return;
            final var parsedNode = parseFunction(node.value);
            if ( parsedNode.label == null ) return;
            parsedNode.next = node;

            var startpos = node.value.indexOf(parsedNode.label);
            if ( startpos < 0 ) return;


            startpos += parsedNode.label.length();

            // Stops when the name's first occurrence is not directly followed by '('.
            if ( startpos >= node.value.length() || node.value.charAt(startpos) != '(' ) return;

            evaluateFunction(parsedNode);
        }
    }
    /**
     * Replaces the call text label(value) with res in each ancestor's value and in expression.
     * Every ancestor contains that text, so after an inner call is resolved the outer call's text
     * matches again. Example: "sum(max(1,2),3)" becomes "sum(2.0,3)" both in sum's value and in
     * expression.
     */
    public static void replaceResult(final ChainNode node, final String res ) {
        var curr = node.next;

        if(curr != null) {
            curr.value = curr.value.replace(node.label + "(" + node.value + ")", res);

            expression = expression.replace(node.label + "(" + node.value + ")", res);

            while( (curr = curr.next) != null) {
                curr.value = curr.value.replace(node.label + "(" + node.value + ")", res);

                expression = expression.replace(node.label + "(" + node.value + ")", res);
            }
        }
        else {
            expression = expression.replace(node.label + "(" + node.value + ")", res);
        }
    }
    /**
     * Snaps a value to the increment stored under key in the "rounding_increment" preference,
     * returning val unchanged when there is no preference or the increment is not positive. The
     * key "rounding_increment" also requires the transaction rounding type to be
     * nearest-incremental, while other keys such as the tax key skip that check.
     */
    public static String applyRoundingIncrement(String val, String key, String currency) {
        try {
            final String options       = Pref.getString("rounding_increment","");
            if (options != null && !options.isEmpty() ) {
                final JSONObject config = new JSONObject(options);
                if (key.equalsIgnoreCase("rounding_increment") && !config.optString("transaction_rounding_type", "").equalsIgnoreCase(AppConstants.RoundingType.NEAREST_INCREMENTAL_ROUNDING.toString()))
                    return String.valueOf(val);
                double rounding   = config.optDouble(key, -1);
                if ( rounding > 0 ) {
                    return DataFormatter.formatCurrency(FormulaUtil.applyRounding(val, rounding, currency, "nearest_incremental_rounding").toPlainString(), currency, Boolean.FALSE, Boolean.FALSE);
                }
            }
        }
        catch ( Exception e ) {
            ZennonixTracker.logThrowable(e);
        }
        return String.valueOf(val);
    }
}
