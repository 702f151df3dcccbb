package mentions;

import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Finds and checks mention query tokens in text. Positions are char indexes into the Spanned text,
 * from 0 to its length. A result of -1 from the backward search means there is no token. normalize
 * must return a non-null Spanned, and an implementation may return its argument unchanged.
 * Explicit and word break chars are decided by each implementation.
 */
public interface Tokenizer {
    /**
     * Checks whether the given range of the text is a valid query token.
     *
     * @param text        The sequence of the {@link Spanned} text.
     * @param cursorStart The starting position of the text to check.
     * @param cursorEnd   The ending position of the text to check.
     * @return {@code true} if the query token is valid (an explicit character at a word start,
     * or enough letters or digits to reach the threshold). Otherwise, {@code false}.
     */
    boolean isValidToken(@NonNull final Spanned text, final int cursorStart, final int cursorEnd);

    /**
     * Given a {@link Spanned} text and its cursor position, search forward until a word break
     * character or the next boundary is reached.
     *
     * @param text      The sequence of the {@link Spanned} text.
     * @param cursorPos The current cursor position of the input.
     * @return The position where the search stopped.
     */
    int findTokenEnd(@NonNull final Spanned text, final int cursorPos);

    /**
     * Search backward from the given cursor position for the start of the current query token.
     *
     * @param text      The sequence of the {@link Spanned} text.
     * @param cursorPos The current cursor position of the input.
     * @return The start position of the current query token, or -1 if none is found.
     */
    int findTokenStart(@NonNull final Spanned text, final int cursorPos);

    /**
     * Checks whether the given {@code ch} is an explicitly specified token prefix character,
     * for example character `@` for user token.
     *
     * @param ch The character to test.
     * @return {@code true} if the {@code ch} is the token prefix character, otherwise {@code false}.
     */
    boolean isExplicitChar(final char ch);

    /**
     * Checks whether the given {@code ch} is a word break character.
     *
     * @param ch The character to test.
     * @return {@code true} if the {@code ch} is a word break character, otherwise {@code false}.
     */
    boolean isWordBreakChar(final char ch);

    /**
     * Returns the normalized form of the given {@link Spanned}.
     *
     * @param user The input sequence as {@link Spanned} the normalized span should be based on.
     * @return The normalized {@link Spanned} sequence.
     */
    @NonNull
    Spanned normalize(@NonNull final Spanned user);
}
