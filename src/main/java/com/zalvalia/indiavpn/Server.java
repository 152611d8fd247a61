package com.zalvalia.indiavpn;

/**
 * One entry of DataSource: the flag is a key of getFlag, ovpns are config names in the assets and
 * the signal is 1 to 4 bars.
 */
public class Server {

    private String country;
    private String city;
    private String flag;
    private String[] ovpns;
    private int signal;

    /**
     * The fields are set once and never changed. getOvpns returns the array itself, so callers
     * must not modify it.
     */
    public Server(String country, String city, String flag, String[] ovpns, int signal) {
        this.country = country;
        this.city = city;
        this.flag = flag;
        this.ovpns = ovpns;
        this.signal = signal;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getFlag() {
        return flag;
    }

    public String[] getOvpns() {
        return ovpns;
    }

    public int getSignal() {
        return signal;
    }
}
