/*
 * Writes one set of analytics row columns through saveAnalytics. Any throwable is reported to
 * CrashLogger rather than escaping the thread that runs it.
 */
package com.nornera.android.log;

import android.content.ContentValues;

import com.nornera.android.util.Feature;

class InsertAnalyticsTask implements Runnable
{

	final AnalyticsLogger logger;
	final long analyticsId;
	final ContentValues values;

	InsertAnalyticsTask( AnalyticsLogger logger, long analyticsId, ContentValues values )
	{
		this.logger = logger;
		this.analyticsId = analyticsId;
		this.values = values;
	}

	@Override
	public void run()
	{
        try
		{
			logger.analyticsDatabase.saveAnalytics( analyticsId, values );
		}
		catch ( Throwable t )
		{
			CrashLogger.report( AnalyticsLogger.TAG, t, Feature.ADS_ANALYTICS );
		}
	}

}
