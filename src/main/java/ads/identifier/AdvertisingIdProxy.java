/*
 * Client-side binder proxy for the advertising-ID interface. Each method gets a request parcel
 * from the base class, which writes the interface token first. It then sends the request with a
 * fixed transaction code through transactAndRead, reads one reply value and recycles the reply.
 * The base class recycles request parcels, so these methods own only the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BaseIdentifierProxy implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean getLimitAdTrackingFlag(boolean z) throws RemoteException {
        // Transaction code 2 sends the caller's boolean and reads a boolean back; the reply is
        // recycled only after that value has been read.
        Parcel parcelCreateRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(parcelCreateRequestParcel, z);
        Parcel parcelTransactAndRead = transactAndRead(2, parcelCreateRequestParcel);
        boolean result = ParcelHelper.readBoolean(parcelTransactAndRead);
        parcelTransactAndRead.recycle();
        return result;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel parcelTransactAndRead = transactAndRead(6, createRequestParcel());
        boolean result = ParcelHelper.readBoolean(parcelTransactAndRead);
        parcelTransactAndRead.recycle();
        return result;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel parcelTransactAndRead = transactAndRead(1, createRequestParcel());
        String string = parcelTransactAndRead.readString();
        parcelTransactAndRead.recycle();
        return string;
    }
}
