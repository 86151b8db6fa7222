package br.com.privivia.sdm.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the time until which no ads are shown (bought with coin packs, restored from the cloud save).
 */
public class NoAdsManager {
	private static NoAdsManager instance = null;

	private Context context;

	public static NoAdsManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoAdsManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Moves the end of the no-ads period to the given time, if that is later than the stored one.
	 */
	public void setNoAdsUntil(long time) {
		setNoAdTime(time, false);
	}

	/**
	 * Stores the end of the no-ads period (ms since the epoch). Unless forced, a stored later end is kept.
	 */
	public void setNoAdTime(long time, boolean force) {
		if (force || time > getNoAdTime()) {
			getPrefs().edit().putLong("pref_noad_time", time).commit();
		}
	}

	public long getNoAdTime() {
		return getPrefs().getLong("pref_noad_time", 0L);
	}

	private SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
