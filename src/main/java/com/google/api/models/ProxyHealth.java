package com.google.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One proxy check result as reported to the server. ping is in ms, -1 when unavailable.
 */
public class ProxyHealth {
    @SerializedName("id")
    private int id;
    @SerializedName("ping")
    private int ping;
    @SerializedName("available")
    private boolean available;

    public ProxyHealth(int id, int ping, boolean available) {
        this.id = id;
        this.ping = ping;
        this.available = available;
    }

    public int getId() {
        return id;
    }
}
