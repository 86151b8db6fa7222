/*
 * Value type for one network state: a connection type and a state held as int codes, plus an
 * identifier for Wi-Fi or a subtype and operator list for mobile. Static helpers map a platform
 * NetworkInfo to the codes, factories fill the fields each type uses, and toProto turns the result
 * into a NetworkConnectionEventProto. equals and hashCode cover all five fields, which lets the
 * connectivity manager skip an event equal to the last one.
 */
package com.nornera.android.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class NetworkConnectionEvent {

    // Connection types
    static final int NO_CONNECTION = 1;
    static final int WIFI = 2;
    static final int MOBILE = 3;
    static final int BLUETOOTH = 4;

    // Connection states
    static final int UNKNOWN = 5;
    static final int CONNECTED = 6;
    static final int DISCONNECTED = 7;

    /**
     * A freshly built event is NO_CONNECTION with UNKNOWN state; the manager's noConnectivityEvent
     * reads this default.
     */
    protected int connectionType = NO_CONNECTION;
    protected int connectionState = UNKNOWN;
    protected String identifier;
    protected List<String> networkOperators;
    protected String subtype;

    /**
     * Only CONNECTED and DISCONNECTED map directly. A null info and any other platform state, such
     * as CONNECTING or SUSPENDED, give UNKNOWN.
     */
    public static int toConnectionState(NetworkInfo networkInfo) {
        int state = UNKNOWN;
        if (networkInfo != null) {
            NetworkInfo.State networkState = networkInfo.getState();
            if (networkState == NetworkInfo.State.CONNECTED) {
                state = CONNECTED;
            } else if (networkState == NetworkInfo.State.DISCONNECTED) {
                state = DISCONNECTED;
            }
        }

        return state;
    }

    /**
     * Leaves identifier, subtype and operators null, so two such events are equal exactly when
     * type and state match.
     */
    public static NetworkConnectionEvent ofTypeAndState(int connectionType, int connectionState) {
        NetworkConnectionEvent event = new NetworkConnectionEvent();
        event.connectionType = connectionType;
        event.connectionState = connectionState;
        return event;
    }

    /**
     * Always a WIFI event; the identifier may be null.
     */
    public static NetworkConnectionEvent ofIdentifier(int connectionState, String identifier) {
        NetworkConnectionEvent event = new NetworkConnectionEvent();
        event.connectionType = WIFI;
        event.connectionState = connectionState;
        event.identifier = identifier;
        return event;
    }

    /**
     * Always a MOBILE event holding the subtype name and operator list as passed.
     */
    public static NetworkConnectionEvent ofSubtype(int connectionState, String subtype,
                                                   List<String> networkOperators) {
        NetworkConnectionEvent event = new NetworkConnectionEvent();
        event.connectionType = MOBILE;
        event.connectionState = connectionState;
        event.subtype = subtype;
        event.networkOperators = networkOperators;
        return event;
    }

    /**
     * Maps Wi-Fi, mobile and Bluetooth. A null info and any other platform type, such as Ethernet,
     * give NO_CONNECTION.
     */
    public static int toConnectionType(NetworkInfo networkInfo) {
        int type = NO_CONNECTION;
        if (networkInfo != null) {
            int subType = networkInfo.getType();
            if (subType == ConnectivityManager.TYPE_WIFI) {
                type = WIFI;
            } else if (subType == ConnectivityManager.TYPE_MOBILE) {
                type = MOBILE;
            } else if (subType == ConnectivityManager.TYPE_BLUETOOTH) {
                type = BLUETOOTH;
            }
        }

        return type;
    }

    /**
     * Any code other than UNKNOWN or CONNECTED prints as DISCONNECTED.
     */
    private String connectionStateName() {
        return connectionState == UNKNOWN ? "UNKNOWN"
                : connectionState == CONNECTED ? "CONNECTED"
                : "DISCONNECTED";
    }

    /**
     * Any code other than the first three types prints as BLUETOOTH.
     */
    private String connectionTypeName() {
        return connectionType == NO_CONNECTION ? "NONE"
                : connectionType == WIFI ? "WIFI"
                : connectionType == MOBILE ? "MOBILE"
                : "BLUETOOTH";
    }

    /**
     * Optional fields are set only when ManifestValidator.isNullOrEmpty returns false for them. A
     * code outside the declared constants matches no case and leaves that builder field unset.
     */
    public NetworkConnectionEventProto toProto() {
        NetworkConnectionEventProtoBuilder builder = NetworkConnectionEventProto.newBuilder();

        if (!ManifestValidator.isNullOrEmpty(identifier)) {
            builder.setIdentifier(identifier);
        }

        if (!ManifestValidator.isNullOrEmpty(subtype)) {
            builder.setSubtype(subtype);
        }

        if (!ManifestValidator.isNullOrEmpty(networkOperators)) {
            builder.addAllNetworkOperators(networkOperators);
        }

        switch (connectionType) {
            case NO_CONNECTION:
                builder.setConnectionType(ConnectionType.NO_CONNECTION);
                break;
            case WIFI:
                builder.setConnectionType(ConnectionType.WIFI);
                break;
            case MOBILE:
                builder.setConnectionType(ConnectionType.MOBILE);
                break;
            case BLUETOOTH:
                builder.setConnectionType(ConnectionType.BLUETOOTH);
                break;
        }

        switch (connectionState) {
            case UNKNOWN:
                builder.setConnectionState(ConnectionState.UNKNOWN);
                break;
            case CONNECTED:
                builder.setConnectionState(ConnectionState.CONNECTED);
                break;
            case DISCONNECTED:
                builder.setConnectionState(ConnectionState.DISCONNECTED);
                break;
        }

        return builder.build();
    }

    public int getConnectionType() {
        return connectionType;
    }

    /**
     * Used by dispatchEvent to drop an event equal to the last one; the operator lists compare
     * element by element through List.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NetworkConnectionEvent that = (NetworkConnectionEvent) o;

        if (connectionType != that.connectionType) {
            return false;
        }
        if (connectionState != that.connectionState) {
            return false;
        }
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) {
            return false;
        }
        if (networkOperators != null ? !networkOperators.equals(that.networkOperators) :
                that.networkOperators != null) {
            return false;
        }
        return subtype != null ? subtype.equals(that.subtype) : that.subtype == null;

    }

    /**
     * Combines the same five fields as equals with the usual multiply-by-31 scheme, so equal
     * events hash alike.
     */
    @Override
    public int hashCode() {
        int result = connectionType;
        result = 31 * result + connectionState;
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (networkOperators != null ? networkOperators.hashCode() : 0);
        result = 31 * result + (subtype != null ? subtype.hashCode() : 0);
        return result;
    }

    /**
     * Null optional fields are left out, and the codes print through the name helpers above.
     */
    @Override
    public String toString() {
        return "NetworkConnectionEvent{" +
                "connectionType=" + connectionTypeName() +
                ", connectionState=" + connectionStateName() +
                (identifier != null ? ", identifier=" + identifier : "") +
                (networkOperators != null ? ", networkOperators=" + networkOperators : "") +
                (subtype != null ? ", subtype=" + subtype : "") +
                '}';
    }
}
