/*
 * Evaluates layout-rule conditions against the current values of ticket form fields.
 * evaluateDordaTo walks the field conditions of every rule and gives each condition a running
 * index and a list of 0/1 results, one per sub-condition, taken from evaluateCondition.
 * evaluateCondition picks a numeric, date-time or text comparison from the field's type. It first
 * normalises the entered value: it trims and lower-cases it, and turns dd-MM-yyyy input into the
 * ISO form used for parsing. It returns 1 as soon as any condition value matches. The companion
 * holds the text comparison plus helpers for email, number and date input.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

class TicketRuleEvaluator(val context: Context) {

    /**
     * The default zone is read once, at construction. Its raw offset, which leaves out daylight
     * saving, shifts every use of the current time below.
     */
    val timeZone: TimeZone = TimeZone.getDefault()

    fun evaluateDordaTo(dordaToList: ArrayList<LayoutRule>, propertyMap: HashMap<String, TicketFieldHolder>): HashMap<Int, ArrayList<Int>> {
        val evalRuleMap = HashMap<Int, ArrayList<Int>>()
        // i counts conditions across all rules, not rules. A rule with null fieldConditions adds
        // no keys. A condition with null conditions still gets an empty list at its index.
        // Example: rules with 2 conditions and 1 condition give the keys 0, 1 and 2.
        var i = 0
        for(layRule in dordaToList) {
            layRule.fieldConditions?.let {
                for(condition in it) {
                    condition.conditions?.let {
                        val conditionCheckStatusList = arrayListOf<Int>()
                        for(subCondition in it) {
                            val value = subCondition.value
                            val condition1 = subCondition.condition
                            conditionCheckStatusList.add(evaluateCondition(value, subCondition.fieldName, condition1, propertyMap))
                        }
                        evalRuleMap[i] = conditionCheckStatusList
                    } ?: run {
                        evalRuleMap[i] = arrayListOf()
                    }
                    i++
                }
            }
        }
        return evalRuleMap
    }

    fun evaluateCondition(values: ArrayList<String>, fieldName: String, condition: String, propertyMap: HashMap<String, TicketFieldHolder>): Int {
        var value: String = ""
        propertyMap[fieldName]?.apply {
            // A field that is missing, hidden or read-only always yields 0, even for is empty.
            if(isHidden == true || isReadOnly == true) return 0
        } ?: return 0
        // The check above has already returned when the entry was absent, so this lookup finds it.
        val fieldHolder = propertyMap[fieldName]!!
        val field = fieldHolder.field ?: return 0
        value = fieldHolder.value?.trim()?.lowercase() ?: ""
        val type = field.type
        var checkType = ""
        var requestFormat = ""
        // Condition values are kept as they are only for DateTime fields
        var isDate = false
        if("Phone".equals(type, true) || "Number".equals(type, true) || "Decimal".equals(type, true) || "Percent".equals(type, true) || "Currency".equals(type, true)) {
            checkType = "number"
        } else if ("Date".equals(type, true)) {
            // An entered dd-MM-yyyy date is rewritten as yyyy-MM-dd so that it parses with
            // requestFormat below.
            if(value.matches("^\\d{2}-\\d{2}-\\d{4}$".toRegex())) {
                value = toIsoDate(value)
            }
            checkType = "dateTime"
            requestFormat = "yyyy-MM-dd"
        } else if ("DateTime".equals(type, true)) {
            // The first pattern accepts the 12-hour form, with am/pm already lower-cased; the
            // second accepts the 24-hour form. toIsoDateTime picks its format from the device
            // setting, not from the pattern that matched. If the two disagree, parsing fails and
            // the text is left unchanged.
            if(value.matches("^\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2} [a-z]{2}$".toRegex())||value.matches("^\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}$".toRegex())){
                value = toIsoDateTime(value)
            }
            checkType = "dateTime"
            isDate = true
            requestFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        } else if ("Picklist".equals(type, true) && "-None-".equals(value, true)) {
            // A Picklist field showing -None- counts as empty, so is empty matches it and isn't
            // does not.
            value = ""
        }
        var success = 0
        // Each condition value is tried in turn, and the loop stops at the first 1, so several
        // values act as OR. The result is that of the last value tried, and an empty values list
        // returns 0.
        for (loop in values.indices) {
            var conValue = values[loop]
            if(!isDate) {
                conValue = conValue.trim().lowercase()
            }
            if("number" == checkType) { //no i18n
                var valueNo = 0.0
                var conValueNo = 0.0
                var errorInNumber = false
                try {
                    // Both sides are parsed as Double before comparing.
                    conValueNo = conValue.toDouble()
                    valueNo = value.toDouble()
                } catch (error: Exception) {
                    // If either side fails to parse, including an empty entered value, every
                    // numeric operator below yields 0.
                    errorInNumber = true
                }
                // Operators not listed here go to the text comparison. Example: is empty on an
                // empty Number field fails to parse, falls through to the text check and returns
                // 1.
                success = when (condition) {
                    "=" -> if (errorInNumber || !(valueNo == conValueNo)) {
                        0
                    } else {
                        1
                    }
                    "<>" -> if (errorInNumber || valueNo == conValueNo) {
                        0
                    } else {
                        1
                    }
                    ">" -> if (errorInNumber || !(valueNo > conValueNo)) {
                        0
                    } else {
                        1
                    }
                    ">=" -> if (errorInNumber || !(valueNo >= conValueNo)) {
                        0
                    } else {
                        1
                    }
                    "<" -> if (errorInNumber || !(valueNo < conValueNo)) {
                        0
                    } else {
                        1
                    }
                    "<=" -> if (errorInNumber || !(valueNo <= conValueNo)) {
                        0
                    } else {
                        1
                    }
                    else -> evaluateTextCondition(condition, value, conValue)
                }
            } else if("dateTime" == checkType) { //no i18n
                var startLim: Long = 0
                var endLim: Long = 0
                var from: Long = 0
                var errorInDate = false
                // The second condition value, if present, is the end bound used by between and not
                // between.
                val conValue2 = if(values.size > 1) values[1] else ""
                val conValueNo2 = conValue2.trim()
                val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(requestFormat)
                try {
                    var timeOffset = 0
                    // ${CURRENTTIME} means now, shifted back by the raw offset. An empty value
                    // also means now, but without the shift.
                    val conditionStartFormatDate1 = if ("\${CURRENTTIME}".equals(conValue, true)) {
                       timeOffset = timeZone.rawOffset
                        Date()
                    } else if (!TextUtils.isEmpty(conValue)) {
                        simpleDateFormat.parse(conValue)
                    } else {
                        Date()
                    }
                    // This format reads the literal 'Z' as plain text and parses in the default
                    // zone. Subtracting rawOffset from the current time puts it on the same scale
                    // as the parsed values.
                    startLim = conditionStartFormatDate1.time - timeOffset

                    // An empty end value keeps the offset used for the start value
                    val conditionEndDate = if ("\${CURRENTTIME}".equals(conValueNo2, true)) {
                        timeOffset = timeZone.rawOffset
                        Date()
                    } else if (!TextUtils.isEmpty(conValueNo2)) {
                        timeOffset = 0
                        simpleDateFormat.parse(conValueNo2)
                    } else {
                        Date()
                    }
                    endLim = conditionEndDate.time - timeOffset

                    // A value that does not fit requestFormat, including an empty one, throws
                    // ParseException. After that, only is empty and is not empty can return 1.
                    val valueDate = simpleDateFormat.parse(value)
                    from = valueDate.time
                    errorInDate = false
                } catch (e: ParseException) {
                    from = 0
                    errorInDate = true
                }
                success = when (condition) {
                    "is" -> if (errorInDate || !(from == startLim)) {
                        0
                    } else {
                        1
                    }
                    "isn't" -> if (errorInDate || from == startLim) {
                        0
                    } else {
                        1
                    }
                    "is after" -> if (errorInDate || !(from > startLim)) {
                        0
                    } else {
                        1
                    }
                    "is before" -> if (errorInDate || !(from < startLim)) {
                        0
                    } else {
                        1
                    }
                    "CURRENTTIME" -> { //No i18n
                        val timeOffset = timeZone.rawOffset
                        val value1 = Date().time - timeOffset
                        if (errorInDate || value1 != from) {
                            0
                        } else {
                            1
                        }
                    }
                    "between" ->
                        if ((startLim == endLim || errorInDate || from <= startLim || from >= endLim)) {
                            0
                        } else {
                            1
                        }
                    "not between" -> if ((startLim == endLim || errorInDate || (from > startLim && from < endLim))) {
                        0
                    } else {
                        1
                    }
                    else -> {
                        // Any date operator not handled above, other than is empty and is not
                        // empty, yields 0.
                        if (condition == "is not empty") {
                            if (TextUtils.isEmpty(value)) 0 else 1
                        } else {
                            if (condition == "is empty") {
                                if (!TextUtils.isEmpty(value)) 0 else 1
                            } else {
                                0
                            }
                        }
                    }
                }
            } else {
                success = evaluateTextCondition(condition, value, conValue)
            }
            if(1 == success) break
        }
        return success
    }

    /**
     * Parses the text with the device's 12/24-hour setting in the zone returned by checkAndGetTZ,
     * then formats it in GMT with a literal Z. Example: if that zone is one hour ahead of GMT,
     * 10:30 becomes T09:30:00.000Z. Text that cannot be parsed is returned unchanged.
     */
    fun toIsoDateTime(stringToParse:String):String {
        return try {
            val dateFormat: SimpleDateFormat =
                if (android.text.format.DateFormat.is24HourFormat(context))
                    SimpleDateFormat("dd-MM-yyyy HH:mm")
                else
                    SimpleDateFormat("dd-MM-yyyy hh:mm a")

            dateFormat.timeZone = DeskCommonUtil.getInstance().checkAndGetTZ(context)
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }.format(dateFormat.parse(stringToParse))
        } catch (e:ParseException) {
            stringToParse
        }
    }

    companion object {
        /**
         * Compares the strings as given; evaluateCondition passes in trimmed, lower-cased text.
         * isn't and doesn't contain return 0 for an empty value, so an unfilled field never
         * satisfies them. contains, starts with and ends with return 1 for an empty conValue. An
         * unknown operator returns 0.
         */
        @JvmStatic
        fun evaluateTextCondition(condition: String, value: String, conValue: String): Int {
            return if ("is" == condition) {
                if (value == conValue) 1 else 0
            } else if ("isn't" == condition) {
                if (!TextUtils.isEmpty(value) && value != conValue) 1 else 0
            } else if ("contains" == condition) {
                if (value.contains(conValue)) 1 else 0
            } else if ("doesn't contain" == condition) {
                if (!TextUtils.isEmpty(value) && !value.contains(conValue)) 1 else 0
            } else if ("starts with" == condition) {
                if (value.startsWith(conValue)) 1 else 0
            } else if ("ends with" == condition) {
                if (value.endsWith(conValue)) 1 else 0
            } else if ("is empty" == condition) {
                if (TextUtils.isEmpty(value)) 1 else 0
            } else if ("is not empty" == condition) {
                if (TextUtils.isEmpty(value)) 0 else 1
            } else {
                0
            }
        }

        /**
         * null returns false. Any other string must match Android's EMAIL_ADDRESS pattern as a
         * whole.
         */
        @JvmStatic
        fun isValidEmail(target: String?): Boolean {
            return if (target !is String) {
                false
            } else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }

        /**
         * Accepts digits only, with no sign. When decimalPlaces is above 0, a dot followed by 1 up
         * to decimalPlaces digits is also allowed. Example with 2: 12.5 and 12.50 pass, but
         * 12.505, 12. and .5 fail.
         */
        @JvmStatic
        fun isValidNumber(value: String, decimalPlaces: Int): Boolean {
            var regex = ""
           if(decimalPlaces <= 0) {
               regex = "^\\d+?$"
           }
            else
                regex = "^\\d+(\\.\\d{1,$decimalPlaces})?$"
            return value.matches(regex.toRegex())
        }


        /**
         * Reformats dd-MM-yyyy as yyyy-MM-dd in the default zone and returns unparsable text
         * unchanged. Parsing is lenient, so out-of-range day or month values roll over instead of
         * failing.
         */
        @JvmStatic
        fun toIsoDate(stringToParse:String):String {
            return try {
                SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("dd-MM-yyyy").parse(stringToParse))
            } catch (e:ParseException) {
                stringToParse
            }
        }
    }
}
