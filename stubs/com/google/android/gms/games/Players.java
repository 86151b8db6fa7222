// Stand-in for Play Games' players service: the signed-in player is the client's account.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {

	public Player getCurrentPlayer(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return new Player(client.getAccountName());
	}
}
