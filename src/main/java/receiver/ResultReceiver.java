/*
 * Delivers a result code and bundle to onReceiveResult, which subclasses override. A receiver
 * built with a handler is local; when parcelled it writes a binder stub. The copy unparcelled in
 * another process is non-local, so its send goes through that binder back to the stub, which posts
 * to the handler or calls onReceiveResult directly.
 */
package receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * Parcelable receiver that delivers a result code and bundle, either locally
 * (optionally through a handler) or across processes through a binder callback.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public final boolean local;
    public final Handler handler;
    public IResultReceiver callback;

    public ResultReceiver(Handler handler) {
        local = true;
        this.handler = handler;
    }

    /**
     * Does nothing by default. Subclasses override it to handle results, which arrive on the
     * handler's thread when a handler is set.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Send a result to the receiver.
     */
    public void send(int resultCode, Bundle resultData) {
        // Local receivers never touch the binder, even after being parcelled.
        if (local) {
            if (handler != null) {
                handler.post(new DeliverResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }
        if (callback != null) {
            try {
                callback.send(resultCode, resultData);
            } catch (RemoteException _Ex) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Synchronized so that concurrent writes create only one stub, and every parcel of this
        // receiver then carries the same binder.
        synchronized (this) {
            if (callback == null) {
                callback = new ReceiverStub();
            }
            out.writeStrongBinder(callback.asBinder());
        }
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR =
            new Parcelable.Creator<ResultReceiver>() {
                @Override
                public ResultReceiver createFromParcel(Parcel in) {
                    return new ResultReceiver(in);
                }

                @Override
                public ResultReceiver[] newArray(int size) {
                    return new ResultReceiver[size];
                }
            };

    /**
     * Rebuilds a non-local receiver around the remote interface; send on it calls into the process
     * that wrote the parcel.
     */
    public ResultReceiver(Parcel in) {
        local = false;
        handler = null;
        callback = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Runs in the process that parcelled the receiver and uses that instance's handler.
     */
    public class ReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new DeliverResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Carries one result to the handler's thread for delivery.
     */
    public class DeliverResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public DeliverResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }
}
