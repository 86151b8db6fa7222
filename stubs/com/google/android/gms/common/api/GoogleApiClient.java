// Stand-in for Google Play services' GoogleApiClient: signs one player in locally, with no Google service behind it.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A client for the stand-in games services. connect() signs the builder's account in at once, so
 * the client is never seen connecting.
 */
public class GoogleApiClient {

	public static final class Builder {
		private String accountName = "player";

		public Builder(Context context) {
		}

		public Builder setAccountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(accountName);
		}
	}

	private final String accountName;
	private volatile boolean connected = false;

	private GoogleApiClient(String accountName) {
		this.accountName = accountName;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return false;
	}

	/** The signed-in player, under whom the stand-in services keep their data. */
	public String getAccountName() {
		return accountName;
	}
}
