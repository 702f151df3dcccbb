package com.zoho.accounts.externalportal.listeners;

/** Told what the SMS retriever brought: the one-time code of the sign-in SMS, or that none came in time. */
public interface SmsListner {
    void onOtpReceived(String otp);

    void onTimeout();
}
