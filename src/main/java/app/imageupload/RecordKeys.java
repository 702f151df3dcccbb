package app.imageupload;

import de0.l_2;

/**
 * Key constants for module and record extras.
 */
public final class RecordKeys {

    private RecordKeys() {}

    /**
     * Single shared instance; the private constructor keeps outside code from creating others.
     */
    @l_2 public static final RecordKeys INSTANCE = new RecordKeys();

    /**
     * Extra keys must match on the writing and reading side, so changing a value breaks existing
     * lookups.
     */
    @l_2 public static final String MODULE      = "module";
    @l_2 public static final String SUB_MODULE  = "sub_module";
    @l_2 public static final String RECORD_ID   = "record_id";
    @l_2 public static final String SUB_MODULE_ID = "sub_module_id";
    @l_2 public static final String RECORD_NAME = "record_name";
    @l_2 public static final String SUB_MODULE_NAME = "sub_module_name";
    public static final int DEFAULT_ID = 0;
}
