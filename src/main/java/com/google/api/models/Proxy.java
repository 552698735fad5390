/*
 * Holds one proxy that Gson reads from the server's JSON. Gson fills each field by reflection from
 * its serialized name, so a missing key leaves 0 or null. The getters only read.
 */
package com.google.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One proxy of the server's sets and checklist.
 */
public class Proxy {
    @SerializedName("id")
    private int id;
    @SerializedName("server")
    private String server;
    @SerializedName("port")
    private int port;
    @SerializedName("secret")
    private String secret;

    public int getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getSecret() {
        return secret;
    }
}
