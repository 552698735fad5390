package com.google.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The VPN server: its name, OpenVPN config text and password.
 */
public class ServerModel {
    @SerializedName("name")
    private String name;
    @SerializedName("config")
    private String config;
    @SerializedName("password")
    private String password;

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public String getPassword() {
        return password;
    }
}
