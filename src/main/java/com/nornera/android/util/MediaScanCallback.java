package com.nornera.android.util;

/**
 * Outcome of MediaScanner.scan. Failure means the scanner returned no content URI.
 */
public interface MediaScanCallback
{
    /**
     * Notifies the media scan failure
     */
    public void onScanFailed();

    /**
     * Notifies the media scan success
     *
     * @param path The path that was scanned
     */
    public void onScanSucceeded(String path);
}
