// Stand-in for the OpenVPN library's ConnectionStatus: the levels the stand-in service reports.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    /**
     * The library has more levels.
     */
    LEVEL_NOTCONNECTED
}
