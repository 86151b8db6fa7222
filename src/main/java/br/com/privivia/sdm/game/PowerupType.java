/*
 * Bonus kinds that GameController.drawBonus picks with about one-third chance each.
 */
package br.com.privivia.sdm.game;

public enum PowerupType {
	CORRECT_ANSWER,
	HELP_RESTORE,
	LEVEL_JUMP,
}
