/*
 * Groups the string keys for module, sub-module and record ids and names, plus a zero default id,
 * as compile-time constants on a class that cannot be built from outside.
 */
package app.imageupload;

import org.jetbrains.annotations.NotNull;

/**
 * Key constants for module and record extras.
 */
public final class RecordKeys {

    /**
     * Because this constructor is private, INSTANCE is the only object of this class.
     */
    private RecordKeys() {}

    @NotNull public static final RecordKeys INSTANCE = new RecordKeys();

    @NotNull public static final String MODULE      = "module";
    @NotNull public static final String SUB_MODULE  = "sub_module";
    @NotNull public static final String RECORD_ID   = "record_id";
    @NotNull public static final String SUB_MODULE_ID = "sub_module_id";
    @NotNull public static final String RECORD_NAME = "record_name";
    @NotNull public static final String SUB_MODULE_NAME = "sub_module_name";
    public static final int DEFAULT_ID = 0;
}
