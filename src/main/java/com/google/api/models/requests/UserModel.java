/*
 * Holds the same six fields and JSON keys as ProxiesRequest, so both classes serialize to
 * identical JSON for identical values.
 */
package com.google.api.models.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserModel {
    @SerializedName("key")
    private String key;
    @SerializedName("u")
    private String u;
    @SerializedName("rts")
    private List<Integer> rts;
    @SerializedName("kss")
    private List<Integer> kss;
    @SerializedName("iu")
    private boolean iu;
    @SerializedName("vld")
    private int vld;

    public void setIu(boolean iu) {
        this.iu = iu;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKss(List<Integer> kss) {
        this.kss = kss;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list change
     * what gets written.
     */
    public void setRts(List<Integer> rts) {
        this.rts = rts;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setVld(int vld) {
        this.vld = vld;
    }
}
