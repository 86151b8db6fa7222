/*
 * Holds two ints, x and y, set at construction.
 */
package br.com.privivia.sdm.presentation.gameplay;

public class Range {
	int x;
	int y;

	Range(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
