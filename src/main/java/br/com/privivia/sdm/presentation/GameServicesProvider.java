package br.com.privivia.sdm.presentation;

import com.google.android.gms.common.api.GoogleApiClient;

import br.com.privivia.sdm.game.ui.SoundPlayer;

/**
 * Gives access to the shared sound player and the game services API client.
 */
public interface GameServicesProvider {

	/**
	 * Obtain the sound manager
	 * 
	 * @return the sound manager
	 */
	SoundPlayer getSoundPlayer();

	/**
	 * Returns the Google Play Services Api client
	 * 
	 * @return the Google Play Services Api client
	 */
	GoogleApiClient getApiClient();
}
