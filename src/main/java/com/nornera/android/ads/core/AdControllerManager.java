package com.nornera.android.ads.core;

import com.nornera.android.util.CloseableAdController;

/**
 * Holds the controller of the ad content that the next ad content screen shows.
 */
public final class AdControllerManager
{
	private static final AdControllerManager instance = new AdControllerManager();

	private CloseableAdController closeableAdController;

	public static AdControllerManager getInstance()
	{
		return instance;
	}

	public CloseableAdController getCloseableAdController()
	{
		return closeableAdController;
	}

	public void setCloseableAdController(CloseableAdController controller)
	{
		closeableAdController = controller;
	}
}
