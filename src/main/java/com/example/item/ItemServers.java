/*
 * Pairs a server's display text with its link string; both start null and are set and read through
 * plain accessors.
 */
package com.example.item;

public class ItemServers {

    private String TextServer;
    private String LinkServer;

    public String getTextServer() {
        return TextServer;
    }

    public void setTextServer(String textServer) {
        this.TextServer = textServer;
    }

    public String getLinkServer() {
        return LinkServer;
    }

    public void setLinkServer(String linkServer) {
        this.LinkServer = linkServer;
    }
}
