/*
 * Weights are distances, so lower is better and infinity rules a particle out. reset scatters 1000
 * particles around a position; update blends each particle's distance to a fix into its weight,
 * then resamples; move shifts every particle by a noisy step and rules out those whose start and
 * end pixels lie in different rooms. After each call the estimate is the mean of the particles
 * within 1.2 times the best weight.
 */
package com.nornera.android.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

class ParticleSet implements ParticleFilter {
	/**
	 * Multiplied by π this gives the golden angle, about 2.40 radians.
	 */
	private static final double GOLDEN_ANGLE = 3.0 - Math.sqrt(5.0);

	private MapState motionState;

	private List<Particle> particles = new Vector<Particle>();
	private final Comparator<Particle> comparator = new WeightComparator();

	private LocationOffset estimate;
	private final DrawableRasterizer rasterizer;

	public ParticleSet(MapState motionState, DrawableRasterizer rasterizer) {
		this.rasterizer = rasterizer;
		this.motionState = motionState;
	}

	private List<Particle> resample(int nParticles) {
		// Keeps at most the 50 lightest particles; totalParticles is that count, so the cluster
		// shares add up to at most nParticles.
		particles = topParticles(particles, 50);
		final int totalParticles = particles.size();
		final List<Integer> weights = new ArrayList<Integer>();
		particles = clusterParticles(particles, weights);
		List<Particle> newParticles = new ArrayList<Particle>();
		for (int i = 0; i < particles.size(); ++i) {
			Particle p = particles.get(i);

			// Shares follow cluster size: 10 of 50 survivors with nParticles 1000 gives 200, and
			// because (n + 1) / 4 is integer division, the radius is sqrt(50) ≈ 7.07 scaled by the
			// map.
			int n = weights.get(i) * nParticles / totalParticles;
			final double radius = motionState.scaleDistance(Math.sqrt((n + 1) / 4));
			spawnParticles(p.getPosition(), radius, n, newParticles);

		}
		return newParticles;
	}

	/**
	 * Replaces the particles in each one-unit cell with one zero-weight particle at their mean,
	 * anchored at the lowest x and y; weights receives each cell's member count in the same order.
	 */
	private List<Particle> clusterParticles(List<Particle> particles, List<Integer> weights) {
		if (particles.size() > 0) {
			final float cellSize = (float) motionState.scaleDistance(1f);
			final Particle origin = particles.get(0).copy();
			final LocationOffset position = origin.getPosition();

			position.setX(Float.MAX_VALUE);
			position.setY(Float.MAX_VALUE);
			for (Particle p : particles) {
				position.setX(Math.min(position.getX(), p.getPosition().getX()));
				position.setY(Math.min(position.getY(), p.getPosition().getY()));
			}

			CellComparator cellComparator = new CellComparator(origin, cellSize);
			// sort first by cell...
			Collections.sort(particles, cellComparator);

			int i = particles.size() - 1;
			int n = 0;
			float x = 0;
			float y = 0;

			List<Particle> clusters = new ArrayList<Particle>();

			int levelCode = position.getLevelCode();
			double upperRoomWidthSll = position.getUpperRoomWidth();
			double upperRoomHeightSll = position.getUpperRoomHeight();

			while (i >= 0) {
				x += particles.get(i).getPosition().getX();
				y += particles.get(i).getPosition().getY();
				++n;
				// Sorting keeps each cell's members adjacent, so a cluster closes at the list
				// start or when the previous particle lies in another cell.
				if (i == 0 || cellComparator.compareCell(particles.get(i), particles.get(i - 1)) != 0) {
					LocationOffset locationOffset = new LocationOffset(x / n, y / n, levelCode, upperRoomWidthSll, upperRoomHeightSll);
					Particle sp = new Particle(locationOffset, 0);
					clusters.add(sp);
					weights.add(n);
					n = 0;
					x = 0;
					y = 0;
				}
				i--;
			}
			particles = clusters;
		}
		return particles;
	}

	private boolean sameCell(int c0, int c1) {
		// Two zeros mean both points are off the bitmap and never count as one cell. Otherwise,
		// equal colors count as one cell, and so does either side having the common-area color
		// DEFAULT_COLOR. That color is also returned everywhere before any render.
		return (c0 != 0 || c1 != 0) && (c0 == c1 || c0 == DrawableRasterizer.DEFAULT_COLOR || c1 == DrawableRasterizer.DEFAULT_COLOR);
	}

	private Vector2 perturb(Vector2 direction) {
		double transitionNoise = 0.2;
		double rotationNoise = Math.PI / 10; // radians
		Vector2 result = direction.copy();
		// Scales the step by a factor in [0.8, 1.2) and turns it by an angle in [-π/10, π/10).
		result.scaleInPlace(1 - transitionNoise + 2 * Math.random() * transitionNoise);
		result.rotate(Math.PI * Math.random() / 5 - rotationNoise);
		return result;
	}

	private void updateEstimate() {
		if (particles.size() == 0) {
			return;
		}

		// Ascending order puts the best particle first. After update every particle weighs 0, so
		// all of them are averaged.
		sortParticles(particles);
		LocationOffset sum = new LocationOffset(0, 0, particles.get(0).getPosition().getLevelCode(), particles.get(0).getPosition().getUpperRoomWidth(), particles.get(0).getPosition().getUpperRoomHeight());
		double maxRatio = 1.2;
		int i = 0;
		while (i < particles.size() && particles.get(i).getWeight() <= maxRatio * particles.get(0).getWeight()) {
			sum.setX(sum.getX() + particles.get(i).getPosition().getX());
			sum.setY(sum.getY() + particles.get(i).getPosition().getY());
			++i;
		}
		sum.setX(sum.getX() / i);
		sum.setY(sum.getY() / i);
		estimate = sum;
	}

	public int spawnParticles(LocationOffset position, double radius, int nParticles, List<Particle> particles) {
		int initialSize = particles.size();
		// Particle i lies at sqrt(i / n) times radius and i golden angles round, giving even
		// density with particle 0 at the centre; each gets weight 0.
		for (double i = 0; i < nParticles; i++) {
			final double r = Math.sqrt(i / nParticles) * radius;
			final double theta = Math.PI * i * GOLDEN_ANGLE;
			final float x = (float) (position.getX() + (r * Math.cos(theta)));
			final float y = (float) (position.getY() + (r * Math.sin(theta)));
			final int levelCode = position.getLevelCode();
			LocationOffset locationOffset = new LocationOffset(x, y, levelCode);
			Particle particle = new Particle(locationOffset, 0);
			particles.add(particle);
		}
		return particles.size() - initialSize;
	}

	@Override
	public LocationOffset getEstimate() {
		return estimate;
	}

	public List<Particle> topParticles(List<Particle> list, int nbParticles) {
		sortParticles(list);

		List<Particle> limitedList = list.subList(0, Math.min(nbParticles, list.size()));
		// Trailing infinite weights are dropped, but index 0 is always kept.
		for (int i = limitedList.size() - 1; i > 0; i--) {
			if (limitedList.get(i).getWeight() == Double.POSITIVE_INFINITY) {
				limitedList.remove(i);
			} else {
				break;
			}
		}
		return limitedList;
	}

	static class WeightComparator implements Serializable, Comparator {
		public int compareWeight(Particle p1, Particle p2) {
			return p1.getWeight() != p2.getWeight() ? (p1.getWeight() < p2.getWeight() ? -1 : 1) : 0;
		}

		public int compare(Object p1, Object p2) {
			return compareWeight((Particle) p1, (Particle) p2);
		}
	}

	static class CellComparator implements Serializable, Comparator {
		private Particle origin;
		private float cellSize;

		public CellComparator(Particle origin, float cellsize) {
			super();
			this.origin = origin;
			cellSize = cellsize;
		}

		public int compareCell(Particle p1, Particle p2) {
			// Cell indices truncate the offset from the origin: with cellSize 2 and origin (0, 0),
			// a particle at (3.5, 1) falls in cell (1, 0). Cells are ordered by x index, then by
			// y.
			final int x1 = (int) ((p1.getPosition().getX() - origin.getPosition().getX()) / cellSize);
			final int y1 = (int) ((p1.getPosition().getY() - origin.getPosition().getY()) / cellSize);
			final int x2 = (int) ((p2.getPosition().getX() - origin.getPosition().getX()) / cellSize);
			final int y2 = (int) ((p2.getPosition().getY() - origin.getPosition().getY()) / cellSize);
			return x1 == x2 && y1 == y2 ? 0 : x1 == x2 ? (y1 >= y2 ? 1 : -1) : (x1 >= x2 ? 1 : -1);
		}

		public int compare(Object p1, Object p2) {
			return compareCell((Particle) p1, (Particle) p2);
		}
	}

	@Override
	public void setMotionState(MapState motionState) {
		this.motionState = motionState;
	}

	@Override
	public void update(LocationOffset locationOffset) {
		double minDistance = Double.POSITIVE_INFINITY;
		boolean initializing = true;
		for (Particle p : particles) {
			initializing &= p.getWeight() == Double.POSITIVE_INFINITY;
			minDistance = Math.min(minDistance, p.getPosition().distanceTo(locationOffset));
		}

		// When the fix is more than 10 scaled units from every particle, or all are ruled out,
		// weights restart as plain distances; otherwise the new distance counts for 30 percent.
		if (minDistance > motionState.scaleDistance(10) || initializing) {
			// reset
			for (Particle p : particles) {
				p.setWeight(p.getPosition().distanceTo(locationOffset));
			}
		} else {
			for (Particle p : particles) {
				p.setWeight(0.7 * p.getWeight() + 0.3 * p.getPosition().distanceTo(locationOffset));
			}
		}

		particles = resample(1_000);

		updateEstimate();
	}

	@Override
	public void reset(LocationOffset pos, double accuracy) {
		particles.clear();
		// The spawn radius is capped at 15 map-scale units, and each particle is weighted by its
		// distance from pos.
		spawnParticles(pos, Math.min(accuracy, 15 * motionState.getMapScale()), 1_000, particles);
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).setWeight(pos.distanceTo(particles.get(i).getPosition()));
		}

		updateEstimate();
	}

	@Override
	public void move(Vector2 trajectory) {
		List<Particle> newParticles = new Vector<Particle>();
		for (Particle particle : particles) {
			LocationOffset moved = new LocationOffset(particle.getPosition());
			Particle newParticle = new Particle(moved.translate(perturb(trajectory)), particle.getWeight());

			int startColor, endColor;

			startColor = rasterizer.getPixelColor(particle.getPosition().getX(), particle.getPosition().getY());
			endColor = rasterizer.getPixelColor(newParticle.getPosition().getX(), newParticle.getPosition().getY());

			newParticles.add(newParticle);

			// Weights carry over unless the step crosses between rooms; infinity then makes
			// resampling drop the particle unless no finite particle is left.
			if (!sameCell(startColor, endColor)) {
				newParticle.setWeight(Double.POSITIVE_INFINITY);
			}
		}
		setParticles(newParticles);
		updateEstimate();
	}

	public void sortParticles(List<Particle> list) {
		Collections.sort(list, comparator);
	}

	@Override
	public MapState getMotionState() {
		return motionState;
	}

	public void setParticles(List<Particle> particles) {
		this.particles = particles;
	}

}
