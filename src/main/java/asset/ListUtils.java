package asset;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    /**
     * Packs the three arguments in order into one array and passes it to listOf.
     */
    public static List listOf(Object first, Object second, Object third) {
        return CollectionsKt.listOf(new Object[]{first, second, third});
    }
}
