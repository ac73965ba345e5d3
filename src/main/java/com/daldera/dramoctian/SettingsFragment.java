package com.daldera.dramoctian;

/**
 * Holds the pieces around the host name in Main0Activity's
 * hosink = getHT() + firstUR + "." + getUR(): the scheme before it, and the rest of the address
 * with the port and the trailing "/" after it.
 */
public class SettingsFragment {

    public String getHT() {
        return "http://";
    }

    public String getUR() {
        return "1:8765/";
    }
}
