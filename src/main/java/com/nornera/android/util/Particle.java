/*
 * Pairs a map offset with a weight; ParticleSet treats the weight as a distance, so lower is
 * better. copy builds a new offset from the position and keeps the weight.
 */
package com.nornera.android.util;

public class Particle {

	private LocationOffset position;
	private double weight;

	Particle(LocationOffset offset, double weight) {
		setPosition(offset);
		setWeight(weight);
	}

	public LocationOffset getPosition() {
		return position;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setPosition(LocationOffset position) {
		this.position = position;
	}

	public Particle copy() {
		return new Particle(new LocationOffset(position), getWeight());
	}

	public double getWeight() {
		return weight;
	}

}
