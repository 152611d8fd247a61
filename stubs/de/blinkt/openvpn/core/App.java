// Stand-in for the OpenVPN library's App: the connection flags the app reads and writes.
package de.blinkt.openvpn.core;

public class App {
    /** true while a connection is up */
    public static boolean isStart;
    /** 0 = not connected, 1 = connecting, 2 = connected */
    public static int connection_status = 0;
}
