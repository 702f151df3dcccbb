/*
 * Defines a Binder interface for notification and small-icon calls between processes, in the usual
 * AIDL layout: an abstract Stub that a service subclasses, a Proxy that callers hold, and shared
 * parcel helpers. A caller turns an IBinder into the interface with Stub.asInterface; each Proxy
 * method writes the descriptor token and its arguments into a Parcel, sends them under a fixed
 * transaction code and reads back an exception header and result. Stub.onTransact reverses these
 * steps, so code numbers and argument order on both sides must stay in step.
 */
package customtabs.trusted;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TrustedWebActivityService extends IInterface {
    /**
     * Replacing each '$' with '.' yields
     * android.support.customtabs.trusted.ITrustedWebActivityService; both ends must use this exact
     * string, since it is written as the interface token and checked on arrival.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityService".replace('$', '.');
    
    void cancelNotification(Bundle bundle) throws RemoteException;

    Bundle checkNotificationsEnabled(Bundle bundle) throws RemoteException;

    Bundle getActiveNotifications(Bundle bundle) throws RemoteException;

    int getSmallIconId() throws RemoteException;

    Bundle getSmallIconBitmap() throws RemoteException;

    Bundle getSmallIconCallback() throws RemoteException;

    Bundle notifyNotificationWithChannel(String string, Bundle bundle, IBinder iBinder) throws RemoteException;

    /**
     * Receiving side: registers itself under the descriptor and dispatches incoming transactions
     * to the abstract methods a subclass implements.
     */
    public static abstract class Stub extends Binder implements TrustedWebActivityService {
        /**
         * Codes shared with Proxy; 8 has no case of its own, so a transaction with that code falls
         * through to Binder's default handling.
         */
        public static final int TRANSACTION_NOTIFY_NOTIFICATION_WITH_CHANNEL = 9;
        public static final int TRANSACTION_GET_ACTIVE_NOTIFICATIONS = 6;
        public static final int TRANSACTION_CHECK_NOTIFICATIONS_ENABLED = 2;
        public static final int TRANSACTION_CANCEL_NOTIFICATION = 3;
        public static final int TRANSACTION_GET_SMALL_ICON_BITMAP = 5;
        public static final int TRANSACTION_GET_SMALL_ICON_ID = 4;
        public static final int TRANSACTION_GET_SMALL_ICON_CALLBACK = 7;

        public static TrustedWebActivityService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(TrustedWebActivityService.DESCRIPTOR);
            // A binder in the same process hands back its local object, so calls skip parceling; a
            // remote binder, or a local object of another type, is wrapped in a new Proxy.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof TrustedWebActivityService)) ? new Proxy(iBinder) : (TrustedWebActivityService) iInterfaceQueryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Takes the transaction code, incoming data, reply to fill and call flags. Returning true
         * reports the code as handled; other codes go to Binder.onTransact, which answers system
         * codes and returns false for the rest.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1 to 16777215 is the range from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION;
            // only those calls must carry a matching token, and enforceInterface throws
            // SecurityException when it differs.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(TrustedWebActivityService.DESCRIPTOR);
            }
            switch (i) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                case 1598968902:
                    parcel2.writeString(TrustedWebActivityService.DESCRIPTOR);
                    return true;
                case 2:
                    Bundle bundleCheckNotificationsEnabled = checkNotificationsEnabled((Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                    // The exception header goes first because Proxy calls readException before
                    // reading the result; writing the result first would misalign the reply.
                    parcel2.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a return
                    // value.
                    ParcelUtils.writeParcelable(parcel2, bundleCheckNotificationsEnabled, 1);
                    return true;
                case 3:
                    cancelNotification((Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                    // No result follows the header, and the Proxy reads nothing after it.
                    parcel2.writeNoException();
                    return true;
                case 4:
                    int smallIconId = getSmallIconId();
                    parcel2.writeNoException();
                    parcel2.writeInt(smallIconId);
                    return true;
                case 5:
                    Bundle smallIconBitmap = getSmallIconBitmap();
                    parcel2.writeNoException();
                    ParcelUtils.writeParcelable(parcel2, smallIconBitmap, 1);
                    return true;
                case 6:
                    Bundle activeNotifications = getActiveNotifications((Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
                    parcel2.writeNoException();
                    ParcelUtils.writeParcelable(parcel2, activeNotifications, 1);
                    return true;
                case 7:
                    Bundle smallIconCallback = getSmallIconCallback();
                    parcel2.writeNoException();
                    ParcelUtils.writeParcelable(parcel2, smallIconCallback, 1);
                    return true;
                case 8:
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
                case 9:
                    // Arguments are read in the order Proxy writes them: string, then
                    // presence-marked Bundle, then binder; reordering either side corrupts every
                    // later field.
                    String string = parcel.readString();
                    Parcelable parcelable = (Parcelable) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
                    IBinder strongBinder = parcel.readStrongBinder();
                    Bundle bundleNotifyNotificationWithChannel = notifyNotificationWithChannel(string, (Bundle) parcelable, strongBinder);
                    parcel2.writeNoException();
                    ParcelUtils.writeParcelable(parcel2, bundleNotifyNotificationWithChannel, 1);
                    return true;
            }
        }

        public Stub() {
            // attachInterface makes queryLocalInterface return this object for the descriptor,
            // which is how asInterface detects a same-process caller.
            attachInterface(this, TrustedWebActivityService.DESCRIPTOR);
        }

        /**
         * Sending side: wraps a binder and turns each interface call into one blocking
         * transaction.
         */
        public static class Proxy implements TrustedWebActivityService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public Bundle notifyNotificationWithChannel(String str, Bundle bundle, IBinder iBinder) throws RemoteException {
                // Two pooled Parcels, one for the request and one for the reply; finally returns
                // both to the pool even when transact or readException throws.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // The token comes first so the Stub's enforceInterface check can read it
                    // before any argument.
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    parcelObtain.writeString(str);
                    // Flag 0 here, unlike the Stub's 1, since this Bundle is an argument; a null
                    // Bundle is sent as a lone 0 marker.
                    ParcelUtils.writeParcelable(parcelObtain, bundle, 0);
                    parcelObtain.writeStrongBinder(iBinder);
                    // Flags 0 makes this a two-way call that blocks until the reply Parcel is
                    // filled.
                    this.remote.transact(9, parcelObtain, parcelObtain2, 0);
                    // Rethrows an exception the remote side reported, so no result is read after a
                    // failure.
                    parcelObtain2.readException();
                    // Null when the service returned no Bundle, since a 0 marker reads back as
                    // null.
                    return (Bundle) ParcelUtils.readParcelable(parcelObtain2, Bundle.CREATOR);
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public int getSmallIconId() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    this.remote.transact(4, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    // A raw int with no presence marker, matching the Stub's writeInt.
                    return parcelObtain2.readInt();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public Bundle getActiveNotifications(Bundle bundle) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    ParcelUtils.writeParcelable(parcelObtain, bundle, 0);
                    this.remote.transact(6, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return (Bundle) ParcelUtils.readParcelable(parcelObtain2, Bundle.CREATOR);
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than this object, because a Proxy only relays
                // calls.
                return this.remote;
            }

            @Override
            public Bundle getSmallIconCallback() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    this.remote.transact(7, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return (Bundle) ParcelUtils.readParcelable(parcelObtain2, Bundle.CREATOR);
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return TrustedWebActivityService.DESCRIPTOR;
            }

            @Override
            public Bundle getSmallIconBitmap() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    this.remote.transact(5, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return (Bundle) ParcelUtils.readParcelable(parcelObtain2, Bundle.CREATOR);
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public void cancelNotification(Bundle bundle) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    ParcelUtils.writeParcelable(parcelObtain, bundle, 0);
                    this.remote.transact(3, parcelObtain, parcelObtain2, 0);
                    // Even with no result, the reply is checked for an exception so remote
                    // failures still surface here.
                    parcelObtain2.readException();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public Bundle checkNotificationsEnabled(Bundle bundle) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(TrustedWebActivityService.DESCRIPTOR);
                    ParcelUtils.writeParcelable(parcelObtain, bundle, 0);
                    this.remote.transact(2, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return (Bundle) ParcelUtils.readParcelable(parcelObtain2, Bundle.CREATOR);
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    /**
     * Encodes nullable Parcelables as an int presence marker followed, when nonzero, by the
     * object's own data; the read and write for one value must both use these helpers, or the
     * stream shifts.
     */
    public static class ParcelUtils {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int i) {
            writeNullableParcelable(parcel, parcelable, i);
        }

        public static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any nonzero marker means an object follows, and writeNullableParcelable always
            // writes 1; zero returns null without reading further.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T t, int i) {
            // Example: a null Bundle writes a single int 0; a non-null one writes 1 and then the
            // Bundle, using the given flags.
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Local implementation whose methods do nothing, returning null for each Bundle and 0 for the
     * icon id.
     */
    public static class NoOpService implements TrustedWebActivityService {
        @Override
        public void cancelNotification(Bundle bundle) throws RemoteException {
        }

        @Override
        public Bundle checkNotificationsEnabled(Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public Bundle getActiveNotifications(Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public int getSmallIconId() throws RemoteException {
            return 0;
        }

        @Override
        public Bundle getSmallIconBitmap() throws RemoteException {
            return null;
        }

        @Override
        public Bundle getSmallIconCallback() throws RemoteException {
            return null;
        }

        @Override
        public Bundle notifyNotificationWithChannel(String str, Bundle bundle, IBinder iBinder) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
