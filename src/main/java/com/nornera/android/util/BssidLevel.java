package com.nornera.android.util;

/**
 * Pairs an access point MAC with a signal level. Ordering, equality and hash use the MAC alone, so
 * two readings of one access point with different levels are equal.
 */
public class BssidLevel implements Comparable
{

    private final long macAddress;
    private final int level;

    /**
     * Create a new BssidLevel with the given bssid and level value.
     *
     * @param bssid The access point's Bssid.
     * @param level The signal level.
     */
    public BssidLevel(String bssid, int level)
    {
        // A string shorter than six characters parses to 0, so all such entries share MAC 0 and
        // compare equal.
        macAddress = MacAddressUtils.parseMacAddress(bssid);
        this.level = level;
    }

    /**
     * Creates a {@link BssidLevel} object from a given WifiScanResult.
     *
     * @param result The WifiScanResult a scan result.
     * @return A newly BssidLevel for the given scan result.
     */
    public static BssidLevel fromScanResult(WifiScanResult result)
    {
        return new BssidLevel(result.getBssid(), result.getLevel());
    }

    /**
     * Compared by MAC address
     */
    public int compareByMac(BssidLevel another)
    {
        // Parsed MAC values use at most 48 bits and are never negative, so the subtraction cannot
        // overflow a long; signum keeps the result within int.
        return Long.signum(macAddress - another.macAddress);
    }

    public BssidLevelProto toProto()
    {
        return BssidLevelProto.newBuilder()
                .setMacAddress(macAddress)
                .setLevel(level)
                .build();
    }

    /**
     * Compares this object to the specified object to determine their relative order.
     *
     * @param o the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another}; a
     * positive integer if this instance is greater than {@code another}; 0 if this instance has the
     * same order as {@code another}.
     * @throws ClassCastException if {@code another} cannot be converted into something comparable
     *                            to {@code this} instance.
     */
    @Override
    public int compareTo(Object o)
    {
        // Raw Comparable: a non-BssidLevel argument throws ClassCastException from the cast.
        return compareByMac((BssidLevel) o);
    }

    /**
     * Compares this object with the specified object and indicates if they are equal. In order to
     * be equal, {@code o} must represent the same object as this instance using a class-specific
     * comparison. The general contract for the {@code equals} and {@link #hashCode} methods is
     * that if {@code equals} returns {@code true} for any two objects, then
     * {@code hashCode} must return the same value for these objects.
     * <p/>
     * <p>This {@code equals} method implements an equivalence relation on non-null object
     * references:
     * <ul>
     * <li>It is <i>reflexive</i>: for any non-null reference value {@code x}, {@code x.equals(x)}
     * should return {@code true}.
     * <li>It is <i>symmetric</i>: for any non-null reference values {@code x} and {@code y},
     * {@code x.equals(y)} should return {@code true} if and only if {@code y.equals(x)} returns
     * {@code true}.
     * <li>It is <i>transitive</i>: for any non-null reference values {@code x}, {@code y}, and
     * {@code z}, if {@code x.equals(y)} returns {@code true} and {@code y.equals(z)} returns {@code
     * true}, then {@code x.equals(z)} should return {@code true}.
     * <li>It is <i>consistent</i>: for any non-null reference values {@code x} and {@code y}, multiple
     * invocations of {@code x.equals(y)} consistently return {@code true} or consistently return
     * {@code false}.
     * <li>For any non-null reference value {@code x}, {@code x.equals(null)} should return {@code
     * false}.
     * </ul>
     * <p/>
     * <p>An equivalence relation partitions the elements it operates on into <i>equivalence
     * classes</i>; all the members of an equivalence class are equal to each other. Members of an
     * equivalence class are substitutable for each other, at least for some purposes.
     *
     * @param o the object to compare this instance with.
     * @return {@code true} if the specified object is equal to this {@code Object}; {@code false}
     * otherwise.
     * @see #hashCode
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof BssidLevel)) return false;
        BssidLevel other = (BssidLevel) o;
        // Equal exactly when the MAC values match, the same case in which compareByMac returns 0.
        return Long.signum(this.macAddress - other.macAddress) == 0;
    }

    /**
     * Returns an integer hash code for this object. By contract, any two objects for which {@link
     * #equals} returns {@code true} must return the same hash code value. This means that subclasses
     * of {@code Object} usually override both methods or neither method.
     * <p/>
     * <p>Note that hash values must not change over time unless information used in equals
     * comparisons also changes.
     *
     * @return this object's hash code.
     * @see #equals
     */
    @Override
    public int hashCode()
    {
        // Folds the 64-bit MAC into an int as Long.hashCode does, plus 31; it depends only on the
        // MAC, so it agrees with equals.
        return 31 + ((int) (this.macAddress ^ (this.macAddress >>> 32)));
    }

    /**
     * Returns a string containing a concise, human-readable description of this object.
     *
     * @return a printable representation of this object.
     */
    @Override
    public String toString()
    {
        return MacAddressUtils.formatMacAddress(macAddress)
                + " (" + level + ')';
    }
}
