package com.google.api.models.requests;

import com.google.gson.u.c;

import java.util.List;

/**
 * Same fields and keys as UserModel. An unset iu stays false and an unset vld stays 0.
 */
public class ProxiesRequest {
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

    /**
     * Keeps the caller's list itself, so later edits to it show here.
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
