/*
 * Request body whose setters fill six fields that Gson writes under short JSON keys. String and
 * list fields that are never set stay null and, with Gson's default settings, are left out of the
 * output. The boolean and int are always written, as false and 0 if never set.
 */
package com.google.api.models.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProxiesRequest {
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

    /**
     * Stores the caller's list itself, so changes made to it before serialization show up in the
     * JSON.
     */
    public void setKss(List<Integer> kss) {
        this.kss = kss;
    }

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
