// Stand-in for Google Play services' advertising-id service: a Binder that answers the id request
// (transaction 1 of IAdvertisingIdService) with the id the host gives it.
package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public class AdvertisingIdService extends Binder {
	private final String id;

	public AdvertisingIdService(String id) {
		this.id = id;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		Log.i("PlayServices", "advertising id asked");
		reply.writeNoException();
		reply.writeString(id);
		return true;
	}
}
