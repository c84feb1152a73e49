/*
 * Reports whether the device's active network is connected, through one shared instance that is
 * created on the first request.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityChecker {

	private static ConnectivityChecker instance;

	/**
	 * Synchronized so that two first calls at once cannot create two instances. The context
	 * argument is not kept.
	 */
	public static synchronized ConnectivityChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectivityChecker();
		}
		return instance;
	}

	public boolean isConnected(Context context) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as not connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
