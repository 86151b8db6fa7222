/*
 * A Wi-Fi scan entry built either from an Android ScanResult or from raw values, and mapped
 * through ConfigBase keys. The BSSID is lowercased on construction, so entries differing only in
 * case compare alike. The timestamp, in microseconds since boot when copied from a ScanResult, is
 * converted to wall-clock milliseconds on request. Equality and hash code cover every field,
 * including connected and timestamp.
 */
package com.nornera.android.util;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.SystemClock;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WifiScanResult extends ConfigBase {

	@ConfigKey(key = "sid")
	private String ssid;

	@ConfigKey(key = "bid")
	private String bssid;

	@ConfigKey(key = "cp")
	private String capabilities;

	@ConfigKey(key = "lv")
	private int level;

	@ConfigKey(key = "fr")
	private int frequency;

	@ConfigKey(key = "con")
	private boolean connected;

	/**
	 * Null means no scan time is known; hasTimestamp and getTimestampMillis test for it.
	 */
	protected Long timestamp;

	public WifiScanResult() {
		super();
	}

	public WifiScanResult(ScanResult result) {
		this(result.SSID, result.BSSID, result.capabilities, result.level, result.frequency);
		// ScanResult.timestamp exists from API 17 (JELLY_BEAN_MR1); on older devices this field
		// stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.timestamp = result.timestamp;
		}
	}

	public WifiScanResult(String ssid, String bssid, String capabilities, int level, int frequency) {
		this.ssid = ssid;
		// Locale.US keeps lowercasing independent of the device language, avoiding cases such as
		// the Turkish dotless i.
		this.bssid = bssid != null ? bssid.toLowerCase(Locale.US) : bssid;
		this.capabilities = capabilities;
		this.level = level;
		this.frequency = frequency;
	}

	public String getSsid() {
		return ssid;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getBssid() {
		return bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public int getLevel() {
		return level;
	}

	public int getFrequency() {
		return frequency;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WifiScanResult aNetwork = (WifiScanResult) o;

		if (level != aNetwork.level) return false;
		if (frequency != aNetwork.frequency) return false;
		if (connected != aNetwork.connected) return false;
		if (ssid != null ? !ssid.equals(aNetwork.ssid) : aNetwork.ssid != null) return false;
		if (bssid != null ? !bssid.equals(aNetwork.bssid) : aNetwork.bssid != null) return false;
		if (capabilities != null ? !capabilities.equals(aNetwork.capabilities) : aNetwork.capabilities != null) return false;

		return timestamp != null ? timestamp.equals(aNetwork.timestamp) : aNetwork.timestamp == null;

	}

	public boolean isConnected() {
		return connected;
	}

	public boolean hasTimestamp() {
		return timestamp != null;
	}

	public Long getTimestampMillis() {
		if (timestamp == null) {
			return null;
		} else {
			// currentTimeMillis minus elapsedRealtime is the boot moment in wall-clock ms, and
			// adding the scan's time since boot gives its wall-clock time. For example, now
			// 1,000,000 ms, 400,000 ms since boot and timestamp 350,000,000 µs give 600,000 +
			// 350,000 = 950,000 ms.
			return System.currentTimeMillis() - SystemClock.elapsedRealtime() + TimeUnit.MICROSECONDS.toMillis(timestamp);
		}
	}

	@Override
	public int hashCode() {
		int result = ssid != null ? ssid.hashCode() : 0;
		result = 31 * result + (bssid != null ? bssid.hashCode() : 0);
		result = 31 * result + (capabilities != null ? capabilities.hashCode() : 0);
		result = 31 * result + level;
		result = 31 * result + frequency;
		result = 31 * result + (connected ? 1 : 0);
		result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "NetworkScanResult{" +
				"ssid='" + ssid + '\'' +
				", bssid='" + bssid + '\'' +
				", capabilities='" + capabilities + '\'' +
				", level=" + level +
				", frequency=" + frequency +
				", connected=" + connected +
				", timestamp=" + timestamp +
				'}';
	}

}
