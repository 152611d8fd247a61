/*
 * Supplies the fixed server catalogue. Every call to getServers builds a new list of 17 entries,
 * and getServer and getRandomServer rebuild that list each time. Row positions from this list are
 * stored as the selected "server" index, so the order of the entries matters.
 */
package com.zalvalia.indiavpn;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    public List<Server> getServers() {
        List<Server> list = new ArrayList<>();
        // Entry 0 is the "Auto Select" placeholder; it still carries a config file name, so it can
        // be selected like any other entry.
        list.add(new Server("Auto Select", "Fastest Server", "random", new String[]{"newyork.ovpn"}, 4));
        list.add(new Server("United Kingdom 1", "London", "unitedkingdom", new String[]{"london.ovpn"}, 4));
        list.add(new Server("United Kingdom 2", "London", "unitedkingdom", new String[]{"londonserver.ovpn"}, 4));

        list.add(new Server("Singapore 1", "Singapore", "singapore", new String[]{"singapore.ovpn"}, 4));
        list.add(new Server("Singapore 2", "Singapore", "singapore", new String[]{"singaporeserver.ovpn"}, 4));


        list.add(new Server("United States 1", "New York", "unitedstates", new String[]{"newyork.ovpn"}, 4));
        list.add(new Server("United States 2", "New York", "unitedstates", new String[]{"newyorkserver.ovpn"}, 4));

        // The country labels repeat the New York ones, so the city is the only visible way to tell
        // these rows apart.
        list.add(new Server("United States 1", "San Francisco", "unitedstates", new String[]{"sf.ovpn"}, 4));
        list.add(new Server("United States 2", "San Francisco", "unitedstates", new String[]{"sanfranciscoserver.ovpn"}, 4));

        list.add(new Server("Netherlands 1", "Amsterdam", "netherlands", new String[]{"amsterdam.ovpn"}, 2));
        list.add(new Server("Netherlands 2", "Amsterdam", "netherlands", new String[]{"netherlandserver.ovpn"}, 2));

        list.add(new Server("Germany 1", "Frankfurt", "germany", new String[]{"frankfurt.ovpn"}, 4));
        list.add(new Server("Germany 2", "Frankfurt", "germany", new String[]{"germanserver.ovpn"}, 4));


        list.add(new Server("Canada 1", "Toronto", "canada", new String[]{"toronto.ovpn"}, 3));
        list.add(new Server("Canada 2", "Toronto", "canada", new String[]{"canadaserver.ovpn"}, 3));

        list.add(new Server("India 1", "Bangalore", "india", new String[]{"india.ovpn"}, 3));
        list.add(new Server("India 2", "Bangalore", "india", new String[]{"indiaserver.ovpn"}, 3));


        return list;
    }

    /**
     * The position indexes the same order that getServers builds. A stored index therefore points
     * to a different server if entries are reordered. A value outside 0..16 throws
     * IndexOutOfBoundsException.
     */
    public Server getServer(int position) {
        List<Server> list = getServers();
        return list.get(position);
    }

    public Server getRandomServer() {
        // With 17 entries the remainder is 0 to 16. For example, a time of 1700000000000 ms gives
        // a remainder of 0, which is then moved to 1.
        int index = (int) (System.currentTimeMillis() % getServers().size());
        // index 0 is the "Auto Select" entry itself
        if (index == 0) {
            // Shifting 0 to 1 means index 1, "United Kingdom 1", is picked for two remainders out
            // of 17, so it is twice as likely as any other entry.
            index++;
        }
        return getServers().get(index);
    }
}
