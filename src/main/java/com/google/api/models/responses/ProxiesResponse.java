/*
 * Gson target for a server reply: flat status, token, server and ad-unit fields plus nested
 * objects for ads, interstitial and open-app settings, filters and a message. Each field is read
 * from the JSON key in its @SerializedName, which differs from the field name only for "sr", read
 * into server. Gson builds the object through the implicit no-arg constructor, so field
 * initializers run first and any key absent from the JSON keeps that default. Callers read values
 * through getters, and three setters let code change successful, sets and checklist after parsing.
 */
package com.google.api.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProxiesResponse {

    /**
     * Boxed, so a reply without this key leaves it null rather than false; unboxing that null, as
     * in if (getSuccessful()), throws a NullPointerException.
     */
    @Expose
    @SerializedName("successful")
    private Boolean successful;
    @Expose
    @SerializedName("sponsor")
    private String sponsor;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("serverId")
    private Integer serverId;
    /**
     * Read from the short key "sr", so the field can be renamed freely, but changing the
     * annotation value breaks the mapping.
     */
    @Expose
    @SerializedName("sr")
    private String server;
    /**
     * The explicit null matches Java's default, so an absent key and a JSON null both leave this
     * null.
     */
    @Expose
    @SerializedName("sets")
    private String sets = null;
    @Expose
    @SerializedName("message")
    private Message message;
    @Expose
    @SerializedName("checklist")
    private String checklist = null;
    @Expose
    @SerializedName("showSponsor")
    private Boolean showSponsor;
    /**
     * Primitive int: a missing key leaves 0, and a JSON null also leaves 0 because Gson skips
     * nulls for primitive fields, so an absent value cannot be told apart from a sent 0.
     */
    @Expose
    @SerializedName("skipOpenApp")
    private int skipOpenApp;
    @Expose
    @SerializedName("reason")
    private String reason;
    @Expose
    @SerializedName("intermediateAdType")
    private int intermediateAdType;
    @Expose
    @SerializedName("openAppAdType")
    private int openAppAdType;
    @Expose
    @SerializedName("nativeAdType")
    private int nativeAdType;
    @Expose
    @SerializedName("skipIntermediate")
    private int skipIntermediate;
    @Expose
    @SerializedName("appOpenAdUnit")
    private String appOpenAdUnit;
    @Expose
    @SerializedName("interstitialAdUnit")
    private String interstitialAdUnit;
    @Expose
    @SerializedName("nativeAdUnit")
    private String nativeAdUnit;
    @Expose
    @SerializedName("backNativeAdUnit")
    private String backNativeAdUnit;
    @Expose
    @SerializedName("backNativeAd")
    private Boolean backNativeAd;
    @Expose
    @SerializedName("bannerAdUnit")
    private String bannerAdUnit;
    @Expose
    @SerializedName("interstitialOpenAppAdUnit")
    private String interstitialOpenAppAdUnit;
    @Expose
    @SerializedName("nativeOpenAppAdUnit")
    private String nativeOpenAppAdUnit;
    @Expose
    @SerializedName("nativeIntermediateAdUnit")
    private String nativeIntermediateAdUnit;
    /**
     * Parsed as int, so a JSON value with a fraction such as 1.5, or one beyond int range, makes
     * Gson throw while parsing.
     */
    @Expose
    @SerializedName("openAppExpireTime")
    private int openAppExpireTime;
    /**
     * Stays null when the key is absent, unlike the lists in Ads, which start empty; an empty JSON
     * array gives an empty list.
     */
    @Expose
    @SerializedName("filters")
    private List<Filters> filters;
    @Expose
    @SerializedName("ads")
    private Ads ads;

    @Expose
    @SerializedName("interstitialAds")
    private InterstitialAds interstitialAds;

    @Expose
    @SerializedName("openAppAds")
    private OpenAppAds openAppAds;

    /**
     * Returns the nested object itself, not a copy, so changes made through it are seen by every
     * holder of this response.
     */
    public Ads getAds() {
        return ads;
    }

    public String getAppOpenAdUnit() {
        return appOpenAdUnit;
    }

    public Boolean getBackNativeAd() {
        return backNativeAd;
    }

    public String getBackNativeAdUnit() {
        return backNativeAdUnit;
    }

    public String getBannerAdUnit() {
        return bannerAdUnit;
    }

    public String getChecklist() {
        return checklist;
    }

    /**
     * Returns the stored list, which may be null if the reply had no "filters" key.
     */
    public List<Filters> getFilters() {
        return filters;
    }

    public int getIntermediateAdType() {
        return intermediateAdType;
    }

    public String getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public InterstitialAds getInterstitialAds() {
        return interstitialAds;
    }

    public String getInterstitialOpenAppAdUnit() {
        return interstitialOpenAppAdUnit;
    }

    public Message getMessage() {
        return message;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public String getNativeAdUnit() {
        return nativeAdUnit;
    }

    public String getNativeIntermediateAdUnit() {
        return nativeIntermediateAdUnit;
    }

    public String getNativeOpenAppAdUnit() {
        return nativeOpenAppAdUnit;
    }

    public int getOpenAppAdType() {
        return openAppAdType;
    }

    public OpenAppAds getOpenAppAds() {
        return openAppAds;
    }

    public int getOpenAppExpireTime() {
        return openAppExpireTime;
    }

    public String getReason() {
        return reason;
    }

    public String getServer() {
        return server;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getSets() {
        return sets;
    }

    public Boolean getShowSponsor() {
        return showSponsor;
    }

    public int getSkipIntermediate() {
        return skipIntermediate;
    }

    public int getSkipOpenApp() {
        return skipOpenApp;
    }

    public String getSponsor() {
        return sponsor;
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public String getToken() {
        return token;
    }

    /**
     * With setSets and setSuccessful, lets a parsed response be changed in place without parsing
     * it again.
     */
    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    /**
     * Both lists start empty, so {"places":[1,3]} gives places [1,3] and an empty type list, while
     * an explicit JSON null replaces a list with null.
     */
    public static class Ads {
        @Expose
        @SerializedName("places")
        private List<Integer> places = new ArrayList<>();
        @Expose
        @SerializedName("type")
        private List<String> type = new ArrayList<>();

        public List<Integer> getPlaces() {
            return places;
        }

        public List<String> getType() {
            return type;
        }

        /**
         * Stores the given list reference, replacing the initial empty list.
         */
        public void setPlaces(List<Integer> places) {
            this.places = places;
        }

        public void setType(List<String> type) {
            this.type = type;
        }
    }

    /**
     * Both fields are boxed, so each is null when its key is missing: {"show":true} gives show
     * TRUE and gap null.
     */
    public static class InterstitialAds {
        @Expose
        @SerializedName("show")
        private Boolean show;

        @Expose
        @SerializedName("gap")
        private Integer gap;

        public Integer getGap() {
            return gap;
        }

        public Boolean getShow() {
            return show;
        }

        public void setGap(Integer gap) {
            this.gap = gap;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }
    }

    /**
     * Same keys and shape as InterstitialAds, but a separate type filled from the "openAppAds"
     * object.
     */
    public static class OpenAppAds {
        @Expose
        @SerializedName("show")
        private Boolean show;

        @Expose
        @SerializedName("gap")
        private Integer gap;

        public Integer getGap() {
            return gap;
        }

        public Boolean getShow() {
            return show;
        }

        public void setGap(Integer gap) {
            this.gap = gap;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }
    }

    /**
     * id and accessHash are long, so values beyond int range parse; missing keys leave them 0
     * while show stays null.
     */
    public static class Sponsor {
        @Expose
        @SerializedName("show")
        private Boolean show;

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("accessHash")
        private long accessHash;

        public long getAccessHash() {
            return accessHash;
        }

        public long getId() {
            return id;
        }

        public Boolean getShow() {
            return show;
        }

        public void setAccessHash(long accessHash) {
            this.accessHash = accessHash;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }
    }

    /**
     * places starts null, unlike NativeAds, whose list starts empty, so callers must check for
     * null before iterating.
     */
    public static class BannerAds {
        @Expose
        @SerializedName("show")
        private Boolean show;

        @Expose
        @SerializedName("places")
        private List<Integer> places = null;

        public List<Integer> getPlaces() {
            return places;
        }

        public Boolean getShow() {
            return show;
        }

        public void setPlaces(List<Integer> places) {
            this.places = places;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }
    }

    /**
     * show starts as Boolean.FALSE, so a missing key gives false rather than null; an explicit
     * JSON null still sets it to null.
     */
    public static class NativeAds {
        @Expose
        @SerializedName("show")
        private Boolean show = Boolean.FALSE;

        @Expose
        @SerializedName("places")
        private List<Integer> places = new ArrayList<>();

        public List<Integer> getPlaces() {
            return places;
        }

        public Boolean getShow() {
            return show;
        }

        public void setPlaces(List<Integer> places) {
            this.places = places;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }
    }

    /**
     * Has no setters, so values come only from Gson reflection: missing keys leave id and flags at
     * 0 and title null.
     */
    public static class Filters {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("flags")
        private int flags;
        @Expose
        @SerializedName("title")
        private String title;

        public int getFlags() {
            return flags;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * String fields default to null; force, oneTime and show are primitive, so a missing key or a
     * JSON null leaves them false.
     */
    public static class Message {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("body")
        private String body;
        @Expose
        @SerializedName("button")
        private String button;
        @Expose
        @SerializedName("action")
        private String action;
        @Expose
        @SerializedName("target")
        private String target;
        @Expose
        @SerializedName("mode")
        private String mode;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("force")
        private boolean force;
        @Expose
        @SerializedName("oneTime")
        private boolean oneTime;

        @Expose
        @SerializedName("show")
        private boolean show = false;

        @Expose
        @SerializedName("uniqueId")
        private String uniqueId;

        public String getAction() {
            return action;
        }

        public String getBody() {
            return body;
        }

        public String getButton() {
            return button;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getMode() {
            return mode;
        }

        public String getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public boolean isForce() {
            return force;
        }

        public boolean isOneTime() {
            return oneTime;
        }

        /**
         * Uses the is prefix because show is a primitive boolean, and returns false when the reply
         * did not send it.
         */
        public boolean isShow() {
            return show;
        }
    }
}
