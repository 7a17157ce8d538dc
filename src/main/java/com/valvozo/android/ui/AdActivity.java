/*
 * Hosts a full-screen ad and hands its lifecycle to a strategy chosen from the item type in the
 * launch intent. start packs the type's ordinal and the placement into extras and refuses a second
 * launch while the static adPlaying flag is set. onCreate rebuilds the type and picks the
 * strategy, and later lifecycle and key callbacks forward to it. onDestroy clears the flag and
 * releases the strategy so the next ad can start.
 */
package com.valvozo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valvozo.android.ItemType;

import rep.PermissionHelper;
import rep.SdkLogger;

public class AdActivity extends Activity {

    public interface PermissionResultListener {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Extra keys shared by start and onCreate; the item type key is the enum's simple class name.
     */
    public static String itemTypeExtra = ItemType.class.getSimpleName();
    public static String placementExtra = "placement";

    private static boolean adPlaying = false;
    private static AdStrategy currentStrategy;

    private PermissionResultListener permissionResultListener;

    public static void start(ItemType itemType, String placement, Context context) {
        // The flag is raised before the activity exists and cleared only in onDestroy, so calls in
        // between are logged and dropped.
        if (!adPlaying) {
            adPlaying = true;
            Intent intent = new Intent(context, AdActivity.class);
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(itemTypeExtra, itemType.ordinal());
            intent.putExtra(placementExtra, placement);
            context.startActivity(intent);
        } else {
            SdkLogger.info("An ad is currently being played, ad for placement: " + placement + " not shown");
        }
    }

    public void setPermissionResultListener(PermissionResultListener listener) {
        permissionResultListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a permission request is pending every key is consumed; otherwise the strategy gets
        // first chance and the default dispatch runs only if it declines.
        return PermissionHelper.isRequestPending() || currentStrategy.dispatchKeyEvent(this, event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemType type = ItemType.fromOrdinal(getIntent().getIntExtra(itemTypeExtra, -1));
        String placement = getIntent().getStringExtra(placementExtra);

        // ENGAGEMENT reuses the interstitial strategy; RECOMMENDATION_CENTER and FEATURED fall to
        // default, which finishes without setting a strategy.
        switch (type) {
            case DISCOVERY_CENTER:
                currentStrategy = DiscoveryCenterStrategy.create(placement);
                break;
            case INTERSTITIAL:
                currentStrategy = InterstitialStrategy.create(placement);
                break;
            case ENGAGEMENT:
                currentStrategy = InterstitialStrategy.create(placement);
                break;
            case VIDEO:
                currentStrategy = VideoStrategy.create(placement);
                break;
            default:
                finish();
                return;
        }

        SdkLogger.debug("Strategy: " + currentStrategy);
        currentStrategy.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adPlaying = false;
        if (currentStrategy != null) {
            currentStrategy.onDestroy(this);
            currentStrategy = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentStrategy.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Results are dropped when no listener has been set.
        if (permissionResultListener != null) {
            permissionResultListener.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        currentStrategy.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentStrategy.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentStrategy.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        currentStrategy.onStop(this);
    }
}
