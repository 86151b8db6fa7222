// Stand-in for BaseGameUtils' BaseGameActivity: a local Play Games sign-in, signed out until the user signs in.
package com.google.example.games.basegameutils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * An activity with a games client. Once the user has signed in, every activity that starts
 * afterwards connects again on its own, until signOut(); the choice is kept in the app's
 * preferences, so it also outlives the process.
 */
public abstract class BaseGameActivity extends FragmentActivity {

	private static final String PREFS_NAME = "basegameutils";

	private static final String KEY_SIGNED_IN = "signed_in";

	private GoogleApiClient apiClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this).build();
	}

	/** Connects when the user has signed in before and tells the subclass either way. */
	@Override
	protected void onStart() {
		super.onStart();
		if (getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SIGNED_IN, false)) {
			apiClient.connect();
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	protected GoogleApiClient getApiClient() {
		return apiClient;
	}

	protected boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	protected void beginUserInitiatedSignIn() {
		setSignedIn(true);
		apiClient.connect();
		onSignInSucceeded();
	}

	protected void signOut() {
		setSignedIn(false);
		apiClient.disconnect();
	}

	private void setSignedIn(boolean signedIn) {
		getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SIGNED_IN, signedIn).commit();
	}

	/** The player is signed out: at start, before the user has signed in. */
	public abstract void onSignInFailed();

	/** The client is connected: at start once the user has signed in, and on each sign-in. */
	public abstract void onSignInSucceeded();
}
