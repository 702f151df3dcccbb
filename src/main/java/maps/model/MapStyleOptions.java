/*
 * Holds a map style as a JSON string, built directly or from a raw resource. It writes the string
 * to a parcel as field 2, which MapStyleOptionsCreator reads back; id 1 is reserved and never
 * written.
 */
package maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import parcel.AbstractParcelable;
import parcel.ParcelSpec;
import parcel.ParcelWriter;

import util.StreamUtils;

@ParcelSpec.ClassSpec(creator = "MapStyleOptionsCreator")
@ParcelSpec.Reserved(1)
public final class MapStyleOptions extends AbstractParcelable {
    @ParcelSpec.FieldSpec(getter = "getJson", id = 2)
    public final String json;

    @ParcelSpec.ConstructorSpec
    public MapStyleOptions(@ParcelSpec.ParamSpec(id = 2) @NonNull String json) {
        // A null json throws NullPointerException here, which is also the result when a parcel
        // lacks field 2.
        Preconditions.checkNotNull(json, "json must not be null");
        this.json = json;
    }

    /**
     * Creates a {@link MapStyleOptions} object from a raw resource read as UTF-8 text.
     *
     * @throws Resources.NotFoundException if the resource couldn't be opened or read
     */
    @NonNull
    public static MapStyleOptions loadFromResource(@NonNull Context context, int resourceId) throws Resources.NotFoundException {
        // The try-with-resources closes the stream on every exit. A missing resource id already
        // throws NotFoundException from openRawResource.
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            String json = new String(StreamUtils.readAllBytes(inputStream), "UTF-8");
            return new MapStyleOptions(json);
        } catch (IOException e) {
            // Read or decoding failures surface as NotFoundException carrying the resource id and
            // the IOException text.
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e.toString());
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // beginHeader returns the header's start position, and finishHeader needs it back after
        // the field is written so it can close the frame the creator later validates.
        int headerStart = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeString(dest, 2, json, false);
        ParcelWriter.finishHeader(dest, headerStart);
    }

    @NonNull
    public static final Parcelable.Creator<MapStyleOptions> CREATOR = new MapStyleOptionsCreator();
}
