package br.com.privivia.sdm.f;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The game server's token, from the system property "sdm.api.token"; null when it is not set.
	 */
	public static String getAuthToken() {
		return System.getProperty("sdm.api.token");
	}
}
