/*
 * Reports the device's network connectivity as readable text, through the system connectivity
 * service fetched once in the constructor. Two methods describe only the active network: one as a
 * multi-line dump of its fields, the other as its type name alone. The third dumps every network
 * the service knows about. Each call queries the service again, so the result reflects the state
 * at call time.
 */
package net.selnevel.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager 
{
	private Context gContext = null;
	/**
	 * Looked up once from the context and read by every method; a null context makes the
	 * constructor throw instead.
	 */
	private ConnectivityManager gConnMgr = null;
	public ConnectionManager(Context context)
	{
		this.gContext = context;
		this.gConnMgr = (ConnectivityManager)this.gContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	/**
	 * 取得目前網路狀態細節
	 * @return String
	 */
	public String GetCurrentNetworkMode()
	{
		StringBuilder sb = new StringBuilder();
		
		
		// A null active network means nothing is connected, so the fixed message is returned
		// instead of the seven-line dump.
		NetworkInfo networkInfo = gConnMgr.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			sb.append(String.format("Network Type: %s\n", networkInfo.getTypeName()));
			sb.append(String.format("Network State: %s\n", networkInfo.getState().toString()));
			sb.append(String.format("Network is Connecting: %s\n", networkInfo.isConnectedOrConnecting()));
			sb.append(String.format("Network is Connected: %s\n", networkInfo.isConnected()));
			sb.append(String.format("Network is Available: %s\n", networkInfo.isAvailable()));
			sb.append(String.format("Network is Roaming: %s\n", networkInfo.isRoaming()));
			sb.append(String.format("Network is Failover: %s\n", networkInfo.isFailover()));
		}
		else
		{
			sb.append("No use Network Mode!!");
		}
		return sb.toString();
	}
	/**
	 * 取得目前網路種類
	 * @return String
	 */
	public String GetCurrentNetworkType()
	{
		StringBuilder sb = new StringBuilder();
		
		
		NetworkInfo networkInfo = gConnMgr.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			// The type name as the platform reports it, such as WIFI or MOBILE.
			sb.append(networkInfo.getTypeName());
		}
		else
		{
			sb.append("No Network Connected");
		}
		return sb.toString();
	}
	/**
	 * 取得目前網路連線資訊
	 * @return String
	 */
	public String GetNetWorkInfo()
	{
		final NetworkInfo[] networkInfos = gConnMgr.getAllNetworkInfo();
		String netInfoString = "";
		
		// Builds one block per known network and adds an extra newline to each, so blocks are
		// separated by a blank line; an empty array yields an empty string.
		for(int i = 0; i < networkInfos.length; i++)
		{
			StringBuilder sb = new StringBuilder();
			NetworkInfo networkInfo = networkInfos[i];
			if (networkInfo != null)
			{
				sb.append(String.format("Network Type: %s\n", networkInfo.getTypeName()));
				sb.append(String.format("Network State: %s\n", networkInfo.getState().toString()));
				sb.append(String.format("Network is Connecting: %s\n", networkInfo.isConnectedOrConnecting()));
				sb.append(String.format("Network is Connected: %s\n", networkInfo.isConnected()));
				sb.append(String.format("Network is Available: %s\n", networkInfo.isAvailable()));
				sb.append(String.format("Network is Roaming: %s\n", networkInfo.isRoaming()));
				sb.append(String.format("Network is Failover: %s\n", networkInfo.isFailover()));
			}
			else
			{
				sb.append("No use Network Mode!!");
			}
			sb.append("\n");
			netInfoString = netInfoString + sb.toString();
		}
		return netInfoString;
	}
}
