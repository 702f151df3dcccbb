/*
 * Translates filter criteria between three shapes: a local filter tree keyed by field api name,
 * holding a comparator label and a value; the server's criteria JSON; and a readable summary. The
 * static tables map each UI comparator label to a server operator, and relativeDateValues swaps
 * relative-date and empty-check labels for placeholder tokens. toLocalFilter walks the same tables
 * backward to restore the labels. describeFilter and toLocalFilter both read fieldDataTypes, a
 * static api-name-to-type cache for one module that loadFieldDataTypes fills from synced metadata,
 * so each calls it first. Other helpers keep recent lookup search values in one preference string,
 * build picklist and owner options, convert owner names and ids, order fields and classify data
 * types.
 */
package app.fields.ui;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.annotation.NonNull;

import app.notes.AppConstants;
import app.notes.DateUtils;
import app.notes.Pref;
import app.notes.UserDirectory;
import app.analytics3.ZennonixTracker;
import app.permissions.PermissionUtils;
import app.strings.FieldsSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterJsonUtils {
  /**
   * Maps each comparator key the local filter stores to its string resource, and
   * getComparatorLabel resolves through it. A key missing here is shown raw in summaries. Tomorrow
   * uses a general text resource rather than a comparator label.
   */
  public static final LinkedHashMap<String, Integer> comparatorLabels =
      new LinkedHashMap<String, Integer>() {
        {
          put("is", R.string.common_comparator_label_is);
          put("is not", R.string.common_comparator_label_is_not);
          put("is empty", R.string.common_comparator_label_is_empty);
          put("is not empty", R.string.common_comparator_label_is_not_empty);
          put("contains", R.string.common_comparator_label_contains);
          put("doesn't contains", R.string.common_comparator_label_does_not_contain);
          put("starts with", R.string.common_comparator_label_starts_with);
          put("ends with", R.string.common_comparator_label_ends_with);
          put("due in", R.string.common_comparator_label_due_in);
          put("in the last", R.string.common_comparator_label_in_the_last);
          put("on", R.string.common_comparator_label_on);
          put("after", R.string.common_comparator_label_after);
          put("before", R.string.common_comparator_label_before);
          put("Today", R.string.common_comparator_label_today);
          put("Tomorrow", R.string.common_text_tomorrow);
          put("Yesterday", R.string.common_comparator_label_yesterday);
          put("This Week", R.string.common_comparator_label_thisWeek);
          put("This Month", R.string.common_comparator_label_thisMonth);
          put("This Year", R.string.common_comparator_label_thisYear);
          put("Last Month", R.string.common_comparator_label_lastMonth);
          put("Last Week", R.string.common_comparator_label_lastWeek);
          put("between", R.string.common_comparator_label_between);
          put("not between", R.string.common_comparator_label_notBetween);
          put("days", R.string.common_comparator_label_days);
          put("weeks", R.string.common_comparator_label_weeks);
          put("months", R.string.common_comparator_label_months);
          put("selected", R.string.common_comparator_label_selected);
          put("not selected", R.string.common_comparator_label_notSelected);
        }
      };
  /**
   * Label-to-operator table for general fields. Both empty checks send "equal", and toServerFilter
   * tells them apart by replacing the value with the ${EMPTY} or ${NOTEMPTY} token from
   * relativeDateValues. toServerFilter consults it right after dateComparators, so "is" resolves
   * here before textComparators is reached.
   */
  public static final LinkedHashMap<String, String> defaultComparators =
      new LinkedHashMap<String, String>() {
        {
          put("is", "equal");
          put("is not", "not_equal");
          put("is empty", "equal");
          put("is not empty", "equal");
        }
      };
  /**
   * Returned by getComparatorMap for owner lookups, which offers only equality and inequality.
   */
  public static final LinkedHashMap<String, String> ownerComparators =
      new LinkedHashMap<String, String>() {
        {
          put("is", "equal");
          put("is not", "not_equal");
        }
      };
  /**
   * Besides the forward lookup in toServerFilter, toLocalFilter searches this table backward in
   * insertion order. Because "is" comes before "is empty", a server "equal" on a string value
   * always returns as "is".
   */
  public static final LinkedHashMap<String, String> textComparators =
      new LinkedHashMap<String, String>() {
        {
          put("contains", "contains");
          put("doesn't contains", "not_contains");
          put("is", "equal");
          put("is not", "not_equal");
          put("starts with", "starts_with");
          put("ends with", "ends_with");
          put("is empty", "equal");
          put("is not empty", "equal");
        }
      };
  public static final LinkedHashMap<String, String> substringComparators =
      new LinkedHashMap<String, String>() {
        {
          put("contains", "contains");
          put("starts with", "starts_with");
          put("ends with", "ends_with");
          put("is empty", "equal");
          put("is not empty", "equal");
        }
      };
  /**
   * Checked first among the general tables in toServerFilter, so shared keys like "between" and
   * "is empty" take their operator from here. "after" goes out as less_than and "before" as
   * greater_than, and the date branch of toLocalFilter maps them back the same way. "due in" and
   * "in the last" share less_equal; the DUEIN or AGEIN token in the value carries the direction.
   */
  public static final LinkedHashMap<String, String> dateComparators =
      new LinkedHashMap<String, String>() {
        {
          put("due in", "less_equal");
          put("in the last", "less_equal");
          put("on", "equal");
          put("after", "less_than");
          put("before", "greater_than");
          put("Today", "equal");
          put("Yesterday", "equal");
          put("This Week", "equal");
          put("This Month", "equal");
          put("This Year", "equal");
          put("Last Month", "equal");
          put("Last Week", "equal");
          put("between", "between");
          put("is empty", "equal");
          put("is not empty", "equal");
        }
      };
  /**
   * Used only for the Appointment_Time_Range key in toServerFilter, ahead of every other table.
   * "on" goes out as a between. A comparator absent here yields null, and putting null leaves no
   * comparator key.
   */
  public static final LinkedHashMap<String, String> appointmentTimeComparators =
      new LinkedHashMap<String, String>() {
        {
          put("on", "between");
          put("between", "between");
          put("Today", "equal");
          put("Yesterday", "equal");
          put("Tomorrow", "equal");
          put("This Week", "equal");
        }
      };
  /**
   * toLocalFilter reverses this table by taking the first key with a matching value. So "equal"
   * returns as "=" and "not_equal" as "!=", never as the empty checks listed later.
   */
  public static final LinkedHashMap<String, String> numberComparators =
      new LinkedHashMap<String, String>() {
        {
          put(">", "greater_than");
          put(">=", "greater_equal");
          put("<", "less_than");
          put("<=", "less_equal");
          put("!=", "not_equal");
          put("=", "equal");
          put("between", "between");
          put("not between", "not_between");
          put("is empty", "equal");
          put("is not empty", "equal");
        }
      };
  /**
   * Relative-date and empty-check labels mapped to placeholder tokens, which are sent as the
   * filter value instead of a real date. As a HashMap it has no order, and the reverse lookup in
   * toLocalFilter does not need one because every token is distinct. Tomorrow has no token, so it
   * keeps its stored value.
   */
  public static final HashMap<String, String> relativeDateValues =
      new HashMap<String, String>() {
        {
          put("Today", "${TODAY}");
          put("Yesterday", "${YESTERDAY}");
          put("This Week", "${THISWEEK}");
          put("This Month", "${THISMONTH}");
          put("This Year", "${THISYEAR}");
          put("Last Month", "${LASTMONTH}");
          put("Last Week", "${LASTWEEK}");
          put("is empty", "${EMPTY}");
          put("is not empty", "${NOTEMPTY}");
        }
      };
  public static final LinkedHashMap<String, String> pickComparators =
      new LinkedHashMap<String, String>() {
        {
          put("is", "equal");
        }
      };
  public static final LinkedHashMap<String, String> selectedComparators =
      new LinkedHashMap<String, String>() {
        {
          put("selected", "true");
          put("not selected", "false");
        }
      };
  /**
   * Its keys are exactly the units getRelativeDateValue accepts.
   */
  public static final LinkedHashMap<String, String> durationUnits =
      new LinkedHashMap<String, String>() {
        {
          put("days", "days");
          put("weeks", "weeks");
          put("months", "months");
        }
      };
  /** The values a boolean field can be filtered on, label to value. */
  public static final LinkedHashMap<String, String> booleanValues =
      new LinkedHashMap<String, String>() {
        {
          put("true", "true");
          put("false", "false");
        }
      };
  public static final LinkedHashMap<String, String> isComparators =
      new LinkedHashMap<String, String>() {
        {
          put("is", "is");
        }
      };
  /**
   * Cache of api name to data type for one module at a time, filled by loadFieldDataTypes. The
   * extra "module" entry records which module it holds. Readers see whichever module was loaded
   * last.
   */
  public static Map<String, String> fieldDataTypes = null;

  /**
   * Stores one search string for a field in the LOOKUP_SEARCH_PREF preference, whose JSON holds
   * one object per module keyed by field name. It overwrites any existing entry for that field,
   * including a list written by saveLookupSearchValues, and leaves the module's other fields as
   * they are.
   */
  public static void saveLookupSearchValue(String field, String globalSearchValue) {
    String module, fieldName;

    // The field key must be "module___fieldName"; for example "Service_Appointments___Owner"
    // splits into "Service_Appointments" and "Owner". The split runs outside the try, so a key
    // without the separator throws ArrayIndexOutOfBoundsException to the caller. Segments past the
    // second are ignored.
    module = field.split("___")[0];
    fieldName = field.split("___")[1];

    String json = Pref.getString("LOOKUP_SEARCH_PREF", "");

    // A key that starts with the separator gives an empty module, which leaves the preference
    // untouched.
    if (module == null
        || module.isEmpty()
        || fieldName == null
        || fieldName.isEmpty()) return;

    try {
      JSONObject row;
      // A missing or empty preference starts from an empty object. Malformed stored JSON throws
      // into the catch, and nothing is written.
      if (json != null && !json.isEmpty()) row = new JSONObject(json);
      else row = new JSONObject();
      if (row.has(module)) {
        JSONObject obj = row.getJSONObject(module);
        obj.put(fieldName, globalSearchValue);
        row.put(module, obj);

      } else {
        JSONObject searchObj = new JSONObject();
        searchObj.put(fieldName, globalSearchValue);
        row.put(module, searchObj);
      }
      Pref.putString("LOOKUP_SEARCH_PREF", row.toString());
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Sets or clears one field in the local filter tree and returns the same, mutated object. A
   * non-blank string is stored with "contains" and a non-empty JSONArray with "is". A blank string
   * or an empty array removes the field. Any other type, including null, leaves the tree
   * unchanged.
   */
  public static JSONObject putFilterValue(JSONObject filterTree, String field, Object value) {
    try {
      if (value instanceof String) {
        if (value.toString().isEmpty() || value.toString().trim().length() == 0)
          filterTree.remove(field);
        else {
          JSONObject filterValue = new JSONObject();
          filterValue.put("value", value);
          filterValue.put("comparator", "contains");
          filterTree.put(field, filterValue);
        }
      } else if (value instanceof JSONArray) {
        if (((JSONArray) value).length() > 0) {
          JSONObject filterValue = new JSONObject();
          filterValue.put("value", value);
          filterValue.put("comparator", "is");
          filterTree.put(field, filterValue);
        } else filterTree.remove(field);
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return filterTree;
  }

  /**
   * Builds a comma-separated summary of a local filter tree for the module. Fields absent from the
   * module's field metadata are skipped. Each piece is appended with a trailing ", ", which the
   * end strips off. Any exception is logged and the method returns "", discarding whatever was
   * built.
   */
  public static String describeFilter(@NonNull JSONObject data, String module) {
    try {
      Iterator<String> keys = data.keys();
      StringBuilder gotFilterValue = new StringBuilder();
      Map<String, FieldsSingleton.FieldMeta> fieldMetas = FieldsSingleton.obtainInstance().getFields(module);
      // Loads data types so that the territory and owner checks below see this module's field
      // types.
      loadFieldDataTypes(module);
      while (keys.hasNext()) {
        String field = keys.next();
        if (fieldMetas.containsKey(field)) {
          String label = fieldMetas.get(field).getFieldLabel();
          JSONObject fieldObj = data.getJSONObject(field);
          String comparator = fieldObj.getString("comparator");
          Object value = fieldObj.get("value");
          String comparatorText = getComparatorLabel(comparator);
          if (value instanceof JSONArray) {
            JSONArray valueArray = new JSONArray(value.toString());
            if (valueArray.length() > 0) {
              // A range is shown as its first two elements; for example label "Amount" with
              // ["10","20"] gives "Amount <between label> 10 - 20". A one-element array throws
              // here, and the whole summary becomes "".
              if (comparator.equals("between") || comparator.equals("not between")) {
                gotFilterValue
                    .append("" + label)
                    .append(" ")
                    .append(comparatorText)
                    .append(" ")
                    .append(valueArray.get(0))
                    .append(" - ")
                    .append(valueArray.get(1))
                    .append(", ");
                continue;
              }

              // A field absent from the cache gives null, which skips both the territory branch
              // and the owner-name lookup.
              String dataType = fieldDataTypes != null ? fieldDataTypes.get(field) : null;
              // Territory lookups show resolved names where available
              if (dataType != null
                  && FilterPreferenceUtil.isTerritoryLookup(field, dataType)) {
                List<String> gotValue = FilterPreferenceUtil.filterNamesByIds(field, valueArray);
                // Resolved names are listed alone, without the field label or comparator.
                if (gotValue != null && !gotValue.isEmpty()) {
                  for (String s : gotValue) {
                    gotFilterValue.append(s).append(", ");
                  }
                  continue;
                }
                // Otherwise the raw values are shown
                for (int i = 0; i < valueArray.length(); i++) {
                  gotFilterValue.append(valueArray.getString(i)).append(", ");
                }
                continue;
              }
              // Other array values are also listed without label or comparator, and owner lookup
              // values go through UserDirectory.nameOf. For example a picklist ["Open","Closed"]
              // adds "Open, Closed, ".
              for (int i = 0; i < valueArray.length(); i++) {
                String val = valueArray.getString(i);
                if (FilterJsonUtils.isOwnerLookup(dataType)) {
                  val = UserDirectory.nameOf(val);
                }
                gotFilterValue.append(val).append(", ");
              }
            }
          } else if (value instanceof String) {
            String val = value.toString();
            // Only these strings get label-based text: empty values, relative-date comparators,
            // booleans, and DUEIN/AGEIN duration tokens. Any other string is appended alone by the
            // final else.
            if (val.isEmpty()
                || relativeDateValues.containsKey(comparator)
                || Arrays.asList("true", "false").contains(val.toLowerCase())
                || val.contains("DUEIN")
                || val.contains("AGEIN")) {

              if ((comparator.equals("is empty") || comparator.equals("is not empty"))) {
                gotFilterValue.append(label + " " + comparatorText + ", ");
              } else {
                if (val.contains("AGEIN") || val.contains("DUEIN")) {
                  // Duration values take the form getRelativeDateValue produces, followed by a
                  // count, such as "${DUEINDAYS}+5". Splitting on the literal plus keeps "5", and
                  // the unit word is picked from DAYS, WEEKS or MONTHS in the token. So label "Due
                  // Date" gives "Due Date <due in label> 5 <days label>, ". A token with none of
                  // the three unit words gets no separator.
                  String durationData = val.split("\\+")[1];
                  gotFilterValue
                      .append(label + " " + comparatorText + " " + durationData);
                  if (val.contains("DAYS")) {
                    gotFilterValue
                        .append(
                            " "
                                + StringUtils.getStringValue(
                                    FSM.instance, R.string.common_comparator_label_days))
                        .append(", ");
                  } else if (val.contains("WEEKS")) {
                    gotFilterValue
                        .append(
                            " "
                                + StringUtils.getStringValue(
                                    FSM.instance, R.string.common_comparator_label_weeks))
                        .append(", ");
                  } else if (val.contains("MONTHS")) {
                    gotFilterValue
                        .append(
                            " "
                                + StringUtils.getStringValue(
                                    FSM.instance, R.string.common_comparator_label_months))
                        .append(", ");
                  }
                } else if ((comparator.equals("This Week")
                    || comparator.equals("This Month")
                    || comparator.equals("This Year")
                    || comparator.equals("Last Week")
                    || comparator.equals("Last Month")
                    || comparator.equals("Today")
                    || comparator.equals("Yesterday"))) {
                  // Period comparators carry no user value, so the label and the comparator text
                  // alone describe them, e.g. "Created Time <Today label>".
                  gotFilterValue.append(label + " " + comparatorText + ", ");
                } else if (val.equals("true")
                    || (val.equals("false")
                        && Arrays.asList("is", "is not").contains(comparator))) {
                  // "true" reads as selected under any comparator, but "false" only under "is" or
                  // "is not". A "false" under another comparator adds nothing, and so does an
                  // empty value under a comparator none of these branches match.
                  String selectionStatus =
                      val.equals("true")
                          ? FSM.instance.getString(R.string.common_comparator_label_selected)
                          : FSM.instance.getString(R.string.common_comparator_label_notSelected);
                  gotFilterValue
                      .append(label + " " + comparatorText + " " + selectionStatus)
                      .append(", ");
                }
              }
            } else gotFilterValue.append(val).append(", ");
          }
        }
      }
      // Drops the last ", ", so "Open, Closed, " becomes "Open, Closed". An empty builder returns
      // "".
      return !gotFilterValue.toString().isEmpty()
          ? new StringBuilder(
                  gotFilterValue.substring(0, gotFilterValue.length() - 2))
              .toString()
          : "";
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }

    return "";
  }

  /**
   * Turns a local filter tree into an AND group with one condition per field, even when there is
   * only one field. The comparator label is passed through untranslated. Relative-date labels swap
   * the value for their token, so {"Created_Time":{"comparator":"Today","value":""}} becomes a
   * condition with value "${TODAY}". A failing entry aborts the whole conversion, and an empty
   * object is returned.
   */
  public static JSONObject toGroupedServerFilter(JSONObject localFilterObj) {
    try {
      Iterator<String> keys = localFilterObj.keys();
      JSONArray group = new JSONArray();
      while (keys.hasNext()) {
        JSONObject serverFilterObj = new JSONObject();
        String key = keys.next();
        JSONObject field = new JSONObject();
        field.put("api_name", key);
        JSONObject filterObj = localFilterObj.getJSONObject(key);
        String comparator = filterObj.getString("comparator");
        Object value = filterObj.get("value");

        serverFilterObj.put("field", field);
        serverFilterObj.put("comparator", comparator);
        if (relativeDateValues.containsKey(comparator)) {
          serverFilterObj.put("value", relativeDateValues.get(comparator));
        } else {
          serverFilterObj.put("value", value);
        }
        group.put(serverFilterObj);
      }
      JSONObject newFilterObj = new JSONObject();
      newFilterObj.put("group_operator", "AND");
      newFilterObj.put("group", group);
      return newFilterObj;
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return new JSONObject();
  }

  // convert custom filter(advance filter) to server supported format
  public static JSONObject toServerFilter(JSONObject localFilterObj) {
    // The outer try guards only the assembly of the result. Each entry has its own try, so one bad
    // entry is logged and dropped while the rest are still sent.
    try {
      Iterator<String> keys = localFilterObj.keys();
      JSONArray group = new JSONArray();
      while (keys.hasNext()) {
        try {
          JSONObject serverFilterObj = new JSONObject();
          String key = keys.next();
          JSONObject field = new JSONObject();
          field.put("api_name", key);
          JSONObject filterObj = localFilterObj.getJSONObject(key);
          String comparator = filterObj.getString("comparator");
          Object value = filterObj.get("value");

          serverFilterObj.put("field", field);
          // Translation tries the tables in a fixed order and takes the first hit: the appointment
          // range key, then dates, defaults, text, pick and numbers. So "between" resolves in
          // dateComparators, "not between" falls through to not_between in numberComparators, and
          // "contains" reaches textComparators. A comparator found in none of them, such as
          // "selected", gets no comparator key.
          if (key.equalsIgnoreCase("Appointment_Time_Range")) {
            serverFilterObj.put("comparator", appointmentTimeComparators.get(comparator));
          } else if (dateComparators.containsKey(comparator)) {
            serverFilterObj.put("comparator", dateComparators.get(comparator));
          } else if (defaultComparators.containsKey(comparator)) {
            serverFilterObj.put("comparator", defaultComparators.get(comparator));
          } else if (textComparators.containsKey(comparator)) {
            serverFilterObj.put("comparator", textComparators.get(comparator));
          } else if (pickComparators.containsKey(comparator)) {
            serverFilterObj.put("comparator", pickComparators.get(comparator));
          } else if (numberComparators.containsKey(comparator)) {
            serverFilterObj.put("comparator", numberComparators.get(comparator));
          }
          // "due in" and "in the last" send the duration token string unchanged. Relative-date and
          // empty-check labels send their placeholder token instead of the stored value.
          if (comparator.equals("due in") || comparator.equals("in the last")) {
            serverFilterObj.put("value", value.toString());
          } else if (relativeDateValues.containsKey(comparator)) {
            serverFilterObj.put("value", relativeDateValues.get(comparator));
          } else {

            // Reading the translated comparator throws when none was set, so such an entry lands
            // in the inner catch and is dropped. For operators in
            // AppConstants.textFilterOperators, the value becomes a string with each comma
            // escaped, so a,b becomes a\,b. A JSONArray value becomes its JSON text at this step.
            if (AppConstants.textFilterOperators.contains(serverFilterObj.getString("comparator"))) {
              value = value.toString().replace(",", "\\,");
            }
            serverFilterObj.put("value", value);
          }
          group.put(serverFilterObj);
        } catch (Exception e) {
          ZennonixTracker.logThrowable(e);
        }
      }
      JSONObject newFilterObj = new JSONObject();
      // Two or more conditions are wrapped in an AND group, and a single condition is returned
      // bare. With no conditions the result is an empty object.
      if (group.length() > 1) {
        newFilterObj.put("group_operator", "AND");
        newFilterObj.put("group", group);
      } else if (group.length() > 0) newFilterObj = group.getJSONObject(0);
      return newFilterObj;
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return new JSONObject();
  }

  // convert server filter criteria back to the local filter format
  public static JSONObject toLocalFilter(JSONArray jsonArray, String module) {
    // Rebuilds a local filter tree from a flat array of server conditions, keyed by each
    // condition's field api_name. The type cache must load for this module or the result stays
    // empty. Each condition is converted in its own try, so a failing one is logged and skipped. A
    // later condition on the same field replaces an earlier one.
    JSONObject localFilter = new JSONObject();
    try {
      loadFieldDataTypes(module);

      // After any load the map holds at least its module entry, so this check passes even when the
      // metadata listed no fields.
      if (fieldDataTypes != null && !fieldDataTypes.isEmpty()) {

        for (int i = 0; i < jsonArray.length(); i++) {
          try {
            JSONObject obj = jsonArray.getJSONObject(i);
            String comparator = obj.getString("comparator");
            Object value = obj.opt("value");
            // A condition without a field object gets the empty name, which is then looked up like
            // any other.
            String field = obj.has("field") ? obj.optJSONObject("field").optString("api_name", "") : "";
            String dataType = fieldDataTypes.get(field);
            // A value equal to a placeholder token turns back into its label with an empty value.
            // For example "${NOTEMPTY}" becomes comparator "is not empty", whatever the server
            // comparator was. A null value throws on toString, and that entry is dropped.
            if (value.toString() != null && relativeDateValues.containsValue(value.toString())) {
              for (String key : relativeDateValues.keySet()) {
                if (relativeDateValues.get(key).equals(value)) {
                  comparator = key;
                  break;
                }
              }
              localFilter.put(field, new JSONObject().put("comparator", comparator).put("value", ""));
              continue;
            }
            // A field missing from the type cache gives a null dataType, and switching on null
            // throws, so that entry is dropped.
            switch (dataType) {
              case "bigint":
              case "integer":
              case "double":
              case "currency":
                {
                  // Number operators map back to their symbols. An operator not in the table is
                  // kept as received.
                  if (numberComparators.containsValue(comparator)) {
                    for (String key : numberComparators.keySet()) {
                      if (numberComparators.get(key).equals(comparator)) {
                        comparator = key;
                        break;
                      }
                    }
                  }
                  break;
                }
              // String values map back through textComparators; arrays become "is not"; any other
              // value ends as "is".
              case "boolean":
                {
                  // For example "not_equal" with a string value gives "is not". The last two
                  // branches overwrite the server comparator outright.
                  if (value instanceof String && textComparators.containsValue(comparator)) {
                    for (String key : textComparators.keySet()) {
                      if (textComparators.get(key).equals(comparator)) {
                        comparator = key;
                        break;
                      }
                    }
                  } else if (value instanceof ArrayList || value instanceof JSONArray) {
                    comparator = "is not";
                  } else {
                    comparator = "is";
                  }
                  break;
                }
              case "date":
              case "datetime":
                {
                  // A value that passes the offset-timestamp check maps back by reversing
                  // dateComparators: greater_than becomes "before", less_than becomes "after", and
                  // anything else becomes "on". A value that fails the check keeps the server
                  // comparator.
                  if (!value.toString().contains("DUEIN") && !value.toString().contains("AGEIN")) {
                    if (DateUtils.isValidDate(value.toString(), "yyyy-MM-dd'T'HH:mm:ssXXX")) {
                      if (comparator.contains("greater_than")) comparator = "before";
                      else if (comparator.equals("less_than")) comparator = "after";
                      else comparator = "on";
                    }
                  } else {
                    // Duration tokens choose the comparator by prefix, so "${AGEINWEEKS}+2"
                    // becomes "in the last" and "${DUEINDAYS}+5" becomes "due in". The value is
                    // kept whole for describeFilter to split.
                    if (value.toString().contains("AGE")) comparator = "in the last";
                    else comparator = "due in";
                  }
                  break;
                }
              default:
                {
                  // Strings reverse textComparators. For arrays only "equal" becomes "is", and
                  // every other operator becomes "is not". Values of other types keep the server
                  // comparator.
                  if (value instanceof String && textComparators.containsValue(comparator)) {
                    for (String key : textComparators.keySet()) {
                      if (textComparators.get(key).equals(comparator)) {
                        comparator = key;
                        break;
                      }
                    }
                  } else if (value instanceof ArrayList || value instanceof JSONArray) {
                    if (comparator.equals("equal")) comparator = "is";
                    else comparator = "is not";
                  }
                  break;
                }
            }
            // Only the comparator is translated; the value is stored exactly as received.
            localFilter.put(field, new JSONObject().put("comparator", comparator).put("value", value));
          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
          }
        }
      }
    } catch (Exception e) {
    }

    return localFilter;
  }

  /**
   * Rebuilds fieldDataTypes only when it is unset or holds another module. Repeated calls for the
   * same module return at once, even if the first load found no metadata. Metadata comes from the
   * synced record "<module> Meta_New", e.g. "Service_Appointments Meta_New", and its fields array
   * supplies api_name to data_type pairs. A field without an api_name is stored under "".
   */
  public static void loadFieldDataTypes(String module) {
    try {
      if (fieldDataTypes == null || !fieldDataTypes.getOrDefault("module", "").equals(module)) {
        // The map is replaced and tagged before any metadata is read. A parse failure therefore
        // leaves the module entry plus whatever fields were read before the error, and later calls
        // for the same module do not retry.
        fieldDataTypes = new HashMap<>();
        fieldDataTypes.put("module", module);

        String objectMeta = PermissionUtils.getSyncData(module + " Meta_New");

        if (objectMeta != null && !objectMeta.isEmpty()) {
          JSONObject dbObject = new JSONObject(objectMeta);
          JSONArray fieldsArray = dbObject.optJSONArray("fields");

          if (fieldsArray != null) {
            for (int i = 0; i < fieldsArray.length(); i++) {
              JSONObject fieldObj = fieldsArray.getJSONObject(i);
              String apiName = fieldObj.optString("api_name", "");
              String dataType = fieldObj.optString("data_type", "");
              fieldDataTypes.put(apiName, dataType);
            }
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Returns the placeholder prefix for a duration filter, ending in "+" so a count can follow. Any
   * comparator other than "due in" gives the AGEIN form. For example ("weeks", "due in") gives
   * "${DUEINWEEKS}+" and ("days", "in the last") gives "${AGEINDAYS}+". A unit other than days,
   * weeks or months gives "", and a null label throws from the switch.
   */
  public static String getRelativeDateValue(String selectedLabel, String comparatorValue) {
    switch (selectedLabel) {
      case "days":
        return comparatorValue.equals("due in") ? "${DUEINDAYS}+" : "${AGEINDAYS}+";
      case "weeks":
        return comparatorValue.equals("due in") ? "${DUEINWEEKS}+" : "${AGEINWEEKS}+";
      case "months":
        return comparatorValue.equals("due in") ? "${DUEINMONTHS}+" : "${AGEINMONTHS}+";
      default:
        return "";
    }
  }

  /**
   * Replaces each field with the full metadata object whose "id" matches, keeping input order and
   * taking the first match. Fields with no match are left out. The input comes back unchanged when
   * it is null, when the schema is empty or absent, or when parsing fails midway, so callers never
   * get a partial result. The cost is the number of fields times the number of metadata entries.
   */
  public static JSONArray resolveFieldsMeta(JSONArray fields, String schemaName) {
    if (fields != null) {
      String schema = PermissionUtils.getSyncData(schemaName + " Meta_New");
      JSONArray result = new JSONArray();
      try {
        if (!schema.isEmpty()) {

          JSONArray metaFields = (JSONArray) new JSONObject(schema).get("fields");
          for (int i = 0; i < fields.length(); i++) {
            for (int j = 0; j < metaFields.length(); j++) {
              if (metaFields
                  .getJSONObject(j)
                  .optString("id")
                  .equals(fields.getJSONObject(i).optString("id"))) {
                result.put(metaFields.getJSONObject(j));
                break;
              }
            }
          }
          return result;
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }
    }
    return fields;
  }

  /**
   * Reads the list saved by saveLookupSearchValues for a "module___fieldName" key, with the same
   * split precondition. A missing preference, module or field gives an empty list. An entry stored
   * as a single string by saveLookupSearchValue is not an array, so getJSONArray throws and the
   * catch also returns an empty list.
   */
  public static ArrayList<String> getSavedLookupSearchValues(String field) {

    String module = field.split("___")[0];
    String fieldName = field.split("___")[1];

    String json = Pref.getString("LOOKUP_SEARCH_PREF", "");

    if (json == null
        || json.isEmpty()
        || module == null
        || module.isEmpty()
        || fieldName == null
        || fieldName.isEmpty()) return new ArrayList<>();

    try {
      JSONObject row;
      row = new JSONObject(json);

      if (row.has(module)) {
        JSONObject obj = row.getJSONObject(module);

        if (obj.has(fieldName)) {
          JSONArray searchValues = obj.getJSONArray(fieldName);
          ArrayList<String> values = new ArrayList<>();
          for (int i = 0; i < searchValues.length(); i++) {
            values.add(searchValues.getString(i));
          }
          return values;
        } else return new ArrayList<>();
      } else return new ArrayList<>();
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }

    return new ArrayList<>();
  }

  /**
   * Single-string counterpart of the list reader above. It returns "" when nothing is stored for
   * the module and field.
   */
  public static String getSavedLookupSearchValue(String field) {

    String module = field.split("___")[0];
    String fieldName = field.split("___")[1];

    String json = Pref.getString("LOOKUP_SEARCH_PREF", "");

    if (json == null
        || json.isEmpty()
        || module == null
        || module.isEmpty()
        || fieldName == null
        || fieldName.isEmpty()) return "";

    try {
      JSONObject row;
      row = new JSONObject(json);

      if (row.has(module)) {
        JSONObject obj = row.getJSONObject(module);

        if (obj.has(fieldName)) {
          String searchValue = obj.getString(fieldName);
          return searchValue;
        } else return "";
      } else return "";
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }

    return "";
  }

  /**
   * Owner lookups list user names from the directory; every other type lists the field's picklist
   * display values.
   */
  public static ArrayList<String> getFieldOptions(JSONObject fieldObj, String dataType) {
    if (isOwnerLookup(dataType)) return UserDirectory.getSortedNames();
    return getPickListValues(fieldObj);
  }

  /**
   * Returns display values in their stored order, skipping "-None-" in any letter case. A
   * display_value that is not a string fails the cast, and the catch returns the options gathered
   * so far.
   */
  public static ArrayList<String> getPickListValues(JSONObject fieldObj) {
    ArrayList<String> options = new ArrayList<>();
    try {
      if (fieldObj.has("pick_list_values")) {
        JSONArray pickListValues = fieldObj.getJSONArray("pick_list_values");
        for (int i = 0; i < pickListValues.length(); i++) {
          String apiName = (String) pickListValues.getJSONObject(i).get("display_value");
          if (!apiName.equalsIgnoreCase("-None-")) {
            options.add(apiName);
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return options;
  }

  /**
   * Like getPickListValues, but starts with the localized None label as both key and value, so it
   * stays first in the LinkedHashMap. A display value that repeats overwrites its own entry and
   * keeps its first position.
   */
  public static LinkedHashMap<String, String> getPickListValuesWithNone(JSONObject fieldObj) {
    LinkedHashMap<String, String> options = new LinkedHashMap<>();
    try {
      options.put(StringUtils.getStringValue(FSM.instance,R.string.common_label_none), StringUtils.getStringValue(FSM.instance,R.string.common_label_none));
      if (fieldObj.has("pick_list_values")) {
        JSONArray pickListValues = fieldObj.getJSONArray("pick_list_values");
        for (int i = 0; i < pickListValues.length(); i++) {
          String apiName = (String) pickListValues.getJSONObject(i).get("display_value");
          if (!apiName.equalsIgnoreCase("-None-")) {
            options.put(apiName, apiName);
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return options;
  }

  /**
   * Returns the shared static table itself, so a caller that changes the map changes it for every
   * later lookup.
   */
  public static LinkedHashMap<String, String> getComparatorMap(String dataType) {
    if (isOwnerLookup(dataType)) return ownerComparators;
    return defaultComparators;
  }

  /**
   * Keys without a resource, such as the number symbol ">=" or a raw server operator, are returned
   * as given.
   */
  public static String getComparatorLabel(String selectedComparator) {
    try {
      if (comparatorLabels.containsKey(selectedComparator))
        return FSM.instance.getString(comparatorLabels.get(selectedComparator));
      else return selectedComparator;
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return selectedComparator;
  }

  /**
   * "picklist" matches case-sensitively, while "ownerlookup" matches in any letter case.
   */
  public static boolean isPickList(String dataType) {
    return "picklist".equals(dataType) || isOwnerLookup(dataType);
  }

  /**
   * Types excluded from filtering. Matching is exact and case-sensitive, and a null type throws.
   */
  public static Boolean isUnsupportedForFilter(String cType) {
    return cType.equals("textarea")
        || cType.equals("userlookup")
        || cType.equals("multiselectlookup")
        || cType.equals("multiuserlookup")
        || cType.equals("duration")
        || cType.equals("distance")
        || cType.equals("preference");
  }

  public static boolean isOwnerLookup(String dataType) {
    return "ownerlookup".equalsIgnoreCase(dataType);
  }

  public static boolean isChoiceType(String dataType) {
    return "picklist".equals(dataType)
        || "radiochoice".equalsIgnoreCase(dataType)
        || isOwnerLookup(dataType);
  }

  /**
   * Types allowed in filters. csv_list counts only in the Service_Appointments module, compared in
   * any letter case. The module is read only when no earlier type matches, and a null module
   * throws at that point.
   */
  public static Boolean isFilterable(String module, String cType) {
    return cType.equals("text")
        || cType.equals("double")
        || cType.equals("currency")
        || cType.equals("picklist")
        || cType.equals("boolean")
        || cType.equals("phone")
        || cType.equals("lookup")
        || cType.equalsIgnoreCase("ownerlookup")
        || cType.equals("autonumber")
        || cType.equals("email")
        || cType.equals("integer")
        || cType.equals("bigint")
        || cType.equals("datetime")
        || cType.equals("date")
        || cType.equals("groupdate")
        || (module.equalsIgnoreCase("Service_Appointments") && cType.equals("csv_list"));
  }

  /**
   * Separators go only between names, so ["A","B"] gives "A, B" with nothing trailing.
   */
  public static String joinNames(ArrayList<String> names) {
    if (names == null || names.isEmpty()) return "";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < names.size(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(names.get(i));
    }
    return sb.toString();
  }

  /**
   * Owner lookup values are mapped through UserDirectory.nameOf; all other values are copied as
   * strings. If an element fails, the names gathered so far are returned.
   */
  public static ArrayList<String> getValueNames(JSONArray values, String dataType) {
    ArrayList<String> names = new ArrayList<>();
    if (values == null) return names;
    try {
      for (int i = 0; i < values.length(); i++) {
        if (isOwnerLookup(dataType)) {
          names.add(UserDirectory.nameOf(values.getString(i)));
        } else {
          names.add(values.getString(i));
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return names;
  }

  /**
   * Display text for stored filter values, e.g. ["A","B"] on a picklist gives "A, B".
   */
  public static String joinValues(JSONArray values, String dataType) {
    return joinNames(getValueNames(values, dataType));
  }

  /**
   * Puts fields named in userValues first, in userValues order, followed by every other field in
   * its original order. For example api names [a, b, c] with userValues [c, a] give [c, a, b], and
   * names not present add nothing. An empty list returns the same array instance. An exception,
   * such as a field without api_name, returns the original.
   */
  public static JSONArray sortByUserValues(JSONArray fields, ArrayList<String> userValues) {
    try {
      if (userValues.size() == 0) return fields;

      JSONArray sorted = new JSONArray();
      for (int i = 0; i < userValues.size(); i++) {
        for (int j = 0; j < fields.length(); j++) {
          JSONObject obj = fields.getJSONObject(j);
          if (obj.getString("api_name").equals(userValues.get(i))) sorted.put(obj);
        }
      }
      for (int i = 0; i < fields.length(); i++) {
        JSONObject obj = fields.getJSONObject(i);
        if (!userValues.contains(obj.getString("api_name"))) sorted.put(obj);
      }
      return sorted;
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }

    return fields;
  }

  /**
   * Inverse of getValueNames. Owner lookup names become ids through the directory's name-to-id
   * map, and unknown names are dropped, so the array can be shorter than the selection. Other
   * types copy the selection in order.
   */
  public static JSONArray toValueArray(ArrayList<String> selected, String dataType) {
    JSONArray arr = new JSONArray();
    if (selected == null || selected.isEmpty()) return arr;
    if (isOwnerLookup(dataType)) {
      LinkedHashMap<String, String> nameToId = UserDirectory.getNameToId();
      for (String name : selected) {
        if (nameToId.containsKey(name)) arr.put(nameToId.get(name));
      }
    } else {
      for (String value : selected) arr.put(value);
    }
    return arr;
  }

  /**
   * Follows the same set-or-remove rules as putFilterValue, except that the caller's comparator is
   * stored as given.
   */
  public static JSONObject putFilterValueWithComparator(
      JSONObject filterTree, String field, Object value, String comparator) {
    try {
      if (value instanceof String) {
        if (value.toString().isEmpty() || value.toString().trim().length() == 0)
          filterTree.remove(field);
        else {
          JSONObject filterValue = new JSONObject();
          filterValue.put("value", value);
          filterValue.put("comparator", comparator);
          filterTree.put(field, filterValue);
        }
      } else if (value instanceof JSONArray) {
        if (((JSONArray) value).length() > 0) {
          JSONObject filterValue = new JSONObject();
          filterValue.put("value", value);
          filterValue.put("comparator", comparator);
          filterTree.put(field, filterValue);
        } else filterTree.remove(field);
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return filterTree;
  }

  /**
   * Merges new values into the stored list for a "module___fieldName" key, with the same split
   * precondition as saveLookupSearchValue. Existing entries keep their order, and each new value
   * not already present is appended. So stored ["A","B"] plus ["B","C","C"] becomes ["A","B","C"].
   */
  public static void saveLookupSearchValues(String field, ArrayList<String> globalSearchValues) {
    String module, fieldName;

    module = field.split("___")[0];
    fieldName = field.split("___")[1];

    String json = Pref.getString("LOOKUP_SEARCH_PREF", "");

    if (module == null
        || module.isEmpty()
        || fieldName == null
        || fieldName.isEmpty()) return;

    try {
      JSONObject row;
      if (json != null && !json.isEmpty()) row = new JSONObject(json);
      else row = new JSONObject();
      if (row.has(module)) {
        JSONObject obj = row.getJSONObject(module);
        ArrayList<String> values = new ArrayList<>();
        // With no prior list for the field, or no module entry, the new list is stored as given,
        // duplicates included. An existing single-string entry makes getJSONArray throw, so
        // nothing is saved.
        if (obj.has(fieldName)) {
          JSONArray searchValues = obj.getJSONArray(fieldName);
          for (int i = 0; i < searchValues.length(); i++) {
            values.add(searchValues.getString(i));
          }
          for (int i = 0; i < globalSearchValues.size(); i++)
            if (!values.contains(globalSearchValues.get(i))) values.add(globalSearchValues.get(i));
        } else values = globalSearchValues;
        obj.put(fieldName, new JSONArray(values));
        row.put(module, obj);
      } else {
        JSONObject searchObj = new JSONObject();
        searchObj.put(fieldName, new JSONArray(globalSearchValues));
        row.put(module, searchObj);
      }
      Pref.putString("LOOKUP_SEARCH_PREF", row.toString());
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }
}
