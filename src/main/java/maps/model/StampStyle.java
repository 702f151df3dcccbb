/*
 * Holds the image used to stamp a stroke as a BitmapDescriptor, and crosses process boundaries as
 * a bare IBinder in field 2. Reading goes through the IBinder constructor, which rewraps the
 * binder into a descriptor. Writing unwraps the descriptor back to its binder, so both sides treat
 * field 2 as a binder.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.dynamic.IObjectWrapper;

@SafeParcelable.Class(
        creator = "StampStyleCreator"
)
@SafeParcelable.Reserved({1})
public class StampStyle extends AbstractSafeParcelable {

    @NonNull
    public static final Parcelable.Creator<StampStyle> CREATOR = new StampStyleCreator();

    @SafeParcelable.Field(
            getter = "getWrappedStampBinder",
            id = 2,
            type = "android.os.IBinder"
    )

    @NonNull
    public final BitmapDescriptor wrappedStampBinder;

    @SafeParcelable.Constructor
    public StampStyle(@SafeParcelable.Param(id = 2) IBinder wrappedStampBinder) {
        // asInterface turns the raw binder into an IObjectWrapper proxy, or returns the local
        // object when the binder lives in this process.
        this.wrappedStampBinder = new BitmapDescriptor(IObjectWrapper.Stub.asInterface(wrappedStampBinder));
    }

    public StampStyle(@NonNull BitmapDescriptor wrappedStampBinder) {
        this.wrappedStampBinder = wrappedStampBinder;
    }

    @NonNull
    public BitmapDescriptor getWrappedStampBinder() {
        return wrappedStampBinder;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        BitmapDescriptor descriptor = wrappedStampBinder;
        int header = SafeParcelWriter.beginObjectHeader(out);
        // The descriptor's wrapper must be non-null here, since its binder, not the descriptor, is
        // what goes into the parcel.
        SafeParcelWriter.writeIBinder(out, 2, descriptor.getWrapper().asBinder(), false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    // Base for stamp builders, where the self-referencing type T lets the setter return the
    // concrete builder type.
    public static abstract class StampStyleBuilder<T extends StampStyleBuilder<T>> {

        public BitmapDescriptor wrappedStampBinder;

        public T setWrappedStampBinder(BitmapDescriptor wrappedStampBinder) {
            this.wrappedStampBinder = wrappedStampBinder;
            return build();
        }

        public abstract T build();
    }

}
