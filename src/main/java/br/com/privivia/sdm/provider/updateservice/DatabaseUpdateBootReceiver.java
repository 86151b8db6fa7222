/*
 * After the device finishes booting, it schedules an inexact repeating alarm that broadcasts to
 * DatabaseUpdateAlarmReceiver. Because the alarm is set again on every boot, the daily update
 * check continues after a restart.
 */
package br.com.privivia.sdm.provider.updateservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public final class DatabaseUpdateBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action reaching this receiver is ignored.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			PendingIntent pIntent = PendingIntent.getBroadcast(
					context, 
					0, 
					new Intent(context, DatabaseUpdateAlarmReceiver.class), 
					0);
			Log.i("SDM", "Setting alarm to fire now and once a day");
			// 1000*60*5 = 300000 ms after boot, then every 1000*60*60*24 = 86400000 ms;
			// ELAPSED_REALTIME does not wake a sleeping device, so a firing may wait until it is
			// awake.
			AlarmManager aM = (AlarmManager)context.getSystemService(
					Context.ALARM_SERVICE);
			
			// Primeira execução em 5 minutos, depois uma vez de 24 em 24h
			aM.setInexactRepeating(
					AlarmManager.ELAPSED_REALTIME, 
					SystemClock.elapsedRealtime() + (1000 * 60 * 5), 
					1000 * 60 * 60 * 24, 
					pIntent);
		}
	}
}
