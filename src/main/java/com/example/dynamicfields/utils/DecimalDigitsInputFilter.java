/*
 * Rejects edits to a numeric text field that would give too many digits before the decimal point
 * or, when a decimal limit is set, too many after it, and shows a short toast for each rejection.
 */
package com.example.dynamicfields.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.R;

public class DecimalDigitsInputFilter implements InputFilter {

    Context context;
    int beforeLength;
    int afterLength;
    boolean limitDecimalPlaces;

    /**
     * Total length includes the decimals: length 10 with afterLength 2 allows 8 digits before the
     * point.
     */
    public DecimalDigitsInputFilter(int length, int afterLength, Context context) {
        this.context = context;
        this.beforeLength = length - afterLength;
        this.afterLength = afterLength;
        this.limitDecimalPlaces = true;
    }

    public DecimalDigitsInputFilter(int beforeLength, Context context) {
        this.context = context;
        this.beforeLength = beforeLength;
        this.limitDecimalPlaces = false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destStr = dest.toString();
        String sourceStr = source.toString();
        // Candidate text is built with source replacing dest between dstart and dend.
        String newString = destStr.substring(0, dstart).concat(sourceStr).concat(destStr.substring(dend));

        try {
            // The proposed text is split at each point: "123.45" gives "123" and "45"; text of
            // only "." gives an empty array, so data[0] throws, the catch reports it and the edit
            // is accepted.
            String[] data = newString.split("\\.");
            if (data[0].length() > beforeLength) {
                Toast.makeText(context, R.string.common_msg_field_length_exceeded_error, Toast.LENGTH_SHORT).show();
                // An empty return drops the typed characters, while the null at the end keeps them
                // as typed.
                return "";
            }
            if (limitDecimalPlaces) {
                if (data.length > 1) {
                    if (data[1].length() > afterLength) {
                        Toast.makeText(context, R.string.common_msg_decimal_length_exceeded_error, Toast.LENGTH_SHORT).show();
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }
}
