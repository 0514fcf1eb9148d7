// Stand-in for the OpenVPN engine's ConnectionStatus: the tunnel levels the app switches on; the
// name of a level is the "status" extra of "enlarge.BROADCAST_ACTION".
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_START,
    LEVEL_STARTING,
    LEVEL_CONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT,
    LEVEL_NONETWORK,
    LEVEL_AUTH_FAILED,
    LEVEL_DISCONNECTING,
    LEVEL_NOTCONNECTED
}
