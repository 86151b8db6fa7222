/*
 * Merges one set of column values into the event row for a record and event key through saveEvent.
 * On insert, saveEvent adds analytics_id and key to these values, and any throwable is reported to
 * CrashLogger.
 */
package com.nornera.android.log;

import android.content.ContentValues;

import com.nornera.android.util.Feature;

class UpdateEventTask implements Runnable
{

    final AnalyticsLogger logger;
    final long analyticsId;
    final String eventKey;
    final ContentValues values;

    UpdateEventTask( AnalyticsLogger logger, long analyticsId, String eventKey, ContentValues values )
    {
        this.logger = logger;
        this.analyticsId = analyticsId;
        this.eventKey = eventKey;
        this.values = values;
    }

    @Override
    public void run()
    {
        try
        {
            logger.analyticsDatabase.saveEvent( analyticsId, eventKey, values );
        }
        catch ( Throwable t )
        {
            CrashLogger.report( AnalyticsLogger.TAG, t, Feature.ADS_ANALYTICS );
        }
    }

}
