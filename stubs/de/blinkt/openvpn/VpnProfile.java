// Stand-in for the OpenVPN library's VpnProfile: the settings of one connection, as the app and
// the stand-in service use them.
package de.blinkt.openvpn;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class VpnProfile implements Serializable {

    public String mName;
    public String mUsername;
    public String mPassword;
    public String mServerName;
    public int mServerPort = 1194;
    /** package names that are excluded from the tunnel when mAllowedAppsVpnAreDisallowed is true */
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed;
    private final UUID mUuid = UUID.randomUUID();

    public UUID getUUID() {
        return mUuid;
    }
}
