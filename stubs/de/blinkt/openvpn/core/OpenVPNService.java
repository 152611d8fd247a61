// Stand-in for the OpenVPN library's OpenVPNService. The tunnel needs the device's VPN service and
// the OpenVPN engine, which are not here: for a profile it opens a TCP connection to the server in
// the background and reports CONNECTED while that stays open, or CONNECTRETRY and tries again
// after a pause, until it is stopped. The system property openvpn.remote (host:port) points it at
// another server than the config's, such as a listener on this machine.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String REMOTE_PROPERTY = "openvpn.remote";
    static final int RETRY_PAUSE_MS = 1000;
    /** Set by the app to end the connection attempts. */
    public static boolean abortConnectionVPN;

    private Connection connection;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            // replaceConnection is ignored here; the library passes it on to its management
            // thread.
            return endConnection();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Any intent gets this binder; the library gives it only for START_SERVICE, otherwise
        // VpnService's.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileManager.get(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        if (profile != null) {
            synchronized (this) {
                if (connection != null) {
                    connection.close();
                }
                abortConnectionVPN = false;
                connection = new Connection(profile);
                connection.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        endConnection();
        super.onDestroy();
    }

    private synchronized boolean endConnection() {
        if (connection == null) {
            return false;
        }
        connection.close();
        connection = null;
        VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }

    private static class Connection extends Thread {

        private final VpnProfile profile;
        private volatile boolean stopped;
        private volatile Socket socket;

        Connection(VpnProfile profile) {
            this.profile = profile;
        }

        void close() {
            stopped = true;
            interrupt();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            String host = profile.mServerName;
            int port = profile.mServerPort;
            String remote = System.getProperty(REMOTE_PROPERTY);
            if (remote != null) {
                host = remote.substring(0, remote.lastIndexOf(':'));
                port = Integer.parseInt(remote.substring(remote.lastIndexOf(':') + 1));
            }
            while (!stopped && !abortConnectionVPN) {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    if (stopped) {
                        return;
                    }
                    VpnStatus.updateStateString("CONNECTED", "Connected to " + host, 0, ConnectionStatus.LEVEL_CONNECTED);
                    InputStream in = socket.getInputStream();
                    while (in.read() != -1) {
                        // the tunnel stays up while the server keeps the connection open
                    }
                    throw new EOFException("The server closed the connection");
                } catch (IOException e) {
                    if (stopped) {
                        return;
                    }
                    VpnStatus.updateStateString("CONNECTRETRY", e.toString(), 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                    try {
                        Thread.sleep(RETRY_PAUSE_MS);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }
    }
}
