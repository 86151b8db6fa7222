package com.nornera.android.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nornera.android.util.GooglePlayServicesUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The device's model, ids and carrier data.
 */
public final class DeviceProperties
{
	public static final String model = Build.MODEL;
	public static final String manufacturer = Build.MANUFACTURER;
	public static final String device = Build.DEVICE;
	public static final int osVersion = Build.VERSION.SDK_INT;

	private DeviceProperties()
	{
	}

	/**
	 * The MD5 of the Android id, in upper-case hex: the id that NorneRaOptions.setDevelopmentDevices takes.
	 */
	public static String getDeviceId(Context context)
	{
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidId == null)
		{
			androidId = Build.SERIAL;
		}
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(Charset.forName("UTF-8")));
			return String.format(Locale.US, "%032X", new BigInteger(1, digest));
		}
		catch(NoSuchAlgorithmException e)
		{
			return androidId.toUpperCase(Locale.US);
		}
	}

	public static String getDevelopmentDeviceId(Context context)
	{
		return getDeviceId(context);
	}

	/**
	 * The Google advertising id; none without Google Play services.
	 */
	public static String getGoogleAdId(Context context)
	{
		return GooglePlayServicesUtils.getAdvertisingId(context);
	}

	public static boolean isAdTrackingEnabled(Context context)
	{
		return !GooglePlayServicesUtils.isLimitAdTrackingEnabled2(context);
	}

	/**
	 * The id the SDK's logs and ad requests name the device by: the advertising id, else the device id.
	 */
	public static String getMadId(Context context)
	{
		String googleAdId = getGoogleAdId(context);
		return googleAdId != null ? googleAdId : getDeviceId(context);
	}

	/**
	 * The package names of the apps installed on the device.
	 */
	public static Set<String> getInstalledApps(Context context)
	{
		Set<String> apps = new HashSet<String>();
		for(PackageInfo info : context.getPackageManager().getInstalledPackages(0))
		{
			apps.add(info.packageName);
		}
		return apps;
	}

	public static List<String> getSimCountryIsoList(TelephonyManager tm)
	{
		return tm == null ? new ArrayList<String>() : listOf(tm.getSimCountryIso());
	}

	public static List<String> getNetworkCountryIsoList(TelephonyManager tm)
	{
		return tm == null ? new ArrayList<String>() : listOf(tm.getNetworkCountryIso());
	}

	public static List<String> getSimOperatorList(TelephonyManager tm)
	{
		return tm == null ? new ArrayList<String>() : listOf(tm.getSimOperator());
	}

	public static List<String> getNetworkOperatorList(TelephonyManager tm)
	{
		return tm == null ? new ArrayList<String>() : listOf(tm.getNetworkOperator());
	}

	private static List<String> listOf(String value)
	{
		List<String> list = new ArrayList<String>();
		if(value != null && !value.isEmpty())
		{
			list.add(value);
		}
		return list;
	}

	/**
	 * True when an installed app can view the url.
	 */
	public static boolean canResolveUrl(Context context, String url)
	{
		return url != null && new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * True when an installed app can handle the intent.
	 */
	public static boolean canResolveIntent(Context context, Intent intent)
	{
		return intent.resolveActivity(context.getPackageManager()) != null;
	}
}
