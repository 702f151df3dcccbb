/*
 * Receives SMS Retriever broadcasts and forwards either an extracted one-time code or a timeout to
 * smsListener. Only SMS_RETRIEVED_ACTION broadcasts with status SUCCESS or TIMEOUT produce a
 * callback; other status codes are ignored. While smsListener is null, results are dropped.
 */
package com.zoho.accounts.externalportal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zoho.accounts.externalportal.listeners.SmsListner
import java.util.regex.Pattern

class SmsBroadcastReciever : BroadcastReceiver() {

    var smsListener: SmsListner? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent!!.action) {
            val extras: Bundle? = intent.extras
            // The cast is to non-null Status, so a broadcast without the status extra throws here.
            val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val messsage: String? = extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // the one-time code is the first run of seven digits
                    val pattern: Pattern = Pattern.compile("(\\d{7})");
                    val matcher = pattern.matcher(messsage!!)
                    // group(0) is the whole match: "code 12345678" yields "1234567", while a
                    // message with only six digits in a row yields an empty string.
                    val otp = if (matcher.find()) matcher.group(0) else ""
                    smsListener?.onOtpReceived(otp)
                }
                CommonStatusCodes.TIMEOUT -> {
                    smsListener?.onTimeout();
                }
            }
        }

    }


}
