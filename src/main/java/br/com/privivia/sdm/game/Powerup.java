/*
 * Result of a bonus draw: its kind and a count.
 */
package br.com.privivia.sdm.game;

import java.io.Serializable;

public class Powerup implements Serializable {
	public PowerupType type = null;
	public int value = 0;
}
