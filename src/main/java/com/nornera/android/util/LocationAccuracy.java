package com.nornera.android.util;

/**
 * Supported {@link LocationAccuracy} types, ordered by priority.
 */
public enum LocationAccuracy
{
    POWER_SAVING(0, true),

    /**
     * Used when no {@link LocationAccuracy} is given.
     */
    COARSE(1, true),

    CROWDSOURCING(2, true),

    FINE(3, true),

    SMART_TRACKING(4, true);

    /**
     * Each priority must match its case in merge's switch; a new constant needs both updated.
     */
    private int priority;

    private boolean enabled;

    /**
     * @param priority     The priority used when merging accuracies.
     * @param defaultValue The enabled state of this accuracy.
     */
    LocationAccuracy(int priority, boolean defaultValue)
    {
        this.priority = priority;
        this.enabled = defaultValue;
    }

    /**
     * Merge possible LocationAccuracy combinations. Example: {@code COARSE} is combined with {@code FINE} results in {@code FINE}.
     *
     * @param first The first provider to merge.
     * @param other The second provider to merge.
     * @return Result of LocationAccuracies merging; {@code other} if {@code first} is null.
     */
    public static LocationAccuracy merge(LocationAccuracy first, LocationAccuracy other)
    {
        // Returns null when both arguments are null.
        if (first == null) {
            return other;
        }

        if (other == null) {
            return first;
        }

        // The higher priority wins. Example: POWER_SAVING (0) with CROWDSOURCING (2) gives 2,
        // CROWDSOURCING.
        int priority = Math.max(first.priority, other.priority);

        switch (priority) {
            case 0:
                return POWER_SAVING;
            case 1:
                return COARSE;
            case 2:
                return CROWDSOURCING;
            case 3:
                return FINE;
            case 4:
                return SMART_TRACKING;
        }

        // Reached only for a priority outside 0 to 4.
        return null;
    }

    @Override
    public String toString()
    {
        switch (this) {
            case POWER_SAVING:
                return "Power Saving";
            case COARSE:
                return "Coarse";
            case CROWDSOURCING:
                return "CrowdSourcing";
            case FINE:
                return "Fine";
            case SMART_TRACKING:
                return "SmartTracking";
            default:
                return null;
        }
    }
}
