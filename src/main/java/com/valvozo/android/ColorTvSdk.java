package com.valvozo.android;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvozo.android.storage.UserProfile;

import java.util.ArrayList;
import java.util.List;

import rep.SdkLogger;
import rep.SdkUtils;

/**
 * Class that carries the methods necessary to initialize, use and destroy the SDK.
 */
public class ColorTvSdk {

    /**
     * Only stored and read back in this class; setDebugMode does not forward it to
     * ColorTvSdkManager.
     */
    private static boolean debugMode;
    /**
     * A shared static list. A listener added twice is held twice, and
     * removeOnCurrencyEarnedListener drops only its first occurrence.
     */
    private static List<OnCurrencyEarnedListener> onCurrencyEarnedListeners =
            new ArrayList<OnCurrencyEarnedListener>();

    public static void addOnCurrencyEarnedListener(OnCurrencyEarnedListener listener) {
        onCurrencyEarnedListeners.add(listener);
    }

    public static void clearOnCurrencyEarnedListeners() {
        onCurrencyEarnedListeners.clear();
    }

    /**
     * Returns the live list, not a copy. Adding or removing listeners while a caller iterates it
     * can throw ConcurrentModificationException.
     */
    static List<OnCurrencyEarnedListener> getOnCurrencyEarnedListeners() {
        return onCurrencyEarnedListeners;
    }

    public static UserProfile getUserProfile() {
        return ColorTvSdkManager.getUserProfile();
    }

    /**
     * Initialize the ColorTv SDK. Does nothing below API level 21.
     *
     * @param context The environment context (eg. current activity).
     * @param appId The app id.
     */
    public static void init(Context context, String appId) {
        // The API level check comes before argument validation, so below Lollipop an empty appId
        // or null context returns quietly instead of throwing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SdkLogger.warn("Android API level < 21, ColorTV SDK will not initialize");
            return;
        }

        // TextUtils.isEmpty is true for both null and "". When appId and context are both bad, the
        // appId error is the one thrown.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(
                    SdkUtils.formatMessage("Empty appId!"));
        }

        if (context == null) {
            throw new IllegalArgumentException(
                    SdkUtils.formatMessage("Context is null!"));
        }

        ColorTvSdkManager.init(context, appId);
    }

    /**
     * Returns whether debug mode is enabled.
     * @return A boolean stating if debug mode is enabled.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Initiate an ad request for the given placement.
     *
     * @param key An identifier for an implemented ad space.
     */
    public static void loadAd(String key) {
        // The argument order differs from loadContentRecommendation: the placement key goes
        // second, after an empty string.
        ColorTvSdkManager.loadAd("", key);
    }

    /**
     * Starts loading a content recommendation for the given placement.
     *
     * @param placement An identifier for an implemented recommendation space.
     */
    public static void loadContentRecommendation(final String placement) {
        // With no content id given, an empty string is passed, not null.
        ColorTvSdkManager.loadContentRecommendation(placement, "");
    }

    /**
     * Starts loading a content recommendation for the given placement.
     *
     * @param placement An identifier for an implemented recommendation space.
     * @param contentId The content id that will be used during the recommendation request.
     */
    public static void loadContentRecommendation(final String placement, final String contentId) {
        ColorTvSdkManager.loadContentRecommendation(placement, contentId);
    }

    /**
     * Forwards the host's onCreate to the SDK.
     */
    public static void onCreate() {
        ColorTvSdkManager.onCreate();
    }

    /**
     * Forwards the host's onDestroy to the SDK.
     */
    public static void onDestroy() {
        ColorTvSdkManager.onDestroy();
    }

    /**
     * Sets the listener that will be notified about ad events.
     * @param adListener The ad listener that should be called
     */
    public static void registerAdListener(ColorTvAdListener adListener) {
        ColorTvSdkManager.registerAdListener(adListener);
    }

    /**
     * Sets the listener that will be notified about content recommendation events.
     * @param contentRecommendationListener The content recommendation listener that should be called
     */
    public static void registerContentRecommendationListener(ColorTvContentRecommendationListener contentRecommendationListener) {
        ColorTvSdkManager.registerContentRecommendationListener(contentRecommendationListener);
    }

    /**
     * Sets the referrer of the application.
     * @param context Current context.
     * @param referrerId The identifier of the referrer associated with the current application.
     */
    public static void registerReferrer(Context context, String referrerId) {
        ColorTvSdkManager.registerReferrer(context, referrerId);
    }

    public static void removeOnCurrencyEarnedListener(OnCurrencyEarnedListener listener) {
        onCurrencyEarnedListeners.remove(listener);
    }

    public static void reportVideoTrackingEvent(String placement, String type) {
        // Passes a null percent. Use the three-argument overload when the event carries a progress
        // value.
        ColorTvSdkManager.reportVideoTrackingEvent(placement, type, null);
    }

    public static void reportVideoTrackingEvent(String placement, String type, Long percent) {
        ColorTvSdkManager.reportVideoTrackingEvent(placement, type, percent);
    }

    /**
     * Enter or exit ColorTv Debug Mode.
     *
     * @param enabled A boolean indicating if debug mode is enabled.
     */
    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * Enables or disables audio recording by the SDK.
     *
     * @param enabled Whether audio recording is enabled.
     */
    public static void setRecordAudioEnabled(boolean enabled) {
        ColorTvSdkManager.setRecordAudioEnabled(enabled);
    }

    /**
     * Sets a user id.
     * @param userId Identifier of the current user.
     */
    public static void setUserId(String userId) {
        ColorTvSdkManager.setUserId(userId);
    }

    /**
     * Shows a previously loaded ad.
     * @param key Placement of the ad to show.
     */
    public static void showAd(String key) {
        ColorTvSdkManager.showAd(key);
    }

    /**
     * Method that starts the content recommendation activity.
     *
     * @param placement An identifier for an implemented recommendation space.
     */
    public static void showContentRecommendation(final String placement) {
        ColorTvSdkManager.showContentRecommendation(placement);
    }
}
