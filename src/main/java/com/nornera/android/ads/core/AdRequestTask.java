package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.ads.AdError;
import com.nornera.android.util.AdRequestParams;

/**
 * One ad request: its parameters and what to do with the ad (of class T) or the error.
 * {@link AdRequestDispatcher#dispatch} runs it.
 */
public abstract class AdRequestTask<T, V>
{
	private final Context context;
	private final AdRequestParams params;

	public AdRequestTask(Context context, AdRequestParams params)
	{
		this.context = context.getApplicationContext();
		this.params = params;
	}

	public Context getContext()
	{
		return context;
	}

	public AdRequestParams getParams()
	{
		return params;
	}

	public abstract void onSuccess(T ad);

	public abstract void onError(AdError error);
}
