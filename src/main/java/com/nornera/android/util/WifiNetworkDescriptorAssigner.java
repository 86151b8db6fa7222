/*
 * Callback that stores the root it receives in WifiNetworkProto.fileDescriptor and returns null.
 */
package com.nornera.android.util;

final class WifiNetworkDescriptorAssigner implements com.google.b.dr {

    @Override
    public com.google.b.eb assignDescriptors(com.google.b.dq root) {
        WifiNetworkProto.fileDescriptor = root;
        return null;
    }
}
