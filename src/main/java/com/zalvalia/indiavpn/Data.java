/*
 * Holds process-wide static values; of these, only PREF_USAGE is given a value here.
 */
package com.zalvalia.indiavpn;

public class Data {
    static String FilePassword;
    static String FileUsername;
    public static long LongDataUsage;
    static String PREF_USAGE = "daily_usage";
    static boolean isAppDetails;
    static boolean isConnectionDetails;
    public static String StringCountDown;
}
