/*
 * Wraps one JSON object and a status string so callers read config entries by name without
 * touching org.json. Every getter goes through value, so they all share one rule: an absent key
 * gives null, a present one gives its text. Nothing is parsed further; callers turn intervals or
 * flags into numbers or booleans themselves.
 */
package core;

import org.json.JSONObject;

/**
 * The "config" object of a song list, with the status the loader gave it. Each getter returns the
 * string under its name without "get", first letter lower-case (getFlagBannerMusic reads
 * "flagBannerMusic"), or null when that key is absent.
 */
public class RemoteConfig {
    /**
     * Held by reference, so later changes to the same JSONObject show up in the getters; it must
     * not be null, as value calls has on it.
     */
    private final JSONObject config;
    /**
     * Stored as given and never compared with the loader's constants here.
     */
    private final String status;

    public RemoteConfig(JSONObject config, String status) {
        this.config = config;
        this.status = status;
    }

    /**
     * How the list was obtained, e.g. SongListLoader.STATUS_CACHED.
     */
    public String getStatus() {
        return status;
    }

    /**
     * has is checked first because optString alone returns an empty string for a missing key,
     * which would hide the difference between absent and empty. A present non-string value comes
     * back as its text, e.g. a JSON number 30 as "30" or true as "true".
     */
    private String value(String key) {
        return config.has(key) ? config.optString(key) : null;
    }

    public String getIntervalFirebase() {
        return value("intervalFirebase");
    }

    public String getIntervalBrowserMusic() {
        return value("intervalBrowserMusic");
    }

    public String getInstallSource() {
        return value("installSource");
    }

    public String getInstallPackage() {
        return value("installPackage");
    }

    public String getFlagBannerMusic() {
        return value("flagBannerMusic");
    }

    public String getFlagInterstitialMainExit() {
        return value("flagInterstitialMainExit");
    }

    public String getFlagInterstitialOnExit() {
        return value("flagInterstitialOnExit");
    }

    public String getFlagInterstitialMusicSwitch() {
        return value("flagInterstitialMusicSwitch");
    }

    public String getAdmobBannerMusicId() {
        return value("admobBannerMusicId");
    }

    public String getAdmobInterstitialMainExitId() {
        return value("admobInterstitialMainExitId");
    }

    public String getAdmobInterstitialMusicSwitchId() {
        return value("admobInterstitialMusicSwitchId");
    }

    public String getIronSourceAppKey() {
        return value("ironSourceAppKey");
    }

    public String getIronInterstitialMainExitName() {
        return value("ironInterstitialMainExitName");
    }

    public String getIronInterstitialMusicSwitchName() {
        return value("ironInterstitialMusicSwitchName");
    }

    public String getFlagIntervalMainExit() {
        return value("flagIntervalMainExit");
    }

    public String getFlagIntervalMusicSwitch() {
        return value("flagIntervalMusicSwitch");
    }

    /**
     * Like every getter here, returns raw text; callers decide which values count as set.
     */
    public String getBreakStatus() {
        return value("breakStatus");
    }

    public String getBreakMessage() {
        return value("breakMessage");
    }

    public String getBreakUri() {
        return value("breakUri");
    }

    public String getBreakVersion() {
        return value("breakVersion");
    }

    public String getUriMoreApp() {
        return value("uriMoreApp");
    }

    public String getUriMoreHttp() {
        return value("uriMoreHttp");
    }

    public String getUriRateApp() {
        return value("uriRateApp");
    }

    public String getUriRateHttp() {
        return value("uriRateHttp");
    }

    public String getShowMoreAppButton() {
        return value("showMoreAppButton");
    }

    public String getShowMoreAppMenu() {
        return value("showMoreAppMenu");
    }
}
