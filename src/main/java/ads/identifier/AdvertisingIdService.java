/*
 * Declares the three remote calls that AdvertisingIdProxy makes over a binder; each can throw
 * RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    String getAdvertisingId() throws RemoteException;

    boolean getLimitAdTrackingFlag(boolean z) throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
