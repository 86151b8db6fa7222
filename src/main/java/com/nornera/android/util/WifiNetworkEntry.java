/*
 * Mutable record of one Wi-Fi network seen in a scan. The BSSID is stored packed into a long by
 * MacAddressUtils and rebuilt as a colon-separated uppercase hex string on read. set refills an
 * existing entry from a newer scan result.
 */
package com.nornera.android.util;

public class WifiNetworkEntry
{

    private long bssid;
    private String ssid;
    private String capabilities;
    private int frequency;
    private long updatedTime;

    public WifiNetworkEntry(WifiScanResult scanResult, long updatedTime)
    {
        set(scanResult, updatedTime);
    }

    public WifiNetwork toProto()
    {
        // The proto receives the formatted BSSID string, not the packed long.
        return WifiNetwork.newBuilder()
                .setBssid(getBssid())
                .setSsid(ssid)
                .setCapabilities(capabilities)
                .setFrequency(frequency)
                .setUpdatedTime(updatedTime)
                .build();
    }

    public void set(long bssid, String ssid, String capabilities, int frequency, long updatedTime)
    {
        this.bssid = bssid;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.updatedTime = updatedTime;
    }

    public void set(WifiScanResult scanResult, long updatedTime)
    {
        set(MacAddressUtils.parseMacAddress(scanResult.getBssid()), scanResult.getSsid(), scanResult.getCapabilities(),
                scanResult.getFrequency(), updatedTime);
    }

    public String getBssid()
    {
        // Formatted anew on each call, e.g. 0xA1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6.
        return MacAddressUtils.formatMacAddress(bssid);
    }

    public long getBssidValue()
    {
        return bssid;
    }

    public String getSsid()
    {
        return ssid;
    }

    @Override
    public String toString()
    {
        return getBssid() + ": " + getSsid();
    }
}
