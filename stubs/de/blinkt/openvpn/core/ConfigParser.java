// Stand-in for the OpenVPN library's ConfigParser: reads the options of an OpenVPN config, one a
// line, and makes a VpnProfile of the server that its first "remote" line names.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<String[]> options = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            // Splits on whitespace only; the library also honours quotes and inline blocks such as
            // <ca>.
            options.add(line.split("\\s+"));
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        for (String[] option : options) {
            if (option[0].equals("remote") && option.length > 1) {
                VpnProfile profile = new VpnProfile();
                profile.mServerName = option[1];
                if (option.length > 2) {
                    profile.mServerPort = Integer.parseInt(option[2]);
                }
                return profile;
            }
        }
        throw new ConfigParseError("No remote in the config");
    }
}
