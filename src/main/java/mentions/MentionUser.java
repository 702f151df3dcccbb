/*
 * Represents a user that can be mentioned, carrying name, email, id, zuid and an optional photo.
 * Each getMention accessor delegates to its plain getter. The user is passed through a Parcel as
 * four strings. A mention is deleted whole, and only FULL text mode renders it, as "@" plus the
 * name.
 */
package mentions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionItem;

public class MentionUser implements MentionItem {

    public final String name;
    public final String email;
    public final String id;
    public final String zuid;
    /**
     * Unlike the other fields, photo is mutable and is not parcelled, so a copy rebuilt from a
     * Parcel has a null photo.
     */
    public String photo;

    public MentionUser(String name, String email, String id, String zuid) {
        this.name = name;
        this.email = email;
        this.id = id;
        this.zuid = zuid;
    }

    /**
     * Must read the strings in the same order that writeToParcel writes them (name, email, id,
     * zuid), or the fields are swapped.
     */
    public MentionUser(Parcel in) {
        name = in.readString();
        email = in.readString();
        id = in.readString();
        zuid = in.readString();
    }

    public static final Parcelable.Creator<MentionUser> CREATOR = new Parcelable.Creator<MentionUser>() {
        @Override
        public MentionUser createFromParcel(Parcel in) {
            return new MentionUser(in);
        }

        @Override
        public MentionUser[] newArray(int size) {
            return new MentionUser[size];
        }
    };

    @Override
    public String getMentionZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getMentionName() {
        return getName();
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String getMentionPhoto() {
        return getPhoto();
    }

    @Override
    public String getMentionEmail() {
        return getEmail();
    }

    @Override
    public String getMentionId() {
        return getId();
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    @Override
    public String getFullText() {
        // For a name "x" this gives "@x"; a null name gives "@null" through string concatenation.
        return "@" + getName();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @NonNull
    @Override
    public DeleteMode getDeleteMode() {
        return DeleteMode.FULL_DELETE;
    }

    @NonNull
    @Override
    public String getTextForMode(TextMode textMode) {
        // Only TextMode.FULL yields text; any other mode renders as an empty string.
        switch (textMode) {
            case FULL: return getFullText();
            default: return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(id);
        dest.writeString(zuid);
    }
}
