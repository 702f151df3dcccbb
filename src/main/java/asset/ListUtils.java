package asset;

import java.util.List;

import app.compat.core.i1_2;

public final class ListUtils {
    /**
     * Packs the three arguments in order into one array and passes it to i1_2.a.
     */
    public static List listOf(Object first, Object second, Object third) {
        return i1_2.a(new Object[]{first, second, third});
    }
}
