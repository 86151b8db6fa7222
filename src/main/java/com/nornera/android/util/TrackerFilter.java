/*
 * Turns closed hysteresis Samples into side-pocket motion events. Angle-sample lengths drive an
 * owned HysteresisFilter, which hands each closed Sample back to consume; offset samples and ticks
 * feed the open Sample's statistics. consume keeps a window ordered newest first, flags the newest
 * sample after a qualifying dip, and on a flag scores splits between flagged samples. An accepted
 * split emits one or two MotionEvent2 objects to the EventSink and trims the window.
 */
package com.nornera.android.util;

import com.nornera.android.log.LogUtils;
import java.util.LinkedList;

public class TrackerFilter implements FilterListener {

    private static final String TAG = LogUtils.createTag(TrackerFilter.class);

    private final HysteresisFilter filter;
    private final LinkedList<Sample> samples = new LinkedList<Sample>();
    private final EventSink sink;

    private double smoothedOffset;
    private double lastLevel = 0;
    /**
     * Mirrored end time set in emitPockets; a newest sample ending within 0.2 of it gets looser
     * thresholds.
     */
    private double referenceLevel;
    private boolean dualMode = false;
    private final double[][] scoreTable;


    private boolean enabled;

    public TrackerFilter(EventSink sink) {
        this.filter = new HysteresisFilter(this);
        this.sink = sink;
        this.smoothedOffset = -filter.getGravity() / 3;
        scoreTable = new double[20][20];
        enabled = false;
    }

    /**
     * Sets only the newest sample's flag. It is flagged when some older sample, before the next
     * flagged one, is negative, has a time midpoint less than 0.4 earlier, dips below half the
     * smoothed offset and lasts over 0.075, and the newest peak is above 1.5 times that dip (a dip
     * of -2 needs a peak above 3). Near the reference, the multiplier 0.4 relaxes the depth and
     * duration limits.
     */
    private void flagFirstSample() {
        int i = 0;
        double start = samples.getFirst().min;
        double level = (start + samples.getFirst().max) / 2;
        samples.getFirst().flagged = false;

        double multiplier = 1.0;
        if (isNearReference(samples.getFirst())) {
            multiplier = 0.4;
        }

        for (Sample s : samples) {
            if (i > 0) {
                if (s.flagged)
                    break;
                else if (s.isNegative() && (level - (s.min + s.max) / 2) < 0.4
                        && s.value < (smoothedOffset * multiplier/2)
                        && (samples.getFirst().value > -1.5 * s.value)
                        && s.range() > 0.075 * multiplier
                        ) {
                    samples.getFirst().flagged = true;
                }
            }
            i++;
        }
    }

    /**
     * Weight 0.1 on qualifying negative peaks: a running value of -3.27 and a peak of -2 give
     * -3.143.
     */
    private void smoothOffset(final Sample current) {
        if (current.value < 0 && current.range() > 0.075) {
            smoothedOffset = 0.9 * smoothedOffset + 0.1 * current.value;
        }
    }

    /**
     * Keeps the newest sample through the next flagged one and recycles the rest; with flags at
     * indexes 0 and 3 of six samples, four remain. With no other flag, nothing is removed.
     */
    private void trimSamples() {
        int keep = 0;
        for (Sample s : samples) {
            if (keep != 0 && s.flagged) {
                break;
            }
            keep++;
        }
        int i = samples.size() - 1;
        while (i > keep) {
            samples.removeLast().recycle();
            i--;
        }
    }


    private boolean isNearReference(final Sample s)
    {
        return (Math.abs(s.max - referenceLevel) < 0.2) ;
    }


    /**
     * Edit-distance style alignment of the newer samples 0..begin-1 against the older samples
     * begin..end-1. Skipping a sample costs weightOf, and a pair whose older start lies 0.6 to 1.6
     * earlier may instead be matched at pairScore. Dividing by m, the cost of skipping everything,
     * gives 0 when no match helps and close to 1 when matches are cheap.
     */
    double scoreSegment(final int begin, final int end) {

        double[][] dp;

        final Sample[] ss = new Sample[end];

        int i = 0;
        for (Sample s :samples)
        {
            if (i >= end)
                break;
            ss[i]=s;
            ++i;
        }

        // Larger tables are allocated fresh so the shared 20x20 table is never overrun.
        if (begin + 1 > 20 || end - begin + 1 > 20) {
            dp = new double[begin + 1][end - begin + 1];
        }
        else
            dp = scoreTable;

        double ans = 0;

        dp[begin][end - begin] = 0;
        for (int j = end-1; j >= begin; j--) {
            dp[begin][j - begin] = dp[begin][j - begin + 1] + weightOf(ss[j]);
        }
        for (int j = begin-1; j >= 0; j--) {
            dp[j][end - begin] = dp[j+1][end - begin] + weightOf(ss[j]);
        }

        // Example with one sample per side, durations 0.6 and 0.4 and equal peaks: m = -16 and
        // pairScore = -0.08, so dp[0][0] = -0.08 and the result is 0.995.
        double m = dp[0][end - begin] + dp[begin][0];

        for (int j = begin-1; j >= 0; j--) {
            for (int k = end-1; k >= begin; k--) {
                dp[j][k - begin] = Math.max(
                        dp[j+1][k - begin] + weightOf(ss[j]),
                        dp[j][k - begin+1] + weightOf(ss[k]));

                // check if we can actually match these samples together
                if (ss[k].min < ss[j].min - 0.6
                        && ss[k].min > ss[j].min - 1.6 ) {
                    dp[j][k - begin] = Math.max(dp[j][k - begin], pairScore(ss[j], ss[k])
                            + dp[j+1][k - begin +1]);
                }
            }
        }


        ans =  1 - dp[0][0]/m;

        return ans;

    }

    /**
     * Never positive. Opposite-signed peaks cost as much as skipping both; otherwise the squared
     * relative differences of duration and peak are scaled by the mean duration. Two zero-length
     * samples score 0.
     */
    public double pairScore(Sample s1, Sample s2) {
        if (s1.value < 0 && s2.value > 0 || s1.value > 0 && s2.value < 0) {
            return weightOf(s1) + weightOf(s2);
        }

        double m = (s1.range() + s2.range()) / 2;
        if (m == 0)
            return 0;

        double r = (s1.range() - s2.range()) / m;
        double vs_ = 0;
        if (s1.value != 0 || s2.value != 0)
            vs_ = (s1.value - s2.value) / (s1.value + s2.value) * 2;

        return -(vs_* vs_ * 1.0 + r*r*1.0)*m ;
    }

    /**
     * After a split is accepted, the flagged newest sample opens group 1 and the next flagged
     * sample opens group 2. Each group's statistics, bounds, peaks and offset sums are merged.
     * Group 2 is emitted first, and only in dual mode.
     */
    public void emitPockets()
    {
        if (selectBestSegment()<0)
            return;
        LineStats line2s = null, line1s = LineStats.obtain();
        Sample s1 = null, s2 = null;

        if (dualMode)
            line2s = LineStats.obtain();
        double min1 = Double.POSITIVE_INFINITY,
               min2 = Double.POSITIVE_INFINITY,
                max1 = Double.NEGATIVE_INFINITY,
                max2 = Double.NEGATIVE_INFINITY,
                vmax1 = 0, vmax2 = 0, vmin1 = 0, vmin2 = 0, sum1 = 0, sum2 = 0;
        int count1 = 0, count2 = 0, d = 0;
        RunningAverage point1s = RunningAverage.obtain(), point2s = null;
        if (dualMode) {
            point2s = RunningAverage.obtain();
        }

        for (Sample s : samples) {
            if (s.flagged) {
                d++;

            }

            if (d == 1) {
                // Ends up as the last group-1 sample's end time mirrored about the newest sample's
                // end time.
                referenceLevel = samples.getFirst().max + samples.getFirst().max - s.max;

                point1s.merge(s.pointStats);
                line1s.merge(s.lineStats);

                min1 = Math.min(min1, s.min);
                max1 = Math.max(max1, s.max);
                vmax1 = Math.max(vmax1, s.value);
                vmin1 = Math.min(vmin1, s.value);
                sum1 += s.sum;
                count1 += s.count;
                if (s1 == null && s.value < 0)
                    s1 = s;

            }
            else if (d == 2) {

                if (!dualMode)
                    break;

                line2s.merge(s.lineStats);
                point2s.merge(s.pointStats);

                min2 = Math.min(min2, s.min);
                max2 = Math.max(max2, s.max);
                vmax2 = Math.max(vmax2, s.value);
                vmin2 = Math.min(vmin2, s.value);
                sum2 += s.sum;
                count2 += s.count;
                if (s2 == null && s.value < 0)
                    s2 = s;
            }
        }

        if (dualMode) {
            emitEvent(line2s, s2, min2, max2, vmax2, vmin2, sum2 / count2, point2s);
            line2s.recycle();
            point2s.recycle();
        }

        emitEvent(line1s, s1, min1, max1, vmax1, vmin1, sum1 / count1, point1s);
        line1s.recycle();
        point1s.recycle();


        trimSamples();
    }

    @Override
    public void onTick(final double blah) {
        filter.onTick(blah);
    }

    @Override
    public void onOffsetSample(final double t, final double offset) {
        filter.onPairSample(t, offset);
    }

    @Override
    public void onAngleSample(final double t, final Vector3 angle) {
        filter.onSample(t, angle.length());
    }

    @Override
    public void onStatus(Vector3 status) {
    }

    /**
     * Each closed sample joins the window here and is recycled whenever it is later dropped.
     */
    @Override
    public void consume(final Sample sample) {
        smoothOffset(sample);
        samples.addFirst(sample);

        flagFirstSample();


        /**
         * Trim samples that are too old
         */
        while (samples.getLast().min < samples.getFirst().min - 4) {
            samples.removeLast().recycle();
        }

        while (samples.size() > 3 && !samples.getLast().flagged)
            samples.removeLast().recycle();


        // emitEvent uses the sink without checking it, so this guard is required.
        if (sink != null && samples.getFirst().flagged) {
            emitPockets();
        }
    }

    /**
     * When enabled is set, the merged line direction is flipped if it points the same way as the
     * first negative sample's own displacement, and its angle is stored. The span max - min goes
     * in the end position, pmax and pmin become max and min, center becomes value, and the tick
     * average becomes duration.
     */
    void emitEvent(final LineStats l, Sample s, final double min, final double max, final double pmax, final double pmin, final double center, final RunningAverage point_r) {

        MotionEvent2 e;

        if (enabled) {
            Vector2 unit = l.direction();

            Vector2 back = s.lineStats.displacement();
            if (back.dot(unit) > 0) {
                Vector2 oldUnit = unit;
                unit = oldUnit.scale(-1);
                oldUnit.recycle();
            }
            back.recycle();



            e = new MotionEvent2(
                    MotionProtos.MotionType.SIDE_POCKET,
                    unit.angle(), min, max - min, pmax, pmin, center, point_r.average());


            unit.recycle();
        } else {
            e = new MotionEvent2(
                    MotionProtos.MotionType.SIDE_POCKET,
                    min, max - min, pmax, pmin, center, point_r.average());

        }

        sink.accept(e);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }




    /**
     * Scores every pair of flagged samples after the newest as the bounds of an older segment. It
     * accepts the best score above 0.9 (0.855 near the reference) and clears the flags between the
     * newest sample and that segment's begin, so emitPockets groups at that boundary. Otherwise it
     * returns -1.
     */
    double selectBestSegment() {
        int i = 0, best_begin = 0;

        double ans, max_score_ = 0;
        for (Sample s : samples) {
            if (i > 0 && s.flagged) {
                int k = 0;
                for (Sample s2 : samples) {
                    if (k > i && s2.flagged) {
                        ans = scoreSegment(i, k);
                        if (max_score_ < ans) {
                            best_begin = i;
                            max_score_ = ans;
                        }
                    }
                    k++;
                }
            }
            i++;
        }

        if (max_score_ > 0.9*(isNearReference(samples.getFirst()) ? 0.95 : 1.0))
        {
            int k = 0;
            for (Sample s : samples) {
                if (k >= 1 && k < best_begin)
                    s.flagged = false;
                k++;
            }

            // Dual mode is off when the boundary sample ends at the time stored as newest at the
            // last accepted split.
            dualMode = lastLevel != samples.get(best_begin).max;
            lastLevel = samples.getFirst().max;

            return max_score_;
        }

        return -1;
    }

    public double weightOf(Sample s_test)
    {
        return -2*s_test.range() * 8;
    }
}
