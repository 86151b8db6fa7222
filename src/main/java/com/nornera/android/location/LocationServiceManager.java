/*
 * Keeps at most one pending chain of updates on the worker thread's handler. startActiveUpdates
 * posts the update runnable, which locates and then posts itself again after ScanScheduler's wait
 * for the current accuracy. The chain ends when startPowerSaving or stop clears the flag and
 * removes the pending post, or when LocationServiceController is disabled. Every location, whether
 * scheduled or asked for, goes through requestLocation. It asks the location API only when the
 * permission, Wi-Fi and a connection are all present, then passes the result to ScanScheduler, the
 * location cache and the broadcast.
 */
package com.nornera.android.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.log.DebugLog;
import com.nornera.android.models.LocationMessage;
import com.nornera.android.models.LocationReading;
import com.nornera.android.models.LocationReadingMap;
import com.nornera.android.models.LocationResult;
import com.nornera.android.models.util.JsonMapper;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.ClientProviders;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.JsonUtils;
import com.nornera.android.util.LocationAccuracy;
import com.nornera.android.util.LocationCacheManager;
import com.nornera.android.util.LocationException;
import com.nornera.android.util.ManifestValidator;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestTask;
import com.nornera.android.util.ScanScheduler;
import com.nornera.android.util.WifiScanResult;
import com.nornera.android.util.WorkerThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Does NorneRaService's location work on its worker thread: takes the Wi-Fi scan of the platform's WifiManager,
 * sends it to the location API and broadcasts what it answers, once or, while active, at the interval of
 * ScanScheduler.
 */
public class LocationServiceManager
{
	private final Service service;
	private final WorkerThread workerThread;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Starts in power saving mode, so the first delay of an update chain uses that mode's wait
	 * unless setLocationAccuracy is called before it.
	 */
	private LocationAccuracy accuracy = LocationAccuracy.POWER_SAVING;
	/**
	 * Set only by startActiveUpdates and cleared by startPowerSaving. The update runnable reads it
	 * before each run.
	 */
	private boolean active;

	/**
	 * Re-posts itself only after it has located. Once active is false or the controller is
	 * disabled it simply returns, and the chain stops until startActiveUpdates posts it again.
	 */
	private final Runnable update = new Runnable()
	{
		@Override
		public void run()
		{
			if (active && LocationServiceController.isEnabled())
			{
				requestLocation(false);
				// The wait is looked up on every run, so a change of accuracy takes effect from
				// the next delay on.
				workerThread.getHandler().postDelayed(this, ScanScheduler.getLocationWaitTime(service, accuracy));
			}
		}
	};

	public LocationServiceManager(Service service, WorkerThread workerThread)
	{
		this.service = service;
		this.workerThread = workerThread;
	}

	public void startPowerSaving()
	{
		active = false;
		accuracy = LocationAccuracy.POWER_SAVING;
		// Removing the pending post stops the chain right away, without waiting for the runnable
		// to see the cleared flag.
		workerThread.getHandler().removeCallbacks(update);
	}

	public void prepare()
	{
		// The system services are fetched once and then reused. Both are set together, so checking
		// one of them is enough.
		if (wifiManager == null)
		{
			wifiManager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			connectivityManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	/**
	 * A request of the application is not held back by the failures before it.
	 */
	public void prepareLocationRequest()
	{
		ScanScheduler.resetScanState();
	}

	/**
	 * Locates once and broadcasts the result with the state of each provider: the service (forced while it runs),
	 * Wi-Fi and network (forced while on), the location permission (UBEE_LOCATION enabled) and the time of the
	 * answer.
	 *
	 * @param lookupWifi start a new Wi-Fi scan for the next request
	 */
	public void requestLocation(boolean lookupWifi)
	{
		prepare();
		// Either location permission is enough, the same rule that PermissionsManager uses for the
		// location group.
		boolean authorized = ManifestValidator.hasPermission(service, Manifest.permission.ACCESS_FINE_LOCATION)
				|| ManifestValidator.hasPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION);
		boolean wifiOn = wifiManager.isWifiEnabled();
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		boolean connected = network != null && network.isConnected();

		// The default result has no location. Without permission, Wi-Fi or a connection it is
		// still given a timestamp and broadcast, so listeners always get an answer.
		LocationResult result = new LocationResult();
		if (authorized && wifiOn && connected)
		{
			if (lookupWifi)
			{
				// A scan only starts here. The results read on the next line are the ones already
				// stored, and the new scan serves a later request.
				wifiManager.startScan();
			}
			result = locate(wifiManager.getScanResults());
		}
		result.setTimestamp(System.currentTimeMillis());

		LocationReadingMap readings = new LocationReadingMap();
		readings.putReading(reading(LocationReading.LocationProvider.UBEE_SERVICE, true, true, 0));
		readings.putReading(reading(LocationReading.LocationProvider.WIFI, wifiOn, wifiOn, 0));
		readings.putReading(reading(LocationReading.LocationProvider.NETWORK, connected, connected, 0));
		// The location reading is marked forced only when a location was found, and it carries the
		// result's time as its last update. The other readings carry 0.
		readings.putReading(reading(LocationReading.LocationProvider.UBEE_LOCATION, authorized, result.isSuccessful(),
				result.getTimestamp()));

		// ScanScheduler sees the result before the cache and the broadcast do.
		ScanScheduler.onLocationReceived(result, readings);
		LocationCacheManager.saveReading(service, result);
		LocationService.sendResult(service, new LocationMessage(result.getLocation()), readings);
	}

	/**
	 * Read by the update runnable at its next scheduling, not applied right away.
	 */
	public void setLocationAccuracy(LocationAccuracy accuracy)
	{
		this.accuracy = accuracy;
	}

	public void startActiveUpdates()
	{
		active = true;
		// Removing the pending post first keeps a single chain. Calling this twice would otherwise
		// leave two runnables posting themselves.
		workerThread.getHandler().removeCallbacks(update);
		workerThread.getHandler().post(update);
	}

	/**
	 * Stopping and power saving are the same thing here: the flag is cleared and the pending
	 * update is removed.
	 */
	public void stop()
	{
		startPowerSaving();
	}

	private static LocationReading reading(LocationReading.LocationProvider provider, boolean enabled, boolean forced, long lastUpdate)
	{
		LocationReading reading = new LocationReading(provider);
		reading.setEnabled(enabled);
		reading.setForced(forced);
		reading.setLastUpdate(lastUpdate);
		return reading;
	}

	/**
	 * Posts the scan to the location API; an answer without a location ("location.unable_to_locate") or a failed
	 * request gives a result without one.
	 */
	private LocationResult locate(List<ScanResult> scan)
	{
		// getConnectionInfo is called twice, once for the null check and once for the BSSID. When
		// there is no connection the BSSID is null, and no network is marked as connected.
		String connectedBssid = wifiManager.getConnectionInfo() != null ? wifiManager.getConnectionInfo().getBSSID() : null;
		final List<WifiScanResult> networks = new ArrayList<>();
		for (ScanResult scanResult : scan)
		{
			WifiScanResult network = new WifiScanResult(scanResult);
			// BSSIDs are compared without regard to case, and a network without a BSSID is never
			// marked as connected.
			network.setConnected(network.getBssid() != null && network.getBssid().equalsIgnoreCase(connectedBssid));
			networks.add(network);
		}
		final ErrorRouter errorRouter = new ErrorRouter();
		errorRouter.addHandler(LocationException.HANDLER);
		try
		{
			// The scan goes as JSON under "scan_results" with the push id as "app_id". The error
			// router maps the location error category through LocationException's handler.
			return RequestExecutor.executeSync(new RequestTask<LocationResult>(errorRouter)
			{
				@Override
				public HttpRequest createRequest() throws NorneRaException
				{
					HttpRequest request = new QueryHttpRequest(service, ServerEndpoints.getLocationLocateRequest());
					try
					{
						JSONObject body = JsonMapper.toJsonObject(networks, "scan_results");
						body.put("app_id", ClientProviders.getPushId(service));
						request.setBody(body.toString().getBytes("UTF-8"), "application/json");
					}
					catch (Exception e)
					{
						// Any failure while writing the body, including JSON or encoding errors,
						// comes out as a NorneRaException, which the catch below turns into an
						// empty result.
						throw new NorneRaException("Cannot write the location request", e);
					}
					return request;
				}

				@Override
				public AuthRequest<?> getAuthRequest()
				{
					// No auth request is supplied for this call.
					return null;
				}

				@Override
				public LocationResult parseResponse(byte[] bytes) throws Exception
				{
					return new LocationResult(JsonUtils.toJsonObject(bytes));
				}
			});
		}
		catch (NorneRaException e)
		{
			// A failure is only logged, so requestLocation still broadcasts a result, one without
			// a location.
			DebugLog.warn("Location request failed: " + e.getMessage());
			return new LocationResult();
		}
	}
}
