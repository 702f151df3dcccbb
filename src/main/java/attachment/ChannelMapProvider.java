/*
 * Exposes a nullable map of string keys to lists of strings.
 */
package attachment;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Map;

public interface ChannelMapProvider {
    @Nullable
    Map<String, ArrayList<String>> getChannelMap();
}
