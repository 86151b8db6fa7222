package com.nornera.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiScanSnapshot
{

    private final long timestamp;
    private final BssidLevel[] bssidLevels;

    /**
     * Creates a wifi scan snapshot.
     *
     * @param timestamp  The time value of this scan.
     * @param bssidLevel The found wifi and the signal strengths measured.
     */
    public WifiScanSnapshot(long timestamp, BssidLevel[] bssidLevel)
    {
        this.timestamp = timestamp;
        // The array is stored as given, not copied, so the caller's array and this snapshot share
        // entries.
        this.bssidLevels = bssidLevel;
    }

    /**
     * Creates a WifiScanSnapshot object from scan results, sorted by MAC address.
     */
    public static WifiScanSnapshot fromScanResults(List<WifiScanResult> results, long timestamp)
    {
        // One entry per scan result, so duplicate BSSIDs in the input stay as separate entries.
        BssidLevel[] bssidLevels = new BssidLevel[results.size()];
        int i = 0;
        for(WifiScanResult result: results) {
            bssidLevels[i++] = BssidLevel.fromScanResult(result);
        }

        // Sorts through BssidLevel.compareTo, so the snapshot and its proto list entries in
        // ascending MAC order.
        Arrays.sort(bssidLevels);

        return new WifiScanSnapshot(timestamp, bssidLevels);
    }

    public WifiScanProto toProto()
    {
        List<BssidLevelProto> bssidLevels = new ArrayList<>(this.bssidLevels.length);
        for(BssidLevel bl : this.bssidLevels) {
            bssidLevels.add(bl.toProto());
        }

        return WifiScanProto.newBuilder()
                .setTimestamp(this.timestamp)
                .addAllBssidLevels(bssidLevels)
                .build();
    }

    /**
     * Convert this scan snapshot to String.
     *
     * @return String representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuilder scanMessage = new StringBuilder("WifiScan with " + bssidLevels.length + " apps in "
                + timestamp + " ms:\n");

        for (BssidLevel bl : bssidLevels) {
            scanMessage.append(bl.toString()).append('\n');
        }

        return scanMessage.toString();
    }
}
