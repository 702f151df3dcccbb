/*
 * Editable text that keeps Mention spans intact and can be passed through a Parcel. The overrides
 * of replace and setSpan protect mention ranges: inserting a mention's text again right after it
 * becomes a one-character delete, and style spans are not laid over a mention. The Parcel
 * constructor and writeToParcel share one field order, and the lookup methods read the Mention
 * spans back.
 */
package text.spans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import app.analytics3.ZennonixTracker;

import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.Mention;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionsText extends SpannableStringBuilder implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so its read order must match
     * writeToParcel.
     */
    public static final Creator<MentionsText> CREATOR = new Creator<MentionsText>() {
        @Override
        public MentionsText createFromParcel(Parcel in) {
            return new MentionsText(in);
        }

        @Override
        public MentionsText[] newArray(int size) {
            return new MentionsText[size];
        }
    };

    public MentionsText(@NonNull CharSequence text) {

        super(text);
    }

    public MentionsText(@NonNull CharSequence text, int start, int end) {

        super(text, start, end);
    }

    @Override
    public @NonNull SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        if (start == end) { // no selection, i.e. not replacing a range

            // inserted text repeating the mention just before it only removes the preceding character
            int startb = start - tbend - 1;
            // Example: the text "@Ann " has a mention over 0..4 and the cursor at 5; inserting
            // "@Ann" with tbstart 0 and tbend 4 gives startb 0, and the text "@Ann" at 0..4
            // matches. Single-character inserts skip the check.
            if (startb >= 0 && tb.length() > 1) {
                String plainText = tb.subSequence(tbstart, tbend).toString();
                String matchMention = subSequence(startb, start - 1).toString();

                Mention mspans[] = getSpans( startb, start -1, Mention.class);
                if (plainText.equals(matchMention) && mspans.length > 0) {
                    // Deletes the character just before the cursor and does not insert the new
                    // text.
                    return super.replace(start - 1, start, "", 0, 0);
                }
            }
        }

        return super.replace(start, end, tb, tbstart, tbend);
    }

    public MentionsText(@NonNull Parcel parcel){

        super(parcel.readString());
        int count = parcel.readInt();
        // Each mention is read as start, end, then its own payload. It goes through the overridden
        // setSpan, so ranges outside the text are dropped.
        if(count > 0){
            for(int i = 0 ; i < count; i++){
                int start = parcel.readInt();
                int end = parcel.readInt();
                setSpan(new Mention(parcel),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public @Nullable Mention getMentionAt(int location) {

        // Returns the first Mention that getSpans reports at this single point, or null if there
        // is none.
        Mention[] mentions = getSpans(location, location, Mention.class);
        if (mentions != null && mentions.length > 0) {
            return mentions[0];
        }
        return null;
    }

    public @Nullable Mention getMentionEndingAt(int location) {

        // Scans every mention and returns the first one whose end offset equals location.
        Mention[] mentions = getSpans(0, length(), Mention.class);
        if (mentions != null) {
            for (Mention mention : mentions) {
                if (this.getSpanEnd(mention) == location) {
                    return mention;
                }
            }
        }
        return null;
    }

    public @NonNull List<Mention> getMentions() {

        Mention[] mentions = getSpans(0, length(), Mention.class);
        if (mentions != null) {
            // Arrays.asList gives a fixed-size list, so calling add or remove on the result throws
            // UnsupportedOperationException.
            return Arrays.asList(mentions);
        }
        return new ArrayList<>();
    }

    public @NonNull MentionsText trimmed() {

        // Deletes leading and trailing whitespace from this text in place, so the receiver is
        // changed as well as the returned copy; for example "  hi " becomes "hi".
        while (length() > 0 && Character.isWhitespace(charAt(0))) {
            delete(0, 1);
        }
        while (length() > 0 && Character.isWhitespace(charAt(length()-1))) {
            delete(length()-1, length());
        }
        return new MentionsText(this, 0, length());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void  setSpan(Object what, int start, int end, int flags) {
        try {
            // A CharacterStyle whose range overlaps any Mention is silently not applied.
            if (what instanceof CharacterStyle) { // not setting inner spans of mention range

                Mention[] mentions = getSpans(start, end, Mention.class);
                if (mentions != null && mentions.length > 0) {
                    return;
                }
            }

            // selection spans on empty text are pinned to 0
            int len = length();
            if ((what == Selection.SELECTION_START || what == Selection.SELECTION_END) && len == 0) {
                start = 0;
                end = 0;
            }

            // Ranges that fall outside the current text are skipped instead of throwing.
            if (start >= 0 && end >= start && end <= length()) {

                super.setSpan(what, start, end, flags);
            }
        } catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the plain text first; spans are restored only from the mention entries that
        // follow.
        dest.writeString(this.toString());
        List<Mention> mentions = getMentions();
        int count = mentions.size();
        // A count of 0 is still written so that the reader always finds an int after the text.
        if(count > 0) {
            dest.writeInt(count);
            for (int i = 0; i < count; i++) {
                Mention mention = mentions.get(i);
                dest.writeInt(this.getSpanStart(mention));
                dest.writeInt(this.getSpanEnd(mention));
                mention.writeToParcel(dest, flags);
            }
        }else{
            dest.writeInt(0);
        }
    }


}
