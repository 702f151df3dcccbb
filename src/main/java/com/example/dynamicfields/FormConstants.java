package com.example.dynamicfields;

/** Constants shared by the form's field views. */
public final class FormConstants {
    /** The unit label of a duration given in hours (any other label is shown as minutes). */
    public static final String HR = "hr";

    private FormConstants() {
    }
}
