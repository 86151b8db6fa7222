/*
 * Reasons a game ends; GameState uses them to choose the prize.
 */
package br.com.privivia.sdm.game;

public enum EndReason {
	USER_STOPED,
	CORRECT_ANSWER,
	WRONG_ANSWER,
	GAME_FINISHED,
	TIME_OUT,
}
