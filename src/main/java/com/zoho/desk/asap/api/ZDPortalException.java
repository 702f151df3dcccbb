package com.zoho.desk.asap.api;

/**
 * The error the portal SDK hands to its callbacks. Codes the callers test: 101 no network,
 * 104 no data, 106 server exception (the code of an exception made from a message alone).
 */
public class ZDPortalException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public ZDPortalException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ZDPortalException(String errorMsg) {
        this(106, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
