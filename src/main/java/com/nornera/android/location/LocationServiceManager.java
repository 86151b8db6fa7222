package com.nornera.android.location;

import android.app.Service;

import com.nornera.android.util.LocationAccuracy;
import com.nornera.android.util.WorkerThread;

/**
 * Does NorneRaService's location work on its worker thread (the work comes with the location service).
 */
public class LocationServiceManager
{
	public LocationServiceManager(Service service, WorkerThread workerThread)
	{
	}

	public void startPowerSaving()
	{
	}

	public void prepare()
	{
	}

	public void prepareLocationRequest()
	{
	}

	public void requestLocation(boolean lookupWifi)
	{
	}

	public void setLocationAccuracy(LocationAccuracy accuracy)
	{
	}

	public void startActiveUpdates()
	{
	}

	public void stop()
	{
	}
}
