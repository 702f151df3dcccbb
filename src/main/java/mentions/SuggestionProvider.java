package mentions;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Returns a list of suggestions based on the given query token.
 */
public interface SuggestionProvider {
    /**
     * Must return a list, never null, even when nothing matches.
     */
    @NonNull
    List<String> getSuggestions(@NonNull final QueryToken queryToken);
}
