package mentions;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.Mention;

/**
 * Tokenizer driven by TokenizerConfig. Token searches stop at Mention spans and at the config's
 * line separator, so a token never spans an existing mention or a line break.
 */
public class MentionTokenizer implements Tokenizer {
    public final TokenizerConfig config;

    public MentionTokenizer() {
        this(new TokenizerConfig.Builder().build());
    }

    public MentionTokenizer(
            @NonNull final TokenizerConfig config) {
        this.config = config;
    }

    @Override
    public boolean isValidToken(
            @NonNull final Spanned text,
            final int cursorStart,
            final int cursorEnd) {
        // subSequence needs 0 <= cursorStart <= cursorEnd <= text length, so callers must pass a
        // valid range.
        final CharSequence query = text.subSequence(cursorStart, cursorEnd);

        // Token is empty.
        if (TextUtils.isEmpty(query)) {
            return false;
        }

        // Holds config.threshold, the minimum length for the cases below that do not return early
        // on a leading explicit char.
        final int explicitCharLimit = config.threshold;
        final boolean hasWordBreakChar = containsWordBreakChar(query);
        final boolean hasExplicitChar = containsExplicitChar(query);

        // There is an explicit char and there are no word break chars,
        // which should be the most typical case.
        if (!hasWordBreakChar && hasExplicitChar) {
            // With the default '@', "@ann" gets past this check and "a@nn" does not.
            if (!isExplicitChar(query.charAt(0))) {
                return false;
            }

            // The explicit char should start the text or follow a word break char.
            if (!isAtTokenStart(text, cursorEnd)) {
                return false;
            }

            // One single @.
            if (query.length() == 1) {
                // A lone explicit char counts as valid even though it has no text to match.
                return true;
            }

            // The char after the explicit char must be a letter or digit.
            return Character.isLetterOrDigit(query.charAt(1));
        }

        // Every remaining case needs at least threshold chars, including an explicit char followed
        // by a word break. With the default 4, "ann" fails and "anna" passes.
        if (query.length() < explicitCharLimit) {
            return false;
        }

        // No word break chars: the first <explicitCharLimit> chars must be letters or digits.
        if (!hasWordBreakChar) {
            // Only the first threshold chars are checked, so with threshold 4 "anna!" passes.
            return isAlphanumericRun(query, explicitCharLimit, 0);
        }

        // There are word break chars.
        if (hasExplicitChar) {
            // Including explicit char which should always be the first char.
            return isAtTokenStart(text, cursorEnd)
                    && isExplicitChar(query.charAt(0))
                    && Character.isLetterOrDigit(query.charAt(1));
        }

        // With word breaks but no explicit char, a run of threshold letters or digits at either
        // end is enough. With threshold 4, "anna b" and "a bcde" both pass.
        final boolean hasLeadingToken = isAlphanumericRun(query, explicitCharLimit, 0);
        final boolean hasTrailingToken = isAlphanumericRun(
                query, explicitCharLimit, query.length() - explicitCharLimit);
        return hasLeadingToken || hasTrailingToken;
    }

    @Override
    public int findTokenEnd(@NonNull final Spanned text, final int cursorPos) {
        // Search forward until a word break char or the next boundary.
        int tokenEnd = cursorPos;

        // The limit is the first Mention span start at or after the cursor, or the next line
        // separator.
        final int limit = findNextBoundary(text, tokenEnd);
        while (tokenEnd >= 0 && tokenEnd < limit) {
            if (isWordBreakChar(text.charAt(tokenEnd))) {
                break;
            }
            tokenEnd++;
        }
        // Equals cursorPos when the cursor already sits on a word break char or at the limit.
        return tokenEnd;
    }

    @Override
    public int findTokenStart(@NonNull final Spanned text, final int cursorPos) {
        // Nothing before the end of the last earlier Mention span, or before the char after the
        // last line separator, can belong to the token.
        final int limit = findPreviousBoundary(text, cursorPos);

        int start;
        // Chooses between two searches: back to a qualifying explicit char, or back over up to
        // maxNumKeywords words.
        final boolean startsWithExplicitChar = hasTokenPrefixAt(text, cursorPos);
        if (startsWithExplicitChar) {
            // Find the nearest explicit char that starts the text or follows a word break char.
            int tokenStart = cursorPos - 1;
            while (tokenStart >= limit) {
                final char curr = text.charAt(tokenStart);
                if (isExplicitChar(curr)
                        && (tokenStart == 0 || isWordBreakChar(text.charAt(tokenStart - 1)))) {
                    break;
                }
                tokenStart--;
            }

            // There is no such explicit char before the cursor in the range.
            if (tokenStart < limit) {
                return -1;
            }

            // This branch returns the index of the explicit char itself. The word branch below
            // skips explicit chars instead.
            return tokenStart;
        } else {
            // Move back to the start of the current word.
            start = cursorPos;
            // For "see john smith" with the cursor at the end and maxNumKeywords 2, this stops at
            // 9. The loop below then moves to 4, giving "john smith".
            while (start > limit && !isWordBreakChar(text.charAt(start - 1))) {
                start--;
            }
        }

        // Include up to maxNumKeywords - 1 preceding words.
        for (int n = 0; n < config.maxNumKeywords - 1; n++) {
            // Step over one word break char, without going over the limit.
            if (start > limit && isWordBreakChar(text.charAt(start - 1))) {
                start--;
            }

            // Two consecutive word break chars end the token.
            if (start > limit && isWordBreakChar(text.charAt(start - 1))) {
                break;
            }

            // Move back to the start of the preceding word.
            while (start > limit && !isWordBreakChar(text.charAt(start - 1))) {
                start--;
            }
        }
        // Skip leading word break and explicit chars.
        while (start < cursorPos
                && (isWordBreakChar(text.charAt(start))
                || isExplicitChar(text.charAt(start)))) {
            // Never moves past cursorPos, so the result is at most cursorPos.
            start++;
        }
        return start;
    }

    @Override
    public boolean isExplicitChar(final char ch) {
        final String chars = config.explicitChars;
        for (int i = 0; i < chars.length(); i++) {
            if (ch == chars.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isWordBreakChar(final char ch) {
        final String chars = config.wordBreakChars;
        for (int i = 0; i < chars.length(); i++) {
            if (ch == chars.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @NonNull Spanned normalize(@NonNull final Spanned token) {
        // Returns the same span unchanged.
        return token;
    }

    public boolean containsExplicitChar(@NonNull final CharSequence x) {
        if (TextUtils.isEmpty(x)) {
            return false;
        }

        for (int i = 0; i < x.length(); i++) {
            if (isExplicitChar(x.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean containsWordBreakChar(@NonNull final CharSequence x) {
        if (TextUtils.isEmpty(x)) {
            return false;
        }

        for (int i = 0; i < x.length(); i++) {
            if (isWordBreakChar(x.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches backward from {@code pos} for the explicit char that starts the current token.
     *
     * @param text The text we are analyzing
     * @param pos  The current position within the text
     * @return The explicit char, or '\0' if none is found, if it neither starts the text nor
     * follows a word break char, or if maxNumKeywords word break chars come before it
     */
    public char findPrefixChar(@NonNull final CharSequence text, final int pos) {
        if (pos < 0 || pos > text.length()) {
            return '\0';
        }

        // limit keeps the scan inside the current line and after the last earlier Mention span.
        final int limit = findPreviousBoundary(new SpannableStringBuilder(text), pos);
        char prefixChar = '\0';
        int wordBreakCount = 0;
        for (int idx = pos - 1; idx >= limit; idx--) {
            final char ch = text.charAt(idx);

            if (isExplicitChar(ch)) {
                prefixChar = ch;
                // It only counts at the start of the text or after a word break char.
                if (idx != 0 && !isWordBreakChar(text.charAt(idx - 1))) {
                    prefixChar = '\0';
                }
                break;
            } else if (isWordBreakChar(ch)) {
                // Too many word break chars before any explicit char.
                wordBreakCount++;
                // With maxNumKeywords 2, "@ann b c" scanned from its end meets two spaces first
                // and gives '\0'. "@ann b" gives '@'.
                if (wordBreakCount == config.maxNumKeywords) {
                    prefixChar = '\0';
                    break;
                }
            }
        }

        return prefixChar;
    }

    public int findNextBoundary(
            @NonNull final Spanned text,
            final int currentPos) {
        // A position outside the text falls back to 0 instead of throwing.
        final int pos = (currentPos < 0 || currentPos > text.length()) ? 0 : currentPos;

        final Mention[] spans = text.getSpans(0, text.length(), Mention.class);
        int nextBreak = text.length();
        for (final Mention span : spans) {
            final int start = text.getSpanStart(span);
            // Only spans starting at or after pos count. A span that contains pos is ignored.
            if (start < nextBreak && start >= pos) {
                nextBreak = start;
            }
        }

        final String excerpt = text.toString().substring(pos, text.length());
        // The boundary is the separator's own index. With "ab\ncd", separator "\n" and pos 0, the
        // result is 2.
        nextBreak = Math.min(nextBreak, excerpt.contains(config.lineSeparator)
                ? (excerpt.indexOf(config.lineSeparator) + pos)
                : text.length());

        return nextBreak;
    }

    public int findPreviousBoundary(
            @NonNull final Spanned text,
            final int currentPos) {
        final int pos = (currentPos < 0 || currentPos > text.length()) ? 0 : currentPos;

        final Mention[] spans = text.getSpans(0, text.length(), Mention.class);
        int nextBreak = 0;
        for (final Mention span : spans) {
            final int end = text.getSpanEnd(span);
            // Only spans ending at or before pos count, so the boundary lies just after the
            // nearest earlier mention.
            if (end > nextBreak && end <= pos) {
                nextBreak = end;
            }
        }

        final String excerpt = text.toString().substring(0, pos);
        // Unlike findNextBoundary, this is the index after the separator. With "ab\ncd", separator
        // "\n" and pos 5, the result is 3.
        nextBreak = Math.max(nextBreak, excerpt.contains(config.lineSeparator)
                ? (excerpt.lastIndexOf(config.lineSeparator) + 1)
                : 0);

        return nextBreak;
    }

    // Whether the nearest explicit char before the cursor starts the text or follows a
    // word break char.
    public boolean isAtTokenStart(@NonNull final Spanned text, final int cursorPos) {
        final CharSequence subText = text.subSequence(0, cursorPos);
        // Only the nearest explicit char before cursorPos is judged, never an earlier one. With
        // none, the result is false.
        for (int i = cursorPos - 1; i >= 0 && i < subText.length(); i--) {
            if (isExplicitChar(subText.charAt(i))) {
                return i == 0 || isWordBreakChar(subText.charAt(i - 1));
            }
        }
        return false;
    }

    public boolean hasTokenPrefixAt(
            @NonNull final CharSequence x, final int pos) {
        return findPrefixChar(x, pos) != '\0';
    }

    public boolean isAlphanumericRun(
            @NonNull final CharSequence x,
            final int len,
            final int start) {
        // A start equal to the length passes this check but then fails, unless len is 0 or less,
        // which returns true for any start in range.
        if (start < 0 || start > x.length()) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            final int idx = start + i;
            // A run shorter than len fails, so text shorter than threshold never passes.
            if (idx >= x.length()) {
                return false;
            }
            if (!Character.isLetterOrDigit(x.charAt(idx))) {
                return false;
            }
        }
        return true;
    }
}
