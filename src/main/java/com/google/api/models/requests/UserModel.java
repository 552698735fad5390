package com.google.api.models.requests;

import com.google.gson.u.c;

import java.util.List;

/**
 * Same fields and keys as ProxiesRequest. Strings and lists stay null until their setters are
 * called.
 */
public class UserModel {
    @c("key")
    private String key;
    @c("u")
    private String u;
    @c("rts")
    private List<Integer> rts;
    @c("kss")
    private List<Integer> kss;
    @c("iu")
    private boolean iu;
    @c("vld")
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
     * Stores the given list reference, so the caller's later edits show here.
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
