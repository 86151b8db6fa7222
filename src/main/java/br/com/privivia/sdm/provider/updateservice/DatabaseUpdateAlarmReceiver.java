/*
 * Starts DatabaseUpdateService for each broadcast it receives; the boot receiver's repeating alarm
 * targets it, so every firing runs one update pass.
 */
package br.com.privivia.sdm.provider.updateservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class DatabaseUpdateAlarmReceiver extends BroadcastReceiver {

	public void startUpdateService(Context context) {
		Log.i("SDM", "AlarmReceiver: Starting database update service");
		context.startService(new Intent(context, DatabaseUpdateService.class));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SDM", "AlarmReceiver: Update alarm was fired. Starting db update service");
		startUpdateService(context);
	}
}
