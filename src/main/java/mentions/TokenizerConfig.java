/*
 * Bundles the settings that MentionTokenizer reads: the line separator, the minimum query length
 * without an explicit char, the keyword limit, and the explicit and word break character sets.
 * Builder starts from defaults, its setters chain, and build copies the current values into a new
 * config, so later setter calls do not change configs already built. threshold and maxNumKeywords
 * stay mutable after construction.
 */
package mentions;

import androidx.annotation.NonNull;

public class TokenizerConfig {
    @NonNull
    public final String lineSeparator;

    // The minimum query length for a token that has no valid explicit char.
    public int threshold;

    // The maximum number of the keywords delimited by
    // the word break chars that should be accepted.
    public int maxNumKeywords;

    @NonNull
    public final String explicitChars;

    @NonNull
    public final String wordBreakChars;

    /**
     * Stores the values as given, without validation.
     */
    public TokenizerConfig(
            @NonNull final String lineSeparator,
            final int threshold,
            final int maxNumKeywords,
            @NonNull final String explicitChars,
            @NonNull final String wordBreakChars) {
        this.lineSeparator = lineSeparator;
        this.threshold = threshold;
        this.maxNumKeywords = maxNumKeywords;
        this.explicitChars = explicitChars;
        this.wordBreakChars = wordBreakChars;
    }

    public static class Builder {
        public String lineSeparator = System.getProperty("line.separator");
        /**
         * With the default 4, a query with no valid explicit char needs at least four chars, with
         * a run of four letters or digits at its start or its end.
         */
        public int threshold = 4;
        /**
         * With the default 2, findTokenStart reaches back over at most one preceding word, and
         * findPrefixChar gives up after the second word break char.
         */
        public int maxNumKeywords = 2;
        public String explicitChars = "@";
        /**
         * Space, period, comma and the line separator all end a word; setLineSeparator does not
         * update this string.
         */
        public String wordBreakChars = " .," + System.getProperty("line.separator");

        @NonNull
        public TokenizerConfig build() {
            return new TokenizerConfig(
                    lineSeparator, threshold, maxNumKeywords, explicitChars, wordBreakChars
            );
        }

        @NonNull
        public Builder setExplicitChars(@NonNull String explicitChars) {
            this.explicitChars = explicitChars;
            return this;
        }

        @NonNull
        public Builder setLineSeparator(@NonNull String lineSeparator) {
            this.lineSeparator = lineSeparator;
            return this;
        }

        @NonNull
        public Builder setMaxNumKeywords(int maxNumKeywords) {
            this.maxNumKeywords = maxNumKeywords;
            return this;
        }

        @NonNull
        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        @NonNull
        public Builder setWordBreakChars(@NonNull String wordBreakChars) {
            this.wordBreakChars = wordBreakChars;
            return this;
        }
    }
}
