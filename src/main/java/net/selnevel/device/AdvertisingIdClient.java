/*
 * Binds to the advertising id service and waits up to ten seconds on a queue for the binder that
 * the connection callback delivers. It then makes one raw binder call and reads the id string from
 * the reply. Once binding succeeds, the finally block recycles both parcels and unbinds, whether
 * the call returns or throws.
 */
package net.selnevel.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services over its binder. It blocks, so it must not run
 * on the UI thread, and throws when the service can't be had.
 */
public class AdvertisingIdClient
{
	public static final class AdInfo
	{
		private final String advertisingId;

		AdInfo(String advertisingId)
		{
			this.advertisingId = advertisingId;
		}

		public String getId()
		{
			return advertisingId;
		}
	}

	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception
	{
		// The connection callback is delivered on the main thread, so waiting there would block it
		// and the binder would never arrive before the timeout.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		// An array, because the queue takes no null binder.
		final BlockingQueue<IBinder[]> binders = new LinkedBlockingQueue<IBinder[]>();
		ServiceConnection connection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// The callback runs on another thread, and the queue hands the binder across to
				// the waiting caller.
				binders.add(new IBinder[] { service });
			}

			public void onServiceDisconnected(ComponentName name)
			{
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
		{
			throw new IOException("Google Play services not available");
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			// poll returns null when ten seconds pass with no connection.
			IBinder[] binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null || binder[0] == null)
			{
				throw new IOException("Google Play services did not connect");
			}
			// The request carries only the interface token. reply.readException rethrows any error
			// the service reported before the id string is read.
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			binder[0].transact(1, data, reply, 0);
			reply.readException();
			return new AdInfo(reply.readString());
		}
		finally
		{
			reply.recycle();
			data.recycle();
			// Unbinds even on timeout or failure, so the service connection is not left open.
			context.unbindService(connection);
		}
	}
}
