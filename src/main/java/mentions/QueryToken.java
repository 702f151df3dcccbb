package mentions;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The object for saving the query token.
 */
public class QueryToken implements Serializable {

    public final String tokenString;
    /**
     * '\0' means no explicit char. getTokenText and hasExplicitChar both test against it.
     */
    public char explicitChar = '\0';

    public QueryToken(@NonNull String tokenString) {
        this.tokenString = tokenString;
    }

    public QueryToken(@NonNull String tokenString, char explicitChar) {
        this(tokenString);
        this.explicitChar = explicitChar;
    }

    /**
     * Return the optional explicitly-specified character before the token (e.g. '@').
     */
    public char getExplicitChar() {
        return explicitChar;
    }

    /**
     * Return the token text with any explicitly-specified character stripped out.
     */
    @NonNull
    public String getTokenText() {
        if (explicitChar != '\0') {
            // The explicit char is taken to be the first char of tokenString, so "@ann" with '@'
            // gives "ann". tokenString must be non-empty when an explicit char is set.
            return tokenString.substring(1);
        }
        return tokenString;
    }

    /**
     * Return the original unstripped token string.
     */
    @NonNull
    public String getTokenString() {
        return tokenString;
    }

    /**
     * Return whether an explicit character was specified.
     */
    public boolean hasExplicitChar() {
        return explicitChar != '\0';
    }


    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only tokenString. explicitChar is ignored, so "@ann" with and
        // without an explicit char are equal.
        QueryToken tokenOne = (QueryToken) o;
        return tokenString !=null
                && tokenOne != null
                && tokenString.equals(tokenOne.getTokenString());
    }

    @Override
    public int hashCode() {
        return tokenString.hashCode();
    }
}
