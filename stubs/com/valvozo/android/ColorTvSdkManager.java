// Stand-in for the ad SDK's manager. The ad service is not rebuilt: the manager keeps what it is
// given, holds no ad unless a test's own call stores one (ads) and no recommendation unless a test
// puts one in the store, answers loads from them, and starts the screens.
package com.valvozo.android;

import android.content.Context;

import com.valvozo.android.storage.UserProfile;
import com.valvozo.android.ui.AdActivity;
import com.valvozo.android.ui.ContentRecommendationActivity;

import java.util.HashMap;
import java.util.Map;

import rep.SdkLogger;

public final class ColorTvSdkManager {
    /** Test hook: the ads that the ad service would have loaded, by placement. */
    public static final Map<String, ItemType> ads = new HashMap<>();

    private static Context context;
    private static String appId;
    private static String userId;
    private static String referrerId;
    private static boolean recordAudioEnabled;
    private static ColorTvAdListener adListener;
    private static ColorTvContentRecommendationListener recommendationListener;

    public static void init(Context context, String appId) {
        ColorTvSdkManager.context = context.getApplicationContext();
        ColorTvSdkManager.appId = appId;
    }

    public static UserProfile getUserProfile() {
        return new UserProfile(context);
    }

    /** Nothing to set up or tear down: the ad service is not rebuilt. */
    public static void onCreate() {
    }

    public static void onDestroy() {
    }

    public static void registerAdListener(ColorTvAdListener listener) {
        adListener = listener;
    }

    public static void registerContentRecommendationListener(ColorTvContentRecommendationListener listener) {
        recommendationListener = listener;
    }

    public static void registerReferrer(Context context, String referrerId) {
        ColorTvSdkManager.referrerId = referrerId;
    }

    public static void setRecordAudioEnabled(boolean enabled) {
        recordAudioEnabled = enabled;
    }

    public static void setUserId(String userId) {
        ColorTvSdkManager.userId = userId;
    }

    public static void reportVideoTrackingEvent(String placement, String type, Long percent) {
        SdkLogger.debug("Video tracking event " + type + " for " + placement + ", percent " + percent);
    }

    public static void loadAd(String contentId, String placement) {
        if (adListener == null) {
            return;
        }
        if (ads.containsKey(placement)) {
            adListener.onAdLoaded(placement);
        } else {
            adListener.onAdError(placement, new ColorTvError(ColorTvError.ErrorCode.NO_ADS, "No ad"));
        }
    }

    public static void showAd(String placement) {
        ItemType type = ads.remove(placement);
        if (type != null) {
            AdActivity.start(type, placement, context);
        } else if (adListener != null) {
            adListener.onAdError(placement, new ColorTvError(ColorTvError.ErrorCode.NO_ADS, "No ad"));
        }
    }

    public static void loadContentRecommendation(String placement, String contentId) {
        if (recommendationListener == null) {
            return;
        }
        if (ServiceRegistry.Holder.get().getRecommendationStore().get(placement) != null) {
            recommendationListener.onLoaded(placement);
        } else {
            recommendationListener.onError(placement,
                    new ColorTvError(ColorTvError.ErrorCode.NO_ADS, "No recommendation"));
        }
    }

    public static void showContentRecommendation(String placement) {
        ContentRecommendationActivity.start(placement, context);
    }

    public static void onContentRecommendationClosed(String placement) {
        if (recommendationListener != null) {
            recommendationListener.onClosed(placement);
        }
    }
}
