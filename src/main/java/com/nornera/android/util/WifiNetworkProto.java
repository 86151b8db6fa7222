/*
 * Builds WifiNetwork's descriptors once, in its static initializer. It registers a
 * WifiNetworkDescriptorAssigner through dq.a, takes element 0 of the file descriptor's g() list,
 * and builds the accessor table that WifiNetwork reads.
 */
package com.nornera.android.util;

public final class WifiNetworkProto {

    public static com.google.b.dq getFileDescriptor() {
        return fileDescriptor;
    }

    static com.google.b.dq fileDescriptor;
    static final com.google.b.df messageDescriptor;
    static com.google.b.ev fieldAccessorTable;

    static {
        String[] descriptorData = {""};
        com.google.b.dr assigner = new WifiNetworkDescriptorAssigner();
        com.google.b.dq.a(descriptorData, new com.google.b.dq[0], assigner);
        // This reads the field that the assigner sets, so it throws NullPointerException unless
        // dq.a invoked the assigner before returning.
        messageDescriptor = (com.google.b.df)getFileDescriptor().g().get(0);
        fieldAccessorTable = new com.google.b.ev(messageDescriptor, new String[]{"Bssid", "Ssid", "Capabilities", "Frequency", "UpdatedTime"});
    }
}
