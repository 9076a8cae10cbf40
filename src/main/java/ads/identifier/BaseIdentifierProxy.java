/*
 * Base for binder proxies: createRequestParcel starts each request with the interface token, and
 * transactAndRead sends it and hands back the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseIdentifierProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The request is recycled in every case. On success the caller owns the reply and must recycle
     * it; on failure the reply is recycled before the exception is rethrown. Flag 0 makes the call
     * wait for the reply, and readException rethrows any error the remote side wrote.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            binder.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
            return parcelObtain;
        } catch (RemoteException | RuntimeException th) {
            parcelObtain.recycle();
            throw th;
        } finally {
            parcel.recycle();
        }
    }

    protected BaseIdentifierProxy(IBinder iBinder, String str) {
        binder = iBinder;
        descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
