package com.nornera.android.util;

/**
 * Accumulates 2d samples and computes their mean, covariance matrix and principal axis
 * by principal component analysis.
 *
 * @see Vector2
 */
public class Regression
{

    /**
     * Only running sums are kept, so samples cannot be removed one by one and merge is plain
     * addition.
     */
    private double sumX;
    private double sumXSquared;
    private double sumY;
    private double sumYSquared;
    private double sumXY;
    private int count;

    protected Regression()
    {
        reset();
    }

    /**
     * Computes the eigenvector with given eigenvalue.
     *
     * @param matrix The covariance matrix.
     * @param value  The eigenvalue.
     * @return The computed eigenvector.
     */
    static Vector2 eigenvector(double[] matrix, double value)
    {
        // Solves (M - value*I) v = 0 with the row of larger norm, since the other may be near
        // zero; v = (q, -p) is orthogonal to row (p, q). Example: [[2,0],[0,1]] with value 2 gives
        // (-1, 0).
        double a = matrix[0] - value;
        double b = matrix[1];
        double c = matrix[2];
        double d = matrix[3] - value;

        if (c * c + d * d > a * a + b * b) {
            a = c;
            b = d;
        }

        return new Vector2(b, -a).normalize();
    }

    /**
     * Computes the eigenvalues for given symmetric covariance matrix.
     *
     * @param matrix The covariance matrix.
     * @return The eigenvalues in an array, the smaller one first.
     */
    static double[] eigenvalues(double[] matrix)
    {
        double m = (matrix[0] + matrix[3]) / 2;
        // d is (trace/2) squared minus the determinant. Example: [[2,0],[0,1]] gives m = 1.5, d =
        // 0.25, eigenvalues 1 and 2.
        double d = m * m - (matrix[0] * matrix[3] - matrix[1] * matrix[2]);

        double l1 = m - Math.sqrt(d);
        double l2 = m + Math.sqrt(d);

        return new double[]{l1, l2};
    }

    public static Regression obtain()
    {
        // A pooled instance may hold old sums, so obtain resets it. Pair with recycle, and stop
        // using an instance once recycled.
        final Regression obj = RegressionPool.getPool().poll();
        obj.reset();
        return obj;
    }

    public void recycle()
    {
        RegressionPool.getPool().offer(this);
    }

    /**
     * Add the 2d record (x,y) to the model.
     *
     * @param x The x of the record.
     * @param y The y of the record.
     */
    public void addSample(double x, double y)
    {
        sumX += x;
        sumXSquared += x * x;

        sumY += y;
        sumYSquared += y * y;

        sumXY += x * y;

        count++;
    }

    /**
     * Merge another Regression into this one
     */
    public void merge(Regression from)
    {
        sumX += from.sumX;
        sumXSquared += from.sumXSquared;

        sumY += from.sumY;
        sumYSquared += from.sumYSquared;

        sumXY += from.sumXY;

        count += from.count;
    }

    /**
     * Resets the model so that record must be re-sent.
     */
    public void reset()
    {
        sumX = 0L;
        sumXSquared = 0L;

        sumY = 0L;
        sumYSquared = 0L;

        sumXY = 0L;

        count = 0;
    }

    /**
     * Returns the mean of the added data.
     *
     * @return A vector of the mean.
     */
    public Vector2 mean()
    {
        // With no samples count is 0 and both components are NaN.
        return Vector2.of(sumX / count, sumY / count);
    }

    /**
     * Returns the covariance of the added data.
     *
     * @return A 2x2 representation of the covariance matrix.
     */
    public double[] covarianceMatrix()
    {
        final double meanX = (double) sumX / count;
        final double meanY = (double) sumY / count;

        // Sum of squared deviations, not divided by count; samples x = 1 and x = 3 give 10 - 2*4*2
        // + 4*2 = 2. The scale leaves eigenvectors unchanged.
        final double a = sumXSquared - 2 * sumX * meanX + meanX * meanX * count;
        final double b = sumXY - sumX * meanY - sumY * meanX + meanX * meanY * count;
        final double d = sumYSquared - 2 * sumY * meanY + meanY * meanY * count;
        final double c = b;

        return new double[]{a, b, c, d};
    }

    /**
     * Compute the principal axis of the covariance matrix using eigen operations.
     *
     * @return The computed principal axis as a {@link Vector2}.
     */
    public Vector2 principalAxis()
    {
        double[] covMatrix = covarianceMatrix();

        double[] eigenvalues = eigenvalues(covMatrix);

        Vector2 principalAxis;

        // The larger eigenvalue comes last, so this is the direction of greatest spread.
        principalAxis = eigenvector(covMatrix, eigenvalues[eigenvalues.length - 1]);

        return principalAxis;
    }

}
