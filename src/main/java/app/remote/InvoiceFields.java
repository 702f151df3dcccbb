/*
 * Holds invoice field names as string constants, one per field, so each key is spelled in one
 * place.
 */
package app.remote;

/**
 * Contains the list of invoice field names.
 */
public class InvoiceFields {

    /**
     * Each value is the lower-case, underscore-separated form of its constant's name.
     */
    public static final String INVOICE_NUMBER = "invoice_number";
    public static final String DATE = "date";
    public static final String PAYMENT_TERMS_LABEL = "payment_terms_label";
    public static final String DUE_DATE = "due_date";
    public static final String SUB_TOTAL = "sub_total";
    public static final String TOTAL = "total";
    public static final String BALANCE = "balance";
    public static final String AMOUNT_APPLIED = "amount_applied";
    public static final String STATUS = "status";
    public static final String INVOICE_URL = "invoice_url";
}
