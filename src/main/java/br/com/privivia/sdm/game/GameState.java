/*
 * Holds the serializable state of one round: the current question, a level from 0 to 15, lifeline
 * flags, per-game jumps and end status. Prizes come from a 16-rung ladder. Once the state is
 * marked stopped, further advances raise bonusLevel and prizes become multiples of the top rung.
 * GameController mutates this object and stores it between sessions through Java serialization.
 */
package br.com.privivia.sdm.game;

import java.io.Serializable;

import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;

public class GameState implements Serializable {
	private final static long[] prizeLadder = {
		1000, 2000, 3000, 4000, 5000, 10000, 20000, 30000, 40000, 50000, 100000,
		200000, 300000, 400000, 500000, 1000000
	};
	/**
	 * Maps levels 0 to 15 onto tiers 0 to 3: five levels per tier, with level 15 alone in tier 3.
	 */
	private final static int[] tierByLevel = {
		0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3
	};
	
	private Question question = null;
	
	// Power-ups
	private boolean eliminateAvailable = true;
	private boolean audienceAvailable = true;
	private boolean callAvailable = true;
	
	private int jumpsLeft = 3;
	private int level = 0;
	private boolean stopped = false;
	private int bonusLevel = 0;
	private Category2[] options = null;
	/**
	 * Deserialization restores the saved startTime, so getElapsedTime includes the time the game
	 * spent saved.
	 */
	private long startTime = System.currentTimeMillis();
	private int secondsLimit = 50;
	private int coinCap = 75;
	
	// Null if not ended
	private boolean ended = false;
	/**
	 * ended and endReason are set together by setEndReason; markStopped clears ended but leaves
	 * endReason as it was.
	 */
	private EndReason endReason = null;
	
	public static int getJumpLimit() {
		return 7;
	}
	
	public Question getCurrentQuestion() {
		return question;
	}
	
	public void setJumpsLeft(int jumps) {
		jumpsLeft = jumps;
	}
	
	public void setQuestion(Question question) {
		this.question = question;		
	}
	
	public void setEliminateAvailable(boolean eliminateAvailable) {
		this.eliminateAvailable = eliminateAvailable;
	}
	
	public void setEndReason(EndReason endReason) {
		this.ended = true;
		this.endReason = endReason;
	}
	
	public void setOptions(Category2[] options) {
		this.options = options;
	}
	
	public void setAudienceAvailable(boolean audienceAvailable) {
		this.audienceAvailable = audienceAvailable;
	}
	
	public void setCallAvailable(boolean callAvailable) {
		this.callAvailable = callAvailable;
	}
	
	public boolean isEliminateAvailable() {
		return eliminateAvailable;
	}
	
	public boolean isAudienceAvailable() {
		return audienceAvailable;
	}
	
	public boolean isCallAvailable() {
		return callAvailable;
	}
	
	public int getDifficultyTier() {
		return tierByLevel[level];
	}
	
	/**
	 * Level n, from 1 to 15, pays rung n-1, so level 5 pays 5000; level 0 returns -1. When
	 * stopped, bonus 0 pays the top rung, bonus 1 to 9 pay bonusLevel times 100 times the top
	 * rung, and bonus 10 and up pay (bonusLevel - 9) times 1000 times it. Bonus 3, for example,
	 * gives 300,000,000.
	 */
	public long getCurrentPrize() {
		long prize = -1;
		
		if (level == 0) {
			prize = -1;
		}
		else if (stopped) {
			if (bonusLevel == 0) {
				prize = prizeLadder[15]; 
			}
			else if (bonusLevel < 10) {
				prize = bonusLevel * 100 * prizeLadder[15];
			}
			else {
				int adjBonus = bonusLevel - 10;
				prize = (adjBonus + 1) * 1000 * prizeLadder[15];
			}
		}
		else {
			prize = prizeLadder[level - 1]; 
		}
		
		return prize;
	}
	
	/**
	 * Returns half the current rung while playing, so level 3 gives 1500. It is 0 at level 15 or
	 * when stopped, and -1 before any level.
	 */
	public long getSafePrize() {
		long prize = -1;
		
		if (level == 0) {
			prize = -1;
		}
		else if (level == 15 || stopped) {
			prize = 0;
		}
		else {
			prize = prizeLadder[level - 1] / 2;
		}
		
		return prize;
	}
	
	/**
	 * While playing, returns the rung at index level, which is the next level's prize: level 0
	 * gives 1000. When stopped it uses bonusLevel + 1 with the same formula as getCurrentPrize;
	 * bonus 8 gives 900,000,000.
	 */
	public long getNextPrize() {
		long prize = 0;
		
		if (stopped) {
			int nextBonus = bonusLevel + 1;
			
			if (nextBonus < 10) {
				prize = nextBonus * 100 * prizeLadder[15];
			}
			else {
				nextBonus = nextBonus - 10;
				prize = (nextBonus + 1) * 1000 * prizeLadder[15];
			}
		}
		else {
			prize = prizeLadder[level];
		}
		
		return prize;
	}
	
	/**
	 * A wrong answer or timeout pays the safe prize, and a user stop pays the current prize. Any
	 * other reason, including none, pays the next prize.
	 */
	public long getPrizeForEndReason() {
		long prize = getNextPrize();
		
		if (getEndReason() == EndReason.WRONG_ANSWER || getEndReason() == EndReason.TIME_OUT) {
			prize = getSafePrize();	
		}
		else if (getEndReason() == EndReason.USER_STOPED) {
			prize = getCurrentPrize();
		}
		
		return prize;
	}
	
	/**
	 * Stopped runs raise bonusLevel. Below level 15 the level rises, and reaching 15 removes every
	 * lifeline and all jumps. At 15 the game is marked finished without changing the level.
	 */
	public void advanceLevel() {
		if (stopped) {
			bonusLevel += 1;
		}
		else if (level < 15) {
			level += 1;
			
			if (level == 15) {
				setJumpsLeft(0);
				setEliminateAvailable(false);
				setCallAvailable(false);
				setAudienceAvailable(false);
			}	
		}
		// Advancing past the final level finishes the game
		else if (level == 15) {
			setEndReason(EndReason.GAME_FINISHED);
		}
	}
	
	public int getJumpsLeft() {
		return jumpsLeft;
	}
	
	public boolean hasEnded() {
		return ended;
	}
	
	public EndReason getEndReason() {
		return endReason;
	}
	
	/**
	 * Clears ended, so hasEnded becomes false while endReason keeps its value.
	 */
	public void markStopped() {
		stopped = true;
		ended = false;
	}
	
	public boolean isStopped() {
		return stopped;
	}
	
	public Category2[] getOptions() {
		return this.options;
	}
	
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Restores only the lifelines and per-game jumps; level, question, prizes and end status stay.
	 */
	public void reset() {
		this.jumpsLeft = 3;
		this.audienceAvailable = true;
		this.eliminateAvailable = true;
		this.callAvailable = true;
	}
	
	public int getGuruCoins() {
		return secondsLimit;
	}
	
	/**
	 * Grows secondsLimit by 20% per call, truncated: 50 becomes 60, then 72.
	 */
	public void useGuru() {
		secondsLimit = (int)(secondsLimit + (float) secondsLimit * 0.2f);
	}

	public int getGenieCoins() {
		return coinCap;
	}
	
	/**
	 * Grows coinCap by 20% per call, truncated: 75 becomes 90, then 108.
	 */
	public void useGenie() {
		coinCap = (int)(coinCap + (float) coinCap * 0.2f);
	}
}
