/*
 * Runs an analytics upload off the caller's thread by handing the logger's context and database to
 * LogUploader with the caller's callback. Errors are reported to CrashLogger under the analytics
 * feature.
 */
package com.nornera.android.log;

import com.nornera.android.util.BackgroundTask;
import com.nornera.android.util.Feature;
import com.nornera.android.util.RequestCallback;

final class AnalyticsFlushTask extends BackgroundTask
{

	final AnalyticsLogger analyticsLogger;
	final RequestCallback<Void> callback;

	AnalyticsFlushTask( AnalyticsLogger analyticsLogger, RequestCallback<Void> callback )
	{
		this.analyticsLogger = analyticsLogger;
		this.callback = callback;
	}

	@Override
	protected void onError( Throwable e )
	{
		CrashLogger.report( AnalyticsLogger.TAG, e, Feature.ADS_ANALYTICS );
	}

	@Override
	protected void doInBackground()
	{
		// The feature is checked again here because it may have stopped between start and run.
		if ( Feature.ADS_ANALYTICS.canStart() )
		{
			LogUploader.upload( analyticsLogger.appContext, analyticsLogger.analyticsDatabase, callback );
		}
	}

}
